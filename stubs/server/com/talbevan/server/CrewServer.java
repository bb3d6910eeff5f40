package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataFleetInfoRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataFleetInfoResponse;
import com.talbevan.piratesfight.client.bean.client.FleetInfo;
import com.talbevan.piratesfight.client.bean.client.ShipRepairRequest;
import com.talbevan.piratesfight.client.bean.client.ShipRepairResponse;
import com.talbevan.piratesfight.client.bean.client.ShipRepairStatus;
import com.talbevan.piratesfight.client.bean.fleet.*;
import com.talbevan.piratesfight.client.bean.quests.SubLocationInfo;
import com.talbevan.piratesfight.client.bean.quests.SubLocationRequest;
import com.talbevan.piratesfight.client.bean.quests.SubLocationResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.tank.common.net.bean.chat.Message;
import com.talbevan.tank.common.net.bean.crew.*;
import com.talbevan.tank.common.net.bean.crew.auction.*;
import com.talbevan.tank.common.types.MoneyType;
import com.talbevan.tank.common.types.PurchaseResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web server's crew, crew auction and squadron services, part of the web server
 * stand-in. Each tank the player holds has a crew of two (a commander and a gunner) with a small
 * skill tree; skills are bought with skill points (tank points first, then free ones) or gold,
 * renames, new avatars, resets and repairs take their price from the balance, and a balance below
 * the price is refused. The crew auction sells two crew members a tank; a bet takes its price from the balance.
 * A squadron holds the player and the players who invite the player (added with invite); a
 * player the player invites joins at once. The two long polls (auction, squadron) answer at once
 * when something changed, else after a wait.
 */
public class CrewServer {

	public static final int NAME_PRICE = 10;
	public static final int RESET_PRICE = 20;
	public static final int SILVER_IN_1_GOLD = 100;
	private static final long POLL_WAIT = 10000;

	private final ClientData player;
	private final List<WebCrewSkill> skills = new ArrayList<WebCrewSkill>();
	private final List<WebCrewSkillItem> items = new ArrayList<WebCrewSkillItem>();
	private final List<WebCrewSkillItemLink> links = new ArrayList<WebCrewSkillItemLink>();
	private final Map<Long, Map<Long, WebClientCrewMember>> crews = new HashMap<Long, Map<Long, WebClientCrewMember>>();
	private final Map<Long, Integer> levels = new HashMap<Long, Integer>();
	private final Map<Long, Long> skillOf = new HashMap<Long, Long>();
	private final Map<Long, Integer> tankPoints = new HashMap<Long, Integer>();
	private int freePoints = 2;
	/**
	 * The tank whose tree the player looks at last, whose crew a member's repair is for.
	 */
	private long shown;
	private boolean freeFName = true;
	private boolean freeLName = true;
	private final Map<Long, WebCrewAuctionResponse> auctions = new HashMap<Long, WebCrewAuctionResponse>();
	private final Map<Long, Integer> bets = new HashMap<Long, Integer>();
	private final Map<Long, Fleet> fleets = new HashMap<Long, Fleet>();
	private final Map<Long, Invite> invites = new LinkedHashMap<Long, Invite>();
	private final Map<Long, String> logins = new HashMap<Long, String>();
	private Fleet fleet;
	private int version;
	private int seenVersion = -1;
	private int seenMessages;

	public CrewServer(ClientData player) {
		this.player = player;
		player.setFleetInfo(new FleetInfo(false, false));
		String[][] names = {{"Eagle eye", "Spots the enemy sooner"}, {"Quick hands", "Reloads faster"},
				{"Steady aim", "Keeps the gun on target"}};
		for (int i = 0; i < names.length; i++) {
			WebCrewSkill skill = new WebCrewSkill();
			skill.setId(i + 1);
			skill.setTitle(names[i][0]);
			skill.setDescription(names[i][1]);
			skill.setPicture("/goods/crew/skill_" + (i + 1) + ".png");
			skill.setMultiLevel(i == 1 ? 1 : 3);
			skills.add(skill);
		}
	}

	/**
	 * The crew of a tank (by goods id), made with its skill tree when first asked for.
	 */
	private Map<Long, WebClientCrewMember> crewOf(long id) {
		Map<Long, WebClientCrewMember> crew = crews.get(id);
		if (crew == null) {
			crew = new LinkedHashMap<Long, WebClientCrewMember>();
			crew.put(1L, member(1, "Commander", "John", "Smith", 0, true));
			crew.put(2L, member(2, "Gunner", "Jack", "Brown", 120, false));
			crews.put(id, crew);
			tankPoints.put(id, 3);
			item(id * 10 + 1, id, 1, 0, 1);
			item(id * 10 + 2, id, 1, 1, 2);
			item(id * 10 + 3, id, 2, 0, 3);
			WebCrewSkillItemLink link = new WebCrewSkillItemLink();
			link.setId(id);
			link.setTankID(id);
			link.setCrewMemberTemplateID(1);
			link.setFromItemID(id * 10 + 1);
			link.setToItemID(id * 10 + 2);
			link.setModifiedTimeL(1L);
			links.add(link);
		}
		return crew;
	}

	/**
	 * The crew skills, skill items and links of the goods catalog, as the auth answer carries
	 * them.
	 */
	public synchronized String catalog() throws Exception {
		for (Ship tank : player.getShipList()) {
			crewOf(tank.getIdGoods());
		}
		StringBuilder xml = new StringBuilder();
		for (WebCrewSkill skill : skills) {
			xml.append(WebServer.element("crew_skill", skill));
		}
		for (WebCrewSkillItem item : items) {
			xml.append(WebServer.element("crew_skill_item", item));
		}
		for (WebCrewSkillItemLink link : links) {
			xml.append(WebServer.element("crew_skill_item_link", link));
		}
		return xml.toString();
	}

	public void register(SocialServer.Registry registry) {
		registry.on("/service/crew/get-tree", WebCrewRequest.class, request -> tree(((WebCrewRequest) request).getId()));
		registry.on("/service/crew/buy-skill", WebCrewRequest.class, request -> buySkill((WebCrewRequest) request));
		registry.on("/service/crew/change-fname", WebCrewRequest.class, request -> rename((WebCrewRequest) request, true));
		registry.on("/service/crew/change-lname", WebCrewRequest.class, request -> rename((WebCrewRequest) request, false));
		registry.on("/service/crew/change-avatar", WebCrewRequest.class, request -> avatar((WebCrewRequest) request));
		registry.on("/service/crew/reset-skills", WebCrewRequest.class, request -> reset(((WebCrewRequest) request).getId()));
		registry.on("/service/crew/repair/member", WebCrewRepairRequest.class, request -> repair(((WebCrewRepairRequest) request).getId(), shown));
		registry.on("/service/crew/repair/tank", WebCrewRepairRequest.class, request -> repair(0, ((WebCrewRepairRequest) request).getId()));
		registry.on("/service/crew/repair/all", WebCrewRepairRequest.class, request -> repair(0, shown));
		registry.on("/servlet/async/crew/auction/get/tank", WebCrewAuctionRequest.class, request -> auction((WebCrewAuctionRequest) request));
		registry.on("/service/crew/auction/bet/raise", WebCrewBetAuctionRequest.class, request -> bet((WebCrewBetAuctionRequest) request));
		registry.on("/service/sublocation-service", SubLocationRequest.class, request -> subLocations());
		registry.on("/service/client-data-fleet", ClientDataFleetInfoRequest.class, request -> fleetInfo());
		registry.on("/service/create-fleet", CreateFleetRequest.class, request -> createFleet());
		registry.on("/service/send-invite", SendInviteRequest.class, request -> sendInvite((SendInviteRequest) request));
		registry.on("/service/invite-list", InviteListRequest.class, request -> inviteList());
		registry.on("/service/accept-invite", AcceptInviteRequest.class, request -> acceptInvite((AcceptInviteRequest) request));
		registry.on("/service/remove-invite", RemoveInviteRequest.class, request -> removeInvite((RemoveInviteRequest) request));
		registry.on("/service/fleet-action", FleetActionRequest.class, request -> fleetAction((FleetActionRequest) request));
		registry.on("/servlet/asyncfleet", AsyncFleetRequest.class, request -> poll((AsyncFleetRequest) request));
		registry.on("/service/ship-repair", ShipRepairRequest.class, request -> shipRepair(((ShipRepairRequest) request).getShipId()));
	}

	private static WebClientCrewMember member(long template, String position, String fName, String lName, int repair, boolean commander) {
		WebClientCrewMember member = new WebClientCrewMember();
		member.setCrewMemberTemplateID(template);
		member.setPosition(position);
		member.setfName(fName);
		member.setlName(lName);
		member.setTypeInfo(position + " of the tank");
		member.setAvatar("/goods/crew/avatar/" + template + ".png");
		member.setRepair(repair);
		member.setCommander(commander);
		return member;
	}

	private void item(long id, long tank, long template, int x, long skill) {
		WebCrewSkillItem item = new WebCrewSkillItem();
		item.setId(id);
		item.setTankID(tank);
		item.setCrewMemberTemplateID(template);
		item.setX(x);
		item.setY(0);
		item.setPriceSkillPoints(2);
		item.setPriceGold(5);
		item.setModifiedTimeL(1L);
		items.add(item);
		levels.put(id, 0);
		skillOf.put(id, skill);
	}

	// Crew

	private synchronized WebCrewResponse tree(long tank) {
		WebCrewResponse response = new WebCrewResponse();
		Map<Long, WebClientCrewMember> crew = crewOf(tank);
		shown = tank;
		Map<Long, WebClientCrewSkill> states = new HashMap<Long, WebClientCrewSkill>();
		for (WebCrewSkillItem item : items) {
			if (item.getTankID() == tank) {
				WebClientCrewSkill state = new WebClientCrewSkill();
				state.setCrewSkillID(skillOf.get(item.getId()));
				state.setLevel(levels.get(item.getId()));
				state.setLocked(locked(item.getId()));
				states.put(item.getId(), state);
			}
		}
		int repairAll = 0;
		for (WebClientCrewMember member : crew.values()) {
			repairAll += member.getRepair();
		}
		response.setWebClientCrewSkillMap(states);
		response.setWebClientCrewMemberMap(crew);
		response.setRepairAll(repairAll);
		response.setMsg("Repair the whole crew for " + repairAll + " silver?");
		response.setDefaultDescription("Choose a skill");
		response.setHideElementDescription("Not known yet");
		response.setChangeNamePrice(NAME_PRICE);
		response.setChangeAvaPrice(NAME_PRICE);
		response.setResetSkillsPrice(RESET_PRICE);
		response.setFreeChangeFName(freeFName);
		response.setFreeChangeLName(freeLName);
		response.setFreeChangeAva(false);
		response.setFreeCrewSkillPoints(freePoints);
		response.setTankCrewSkillPoints(tankPoints.get(tank));
		response.setNow(System.currentTimeMillis());
		response.setPurchaseResult(PurchaseResult.OK);
		return response;
	}

	/**
	 * An item is locked while an item linked to it is not learned.
	 */
	private boolean locked(long id) {
		for (WebCrewSkillItemLink link : links) {
			if (link.getToItemID() == id && levels.get(link.getFromItemID()) == 0) {
				return true;
			}
		}
		return false;
	}

	private synchronized WebCrewResponse buySkill(WebCrewRequest request) {
		WebCrewSkillItem item = null;
		for (WebCrewSkillItem i : items) {
			if (i.getId() == request.getId()) {
				item = i;
			}
		}
		if (item == null || locked(item.getId())) {
			return result(PurchaseResult.NOT_OPEN);
		}
		int level = levels.get(item.getId());
		if (level >= skills.get((int) (skillOf.get(item.getId()) - 1)).getMultiLevel()) {
			return result(PurchaseResult.ALREADY_BOUGHT_ERROR);
		}
		if (request.getMoneyType() == MoneyType.SKILL_POINTS) {
			int tank = tankPoints.get(item.getTankID());
			if (tank + freePoints < item.getPriceSkillPoints()) {
				return result(PurchaseResult.NO_EXP);
			}
			int fromTank = Math.min(tank, item.getPriceSkillPoints());
			tankPoints.put(item.getTankID(), tank - fromTank);
			freePoints -= item.getPriceSkillPoints() - fromTank;
		} else if (!payGold(item.getPriceGold())) {
			return result(PurchaseResult.NO_GOLD);
		}
		levels.put(item.getId(), level + 1);
		return result(PurchaseResult.OK);
	}

	/**
	 * A new avatar (a file of goods/crew/avatar) for the member on every tank, for NAME_PRICE gold.
	 */
	private synchronized WebCrewResponse avatar(WebCrewRequest request) {
		if (request.getValue() == null || !crewOf(shown).containsKey(request.getId())) {
			return result(PurchaseResult.CANCEL);
		}
		if (!payGold(NAME_PRICE)) {
			return result(PurchaseResult.NO_GOLD);
		}
		for (Map<Long, WebClientCrewMember> crew : crews.values()) {
			crew.get(request.getId()).setAvatar("/goods/crew/avatar/" + request.getValue());
		}
		return result(PurchaseResult.OK);
	}

	/**
	 * The commander's first change of each name is free; every other costs NAME_PRICE gold.
	 */
	private synchronized WebCrewResponse rename(WebCrewRequest request, boolean first) {
		WebClientCrewMember member = null;
		for (Map<Long, WebClientCrewMember> crew : crews.values()) {
			member = member != null ? member : crew.get(request.getId());
		}
		String name = request.getValue() == null ? "" : request.getValue().trim();
		if (member == null || name.isEmpty()) {
			return result(PurchaseResult.CANCEL);
		}
		boolean free = member.isCommander() && (first ? freeFName : freeLName);
		if (!free && !payGold(NAME_PRICE)) {
			return result(PurchaseResult.NO_GOLD);
		}
		for (Map<Long, WebClientCrewMember> crew : crews.values()) {
			if (first) {
				crew.get(request.getId()).setfName(name);
			} else {
				crew.get(request.getId()).setlName(name);
			}
		}
		if (member.isCommander() && first) {
			freeFName = false;
		} else if (member.isCommander()) {
			freeLName = false;
		}
		return result(PurchaseResult.OK);
	}

	/**
	 * Unlearns the member's skills on every tank; the skill points they cost come back as free
	 * points.
	 */
	private synchronized WebCrewResponse reset(long template) {
		if (!payGold(RESET_PRICE)) {
			return result(PurchaseResult.NO_GOLD);
		}
		for (WebCrewSkillItem item : items) {
			if (item.getCrewMemberTemplateID() == template) {
				freePoints += levels.get(item.getId()) * item.getPriceSkillPoints();
				levels.put(item.getId(), 0);
			}
		}
		return result(PurchaseResult.OK);
	}

	/**
	 * The player's current tank.
	 */
	private Ship tank() {
		Ship tank = player.getShipList().get(0);
		for (Ship ship : player.getShipList()) {
			tank = ship.isDefaultShip() ? ship : tank;
		}
		return tank;
	}

	/**
	 * Repairs one member (template), or with 0 the whole crew, of a tank, for the silver their
	 * repairs cost.
	 */
	private synchronized WebCrewRepairResponse repair(long template, long tank) {
		List<WebClientCrewMember> members = new ArrayList<WebClientCrewMember>();
		int price = 0;
		for (WebClientCrewMember member : crewOf(tank).values()) {
			if (template == 0 || member.getCrewMemberTemplateID() == template) {
				members.add(member);
				price += member.getRepair();
			}
		}
		WebCrewRepairResponse response = new WebCrewRepairResponse();
		if (player.getCoins() < price) {
			response.setStatus(PurchaseResult.NO_MONEY);
			return response;
		}
		player.setCoins(player.getCoins() - price);
		for (WebClientCrewMember member : members) {
			member.setRepair(0);
		}
		response.setStatus(PurchaseResult.OK);
		return response;
	}

	private boolean payGold(int price) {
		if (player.getPearls() < price) {
			return false;
		}
		player.setPearls(player.getPearls() - price);
		return true;
	}

	/**
	 * A field of a request bean that has setters only.
	 */
	private static long field(Object request, String name) {
		try {
			return (Long) WebServer.field(request, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static WebCrewResponse result(PurchaseResult result) {
		WebCrewResponse response = new WebCrewResponse();
		response.setPurchaseResult(result);
		return response;
	}

	// Crew auction

	private WebCrewAuctionResponse auctionOf(long tank) {
		WebCrewAuctionResponse auction = auctions.get(tank);
		if (auction == null) {
			crewOf(tank);
			auction = new WebCrewAuctionResponse();
			auction.setContainerID(tank * 100 + 1);
			auction.setStepID(1);
			auction.setLeftTime(3600000L);
			auction.setSilverIn1Gold(SILVER_IN_1_GOLD);
			auction.setStepBetGold(2);
			Map<Long, WebCrewMemberAuction> members = new LinkedHashMap<Long, WebCrewMemberAuction>();
			Map<Long, List<WebCrewSkillAuction>> skillsOf = new HashMap<Long, List<WebCrewSkillAuction>>();
			String[][] names = {{"Mike", "Stone", "Commander"}, {"Nick", "Hale", "Gunner"}};
			for (int i = 0; i < names.length; i++) {
				WebCrewMemberAuction member = new WebCrewMemberAuction();
				member.setId(tank * 10 + i + 1);
				member.setFname(names[i][0]);
				member.setlName(names[i][1]);
				member.setPosition(names[i][2]);
				member.setAvatar("/goods/crew/avatar/" + (i + 1) + ".png");
				member.setCritGroupIcon("goods/crew/crit_" + (i + 1) + ".png");
				member.setTankID(tank);
				member.setCrewMemberTemplateID(i + 1);
				member.setGoldPrice(10);
				member.setCoinPrice(10 * SILVER_IN_1_GOLD);
				member.setStep(1);
				members.put(member.getId(), member);
				List<WebCrewSkillAuction> list = new ArrayList<WebCrewSkillAuction>();
				for (WebCrewSkillItem item : items) {
					if (item.getTankID() == tank && item.getCrewMemberTemplateID() == i + 1) {
						WebCrewSkillAuction skill = new WebCrewSkillAuction();
						skill.setId(item.getId());
						skill.setAuctionID(member.getId());
						skill.setCrewMemberID(i + 1);
						skill.setCrewSkillID(skillOf.get(item.getId()));
						skill.setCrewSkillItemID(item.getId());
						skill.setTankID(tank);
						list.add(skill);
					}
				}
				skillsOf.put(member.getId(), list);
			}
			auction.setCrewMemberAuctionMap(members);
			auction.setCrewAuctionCrewSkills(skillsOf);
			auctions.put(tank, auction);
		}
		return auction;
	}

	/**
	 * The long poll: a client that holds the auction's current step waits until a bet moves it on.
	 */
	private synchronized WebCrewAuctionResponse auction(WebCrewAuctionRequest request) {
		WebCrewAuctionResponse auction = auctionOf(request.getTankID());
		long end = System.currentTimeMillis() + POLL_WAIT;
		while (request.getStepID() == auction.getStepID() && request.getContainerID() == auction.getContainerID()
				&& System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		return auction;
	}

	/**
	 * A bet in gold or in silver (at SILVER_IN_1_GOLD); the first bet on a member may equal its
	 * price, a later one must exceed the last. The player's earlier bet on the member is given
	 * back when the new one is taken.
	 */
	private synchronized WebCrewAuctionBetResponse bet(WebCrewBetAuctionRequest request) {
		WebCrewAuctionBetResponse response = new WebCrewAuctionBetResponse();
		WebCrewAuctionResponse auction = auctionOf(request.getTankID());
		WebCrewMemberAuction member = auction.getCrewMemberAuctionMap().get(request.getAuctionID());
		if (member == null || member.getStep() != request.getStepID()) {
			response.setState(PurchaseResult.CANCEL);
			response.setMsg("The auction has moved on");
			return response;
		}
		if (request.getBet() < member.getGoldPrice() || member.isMyBet() && request.getBet() == member.getGoldPrice()) {
			response.setState(PurchaseResult.MIN_RATE_ERROR);
			response.setMsg("The bet is below the price");
			return response;
		}
		boolean gold = request.getMoneyType() != MoneyType.GAMEMANEY;
		int rate = gold ? 1 : SILVER_IN_1_GOLD;
		Integer last = bets.get(member.getId());
		int back = last == null ? 0 : Math.abs(last);
		int backHere = last != null && last > 0 == gold ? back * rate : 0;
		if ((gold ? player.getPearls() : player.getCoins()) + backHere < request.getBet() * rate) {
			response.setState(gold ? PurchaseResult.NO_GOLD : PurchaseResult.NO_SILVER);
			response.setMsg("Not enough " + (gold ? "gold" : "silver") + " for the bet");
			return response;
		}
		if (last != null) {
			if (last > 0) {
				player.setPearls(player.getPearls() + back);
			} else {
				player.setCoins(player.getCoins() + back * SILVER_IN_1_GOLD);
			}
		}
		if (gold) {
			player.setPearls(player.getPearls() - request.getBet());
		} else {
			player.setCoins(player.getCoins() - request.getBet() * rate);
		}
		bets.put(member.getId(), gold ? request.getBet() : -request.getBet());
		member.setGoldPrice(request.getBet());
		member.setCoinPrice(request.getBet() * SILVER_IN_1_GOLD);
		member.setMyBet(true);
		member.setStep(member.getStep() + 1);
		auction.setStepID(auction.getStepID() + 1);
		notifyAll();
		response.setState(PurchaseResult.OK);
		response.setMsg("Your bet of " + request.getBet() + " gold is the highest");
		return response;
	}

	// Battle tab: training, squadron

	private SubLocationResponse subLocations() {
		List<SubLocationInfo> list = new ArrayList<SubLocationInfo>();
		for (long i = 1; i <= 4; i++) {
			list.add(new SubLocationInfo(100 + i, 1));
		}
		SubLocationResponse response = new SubLocationResponse();
		response.setSubLocations(list);
		response.setFinished(1);
		response.setOpen(true);
		return response;
	}

	private synchronized ClientDataFleetInfoResponse fleetInfo() {
		ClientDataFleetInfoResponse response = new ClientDataFleetInfoResponse();
		response.setInFleet(player.getFleetInfo().isInFleet());
		response.setOwner(player.getFleetInfo().isOwner());
		return response;
	}

	/**
	 * A player who invites the one player into a squadron of their own.
	 */
	public synchronized void invite(long ownerId, String ownerLogin, String message) {
		Fleet squad = fleets.get(ownerId);
		if (squad == null) {
			squad = newFleet(ownerId, ownerLogin);
			squad.getFleetMembers().add(fleetMember(squad, ownerId, ownerLogin, "Tiger", ClientStatus.READY));
			fleets.put(ownerId, squad);
		}
		logins.put(ownerId, ownerLogin);
		Invite invite = new Invite();
		invite.setOwnerID(ownerId);
		invite.setOwnerLogin(ownerLogin);
		invite.setMessage(message);
		invites.put(ownerId, invite);
		player.setRequestCountFleetInvite(invites.size());
	}

	private Fleet newFleet(long ownerId, String ownerLogin) {
		Fleet squad = new Fleet();
		squad.setId(fleets.size() + 1);
		squad.setFleetState(FleetState.ALIVE);
		squad.setOwnerID(ownerId);
		squad.setOwnerLogin(ownerLogin);
		squad.setCreateDate(new Date());
		squad.setFleetMembers(new ArrayList<FleetMember>());
		return squad;
	}

	private static FleetMember fleetMember(Fleet squad, long clientId, String login, String tank, ClientStatus status) {
		FleetMember member = new FleetMember();
		member.setId(clientId);
		member.setFleetID(squad.getId());
		member.setClientID(clientId);
		member.setClientLogin(login);
		member.setShipName(tank);
		member.setShipLevel(1);
		member.setClientStatus(status);
		return member;
	}

	private void join(Fleet squad, boolean owner) {
		Ship tank = tank();
		squad.getFleetMembers().add(fleetMember(squad, player.getId(), player.getLogin(), tank.getShipName(), ClientStatus.NOT_READY));
		fleet = squad;
		player.setFleetInfo(new FleetInfo(true, owner));
		changed();
	}

	private void leave() {
		fleet = null;
		player.setFleetInfo(new FleetInfo(false, false));
		changed();
	}

	private void changed() {
		version++;
		notifyAll();
	}

	private synchronized CreateFleetResponse createFleet() {
		CreateFleetResponse response = new CreateFleetResponse();
		if (fleet != null) {
			response.setStatus(fleet.getOwnerID() == player.getId() ? FleetStatus.FLEET_ALREADY_EXIST : FleetStatus.PLAYER_IS_IN_FLEET);
			return response;
		}
		Fleet squad = newFleet(player.getId(), player.getLogin());
		fleets.put(player.getId(), squad);
		join(squad, true);
		response.setStatus(FleetStatus.OK);
		return response;
	}

	private synchronized SendInviteResponse sendInvite(SendInviteRequest request) {
		long receiver = field(request, "receiverID");
		FleetStatus status;
		if (fleet == null) {
			status = FleetStatus.FLEET_NOT_EXIST;
		} else if (fleet.getOwnerID() != player.getId()) {
			status = FleetStatus.FLEET_OWNER_ERROR;
		} else if (receiver == player.getId()) {
			status = FleetStatus.INVITE_YOUR_SELF;
		} else if (fleet.getFleetMember(receiver) != null) {
			status = FleetStatus.PLAYER_IS_IN_FLEET;
		} else if (fleet.getFleetMembers().size() >= 3) {
			status = FleetStatus.YOUR_FLEET_IS_FULL;
		} else {
			// the other player accepts at once
			String login = logins.containsKey(receiver) ? logins.get(receiver) : "player " + receiver;
			fleet.getFleetMembers().add(fleetMember(fleet, receiver, login, "Tiger", ClientStatus.NOT_READY));
			changed();
			status = FleetStatus.OK;
		}
		SendInviteResponse response = new SendInviteResponse();
		response.setStatus(status);
		return response;
	}

	private synchronized InviteListResponse inviteList() {
		InviteListResponse response = new InviteListResponse();
		response.setListInvite(new ArrayList<Invite>(invites.values()));
		return response;
	}

	private synchronized AcceptInviteResponse acceptInvite(AcceptInviteRequest request) {
		long owner = field(request, "ownerID");
		FleetStatus status;
		if (fleet != null) {
			status = FleetStatus.PLAYER_IS_IN_FLEET;
		} else if (!invites.containsKey(owner)) {
			status = FleetStatus.ERROR;
		} else if (fleets.get(owner).getFleetMembers().size() >= 3) {
			status = FleetStatus.FLEET_IS_FULL;
		} else {
			invites.remove(owner);
			player.setRequestCountFleetInvite(invites.size());
			join(fleets.get(owner), false);
			status = FleetStatus.OK;
		}
		AcceptInviteResponse response = new AcceptInviteResponse();
		response.setStatus(status);
		return response;
	}

	private synchronized RemoveInviteResponse removeInvite(RemoveInviteRequest request) {
		RemoveInviteResponse response = new RemoveInviteResponse();
		boolean removed = invites.remove(field(request, "ownerID")) != null;
		player.setRequestCountFleetInvite(invites.size());
		response.setStatus(removed ? FleetStatus.OK : FleetStatus.ERROR);
		return response;
	}

	private synchronized FleetActionResponse fleetAction(FleetActionRequest request) {
		FleetActionResponse response = new FleetActionResponse();
		FleetMember me = fleet == null ? null : fleet.getFleetMember(player.getId());
		boolean owner = fleet != null && fleet.getOwnerID() == player.getId();
		FleetStatus status = FleetStatus.OK;
		if (me == null) {
			status = FleetStatus.FLEET_NOT_EXIST;
		} else if (request.getFleetAction() == FleetAction.MESSAGE && request.getMessage() != null) {
			Message message = new Message(request.getMessage().getTextMessage());
			message.setSenderId(player.getId());
			message.setLogin(player.getLogin());
			fleet.getListMessage().add(message);
		} else if (request.getFleetAction() == FleetAction.READY) {
			Ship tank = tank();
			if (tank.getPriceRepair() > 0) {
				response.setPriceRepair(tank.getPriceRepair());
				status = FleetStatus.SHIP_DAMAGED;
			} else {
				me.setClientStatus(ClientStatus.READY);
			}
		} else if (request.getFleetAction() == FleetAction.NO_READY) {
			me.setClientStatus(ClientStatus.NOT_READY);
		} else if (request.getFleetAction() == FleetAction.REMOVE_FLEET && owner) {
			fleets.remove(player.getId());
			leave();
		} else if (request.getFleetAction() == FleetAction.REMOVE_FLEET_MEMBER && request.getClientID() == 0) {
			fleet.getFleetMembers().remove(me);
			leave();
		} else if (request.getFleetAction() == FleetAction.REMOVE_FLEET_MEMBER && owner
				&& fleet.getFleetMember(request.getClientID()) != null) {
			fleet.getFleetMembers().remove(fleet.getFleetMember(request.getClientID()));
		} else {
			status = request.getFleetAction() == FleetAction.REMOVE_FLEET_MEMBER || request.getFleetAction() == FleetAction.REMOVE_FLEET
					? FleetStatus.FLEET_OWNER_ERROR : FleetStatus.FLEET_ACTION_UNDEFINED;
		}
		if (status == FleetStatus.OK) {
			changed();
		}
		response.setStatus(status);
		return response;
	}

	/**
	 * The squadron's long poll: a forced load answers at once with every chat message; else the
	 * answer waits for a change and carries the messages not sent before.
	 */
	private synchronized AsyncFleetResponse poll(AsyncFleetRequest request) {
		long end = System.currentTimeMillis() + POLL_WAIT;
		while (!request.isForcedLoad() && fleet != null && version == seenVersion && System.currentTimeMillis() < end) {
			try {
				wait(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
		}
		AsyncFleetResponse response = new AsyncFleetResponse();
		if (fleet == null) {
			response.setStatus(FleetStatus.FLEET_NOT_EXIST);
			return response;
		}
		Fleet copy = newFleet(fleet.getOwnerID(), fleet.getOwnerLogin());
		copy.setId(fleet.getId());
		copy.setFleetMembers(new ArrayList<FleetMember>(fleet.getFleetMembers()));
		List<Message> messages = fleet.getListMessage();
		copy.setListMessage(new ArrayList<Message>(messages.subList(request.isForcedLoad() ? 0 : Math.min(seenMessages, messages.size()), messages.size())));
		seenMessages = messages.size();
		seenVersion = version;
		response.setFleet(copy);
		response.setStatus(FleetStatus.OK);
		return response;
	}

	private synchronized ShipRepairResponse shipRepair(long shipId) {
		ShipRepairResponse response = new ShipRepairResponse();
		for (Ship ship : player.getShipList()) {
			if (ship.getId() == shipId) {
				if (player.getCoins() < ship.getPriceRepair()) {
					response.setShipRepairStatus(ShipRepairStatus.NO_MONEY);
					return response;
				}
				player.setCoins(player.getCoins() - ship.getPriceRepair());
				ship.setPriceRepair(0);
				ship.setCurrentHealth(ship.getMaxHealth());
				response.setShipRepairStatus(ShipRepairStatus.OK);
				return response;
			}
		}
		response.setShipRepairStatus(ShipRepairStatus.ERROR);
		return response;
	}
}
