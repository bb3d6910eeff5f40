/*
 * Answers the client's social requests from state held in memory. register gives the Registry each
 * request path and request class, along with a handler. The handler casts the decoded request and
 * calls one private method, which builds the response bean. Request and response fields that have
 * no accessor are read and written by reflection through get and set, and these turn a missing
 * field into an IllegalStateException. Every request handler is synchronized on this object, so
 * each one sees the writes of the handlers that ran before it. A clan's removal and a member's
 * leaving are stored as deadlines and carried out only when clanOf next runs removeDue, or when
 * endRemovals forces all of them; so any clan, profile or rating request first drops whatever has
 * come due. The player, award, clan and member ratings all use ranked to order ids by falling
 * score and then by id, and window to pick the slice returned, with positions counted from 1.
 */
package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.client.BanClientRequest;
import com.talbevan.piratesfight.client.bean.client.BanClientResponse;
import com.talbevan.piratesfight.client.bean.client.BanResult;
import com.talbevan.piratesfight.client.bean.client.ClientBattleProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientBattleProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientProfileRequest;
import com.talbevan.piratesfight.client.bean.client.ClientProfileResponse;
import com.talbevan.piratesfight.client.bean.client.ClientTankStatistic;
import com.talbevan.piratesfight.client.bean.client.IgnoreRequest;
import com.talbevan.piratesfight.client.bean.client.IgnoreResponse;
import com.talbevan.piratesfight.client.bean.client.IgnoreStatus;
import com.talbevan.piratesfight.client.bean.client.TankStatisticRequest;
import com.talbevan.piratesfight.client.bean.client.TankStatisticResponse;
import com.talbevan.piratesfight.client.bean.friends.Friend;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainer;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerRequest;
import com.talbevan.piratesfight.client.bean.friends.FriendsContainerResponse;
import com.talbevan.piratesfight.client.bean.friends.FriendsRequestType;
import com.talbevan.piratesfight.client.bean.friends.RatingRequest;
import com.talbevan.piratesfight.client.bean.friends.RatingResponse;
import com.talbevan.piratesfight.client.bean.friends.RatingType;
import com.talbevan.piratesfight.client.bean.friends.RatingUnit;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSend;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageSendResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessageStatus;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainer;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesContainerResponse;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesRequestType;
import com.talbevan.piratesfight.client.bean.support.SupportMessage;
import com.talbevan.piratesfight.client.bean.support.SupportRequest;
import com.talbevan.piratesfight.client.bean.support.SupportResponse;
import com.talbevan.piratesfight.client.bean.support.SupportSendRequest;
import com.talbevan.piratesfight.client.bean.support.SupportSendResponse;
import com.talbevan.piratesfight.client.bean.support.SupportStatus;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;

import com.talbevan.piratesfight.client.bean.forum.*;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.award.AwardRatingRequest;
import com.talbevan.tank.common.net.bean.award.AwardRatingResponse;
import com.talbevan.tank.common.net.bean.award.AwardRatingUnit;
import com.talbevan.tank.common.net.bean.award.BattleAwardRequest;
import com.talbevan.tank.common.net.bean.award.BattleAwardResponse;
import com.talbevan.tank.common.net.bean.award.client.ClientAwardBattle;
import com.talbevan.tank.common.net.bean.clan.*;
import com.talbevan.tank.common.net.bean.client.ignore.IgnoreItem;
import com.talbevan.tank.common.net.bean.game.statistic.Statistic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the web server's social services (friends, ignore list, private messages, player
 * profiles and statistics, ratings, awards, support, clans, forum), part of the web server
 * stand-in: the players it knows, friendships, friend requests, messages, clans and posts are kept
 * in memory for the run, so that what a request writes is what the next read shows. The one
 * player of the web server is the one who asks; other players are added with addPlayer, their
 * awards with addAward, clans and members with addClan and addMember, forum parts with addPart,
 * FAQ items with addFaqItem. Ratings rank the players by experience, awards by their count, clans by
 * their members; no support agent answers, so a question waits. A clan's removal and a member's
 * leaving wait CLAN_REMOVE_HOURS (endRemovals ends the waits); the player moderates the forum and
 * bans posts and players.
 */
public class SocialServer {

	public static final int CLAN_PRICE = 30;
	public static final int CLAN_LEVEL = 1;
	public static final int CLAN_REMOVE_HOURS = 24;
	private static final int[] BAN_HOURS = {1, 6, 240};

	public interface Registry {
		void on(String path, Class<?> requestClass, Function<Object, Object> answer);
	}

	private final ClientData player;
	private final Map<Long, String> players = new LinkedHashMap<Long, String>();
	private final Set<List<Long>> friends = new LinkedHashSet<List<Long>>();
	private final Set<List<Long>> requests = new LinkedHashSet<List<Long>>();
	private final List<MessageSend> messages = new ArrayList<MessageSend>();
	private final List<Clan> clans = new ArrayList<Clan>();
	private final Map<Long, ClanMember> members = new LinkedHashMap<Long, ClanMember>();
	/**
	 * Invites by (player, clan), with the clan's name.
	 */
	private final Map<List<Long>, String> invites = new LinkedHashMap<List<Long>, String>();
	private final Map<Long, String> clanMessages = new HashMap<Long, String>();
	/**
	 * When the removals wait for end: of clans (by clan), of players leaving their clan (by
	 * player); and until when players are banned.
	 */
	private final Map<Long, Long> clanRemovals = new HashMap<Long, Long>();
	private final Map<Long, Long> leaves = new HashMap<Long, Long>();
	private final Map<Long, Long> bans = new HashMap<Long, Long>();
	private long clanIds;
	private final Map<Long, Statistic> statistics = new HashMap<Long, Statistic>();
	private final List<AwardBattleItem> awardItems = new ArrayList<AwardBattleItem>();
	private final Map<Long, Map<Long, ClientAwardBattle>> awards = new HashMap<Long, Map<Long, ClientAwardBattle>>();
	private final Map<Long, IgnoreItem> ignored = new HashMap<Long, IgnoreItem>();
	private final LinkedList<SupportMessage> support = new LinkedList<SupportMessage>();
	private final List<ForumPartData> parts = new ArrayList<ForumPartData>();
	private final List<ForumThemeData> themes = new ArrayList<ForumThemeData>();
	private final List<ForumPostData> posts = new ArrayList<ForumPostData>();
	private final List<ForumFaqItemData> faq = new ArrayList<ForumFaqItemData>();
	private long forumIds;

	public SocialServer(ClientData player) {
		this.player = player;
		players.put(player.getId(), player.getLogin());
		statistics.put(player.getId(), player.getStatistic() != null ? player.getStatistic() : new Statistic());
		addAwardItem(1, "Sharpshooter");
		addAwardItem(2, "Defender");
	}

	public void register(Registry registry) {
		registry.on("/service/friends-container-service", FriendsContainerRequest.class,
				request -> friends((FriendsContainerRequest) request));
		registry.on("/service/message-send", MessageSendRequest.class, request -> send((MessageSendRequest) request));
		registry.on("/service/messages-container", MessagesContainerRequest.class,
				request -> messages((MessagesContainerRequest) request));
		registry.on("/service/ignore", IgnoreRequest.class, request -> ignore(((IgnoreRequest) request).getIgnoreItem()));
		registry.on("/service/client-profile", ClientProfileRequest.class, request -> profile((Long) get(request, "userId")));
		registry.on("/service/tank-statistic", TankStatisticRequest.class, request -> tankStatistic((Long) get(request, "clientId")));
		registry.on("/service/awards/get-battles-type", BattleAwardRequest.class,
				request -> new BattleAwardResponse(awardsOf(((BattleAwardRequest) request).getClientId())));
		registry.on("/service/rating-service", RatingRequest.class, request -> rating((RatingRequest) request));
		registry.on("/service/awards/get-award-rating-top", AwardRatingRequest.class, request -> awardRating(null));
		registry.on("/service/awards/get-award-rating-my", AwardRatingRequest.class, request -> awardRating((AwardRatingRequest) request));
		registry.on("/service/support", SupportRequest.class, request -> support((SupportRequest) request));
		registry.on("/service/support-send", SupportSendRequest.class, request -> ask(((SupportSendRequest) request).getSupportText()));
		registry.on("/service/clan/get-invites", ClanRequest.class, request -> invites());
		registry.on("/service/clan/accept-invite", ClanRequest.class, request -> acceptInvite((ClanRequest) request));
		registry.on("/service/clan/remove-invite", ClanRequest.class, request -> removeInvite((ClanRequest) request));
		registry.on("/service/clan/remove-rank", ClanRequest.class, request -> setRank((Long) get(request, "clientID"), ClanRank.SOLDIER));
		registry.on("/service/clan/get-clan-member-rating-top", ClanRatingRequest.class, request -> memberRating(null));
		registry.on("/service/clan/get-clan-member-rating-my", ClanRatingRequest.class,
				request -> memberRating((ClanRatingRequest) request));
		registry.on("/service/clan/create-clan", ClanRequest.class, request -> createClan((ClanRequest) request));
		registry.on("/service/clan/get-clan", ClanRequest.class, request -> clan(ClanResponseStatus.OK));
		registry.on("/service/clan/get-clan-profile", ClanRequest.class, request -> clanProfile(player.getId()));
		registry.on("/service/clan/get-clan-diff-profile", ClanRequest.class,
				request -> clanProfile((Long) get(request, "clientID")));
		registry.on("/service/clan/send-invite", ClanRequest.class, request -> invite((ClanRequest) request));
		registry.on("/service/clan/set-rank", ClanRequest.class,
				request -> setRank((Long) get(request, "clientID"), (ClanRank) get(request, "clanRank")));
		registry.on("/service/clan/send-clan-message", ClanRequest.class, request -> clanMessage((ClanRequest) request));
		registry.on("/service/clan/check-message", ClanRequest.class, request -> clanMessage());
		registry.on("/service/clan/get-clan-rating-top", ClanRatingRequest.class, request -> clanRating(null));
		registry.on("/service/clan/get-clan-rating-my", ClanRatingRequest.class, request -> clanRating((ClanRatingRequest) request));
		registry.on("/forum-rest/user/actions", ForumUserActionRequest.class, request -> actions());
		registry.on("/forum-rest/part/parts", ForumTopicRequest.class, request -> parts((ForumTopicRequest) request));
		registry.on("/forum-rest/theme/themes", ForumThemeListRequest.class, request -> themes((ForumThemeListRequest) request));
		registry.on("/forum-rest/post/posts", ForumPostListRequest.class, request -> posts((ForumPostListRequest) request));
		registry.on("/forum-rest/theme/create", ForumThemeCreateRequest.class,
				request -> createTheme((ForumThemeCreateRequest) request));
		registry.on("/forum-rest/post/create", ForumPostCreateRequest.class,
				request -> createPost((ForumPostCreateRequest) request));
		registry.on("/forum-rest/theme/edit", ForumActionRequest.class, request -> edit(themes, (ForumActionRequest) request));
		registry.on("/forum-rest/post/edit", ForumActionRequest.class, request -> edit(posts, (ForumActionRequest) request));
		registry.on("/forum-rest/theme/remove", ForumActionRequest.class, request -> remove(themes, (ForumActionRequest) request));
		registry.on("/forum-rest/post/remove", ForumActionRequest.class, request -> remove(posts, (ForumActionRequest) request));
		registry.on("/forum-rest/theme/change-state", ForumThemeChangeStateRequest.class,
				request -> changeState((ForumThemeChangeStateRequest) request));
		registry.on("/forum-rest/faq/items", ForumFaqItemListRequest.class, request -> faq((ForumFaqItemListRequest) request));
		registry.on("/forum-rest/post/ban", ForumPostBanRequest.class, request -> banPost((Long) get(request, "postId")));
		registry.on("/service/ban-client", BanClientRequest.class, request -> ban((BanClientRequest) request));
		registry.on("/service/client-battle-profile", ClientBattleProfileRequest.class,
				request -> battleProfile(((ClientBattleProfileRequest) request).getUserId()));
		registry.on("/service/clan/remove-clan", ClanRequest.class, request -> removeClan(true));
		registry.on("/service/clan/remove-clan-cancel", ClanRequest.class, request -> removeClan(false));
		registry.on("/service/clan/remove-clan-member", ClanRequest.class, request -> leave(true));
		registry.on("/service/clan/remove-clan-member-cancel", ClanRequest.class, request -> leave(false));
		registry.on("/service/clan/remove-clan-member-by-officer", ClanRequest.class,
				request -> removeMember((Long) get(request, "clientID")));
	}

	/**
	 * A battle award there is, of subtype 1, which the auth answer carries.
	 */
	public synchronized void addAwardItem(long id, String title) {
		AwardBattleItem item = new AwardBattleItem();
		item.setId(id);
		item.setGoodsID(id);
		item.setTitle(title);
		item.setDescription("Won in battle: " + title);
		item.setPathIcon("awards/" + id + ".png");
		item.setSubtype(1);
		item.setPriority(awardItems.size() + 1);
		item.setActive(true);
		item.setModifiedTimeL(System.currentTimeMillis());
		awardItems.add(item);
	}

	/**
	 * The battle awards of the goods catalog, as the auth answer carries them.
	 */
	public synchronized String catalog() throws Exception {
		StringBuilder xml = new StringBuilder();
		for (AwardBattleItem item : awardItems) {
			xml.append(WebServer.element("awbi", item));
		}
		return xml.toString();
	}

	public synchronized long addPart(String title) {
		return addPart(title, false);
	}

	/**
	 * A part; a clan part's themes and posts are edited and removed through the clan rights.
	 */
	public synchronized long addPart(String title, boolean clan) {
		ForumPartData part = new ForumPartData();
		part.setIsClan(clan);
		set(part, "id", (long) parts.size() + 1);
		set(part, "title", title);
		set(part, "ord", parts.size());
		set(part, "state", ForumPartState.OPEN);
		set(part, "forumUserData", user());
		parts.add(part);
		return part.getId();
	}

	public synchronized void addFaqItem(String question, String answer) {
		ForumFaqItemData item = new ForumFaqItemData();
		set(item, "id", (long) faq.size() + 1);
		set(item, "ord", faq.size() + 1);
		set(item, "question", question);
		item.setAnswer(answer);
		faq.add(item);
	}

	public synchronized long addPlayer(String login) {
		return addPlayer(login, 0);
	}

	/**
	 * Another player, of level 1, with the given experience.
	 */
	public synchronized long addPlayer(String login, int experience) {
		long id = players.size() + 1;
		players.put(id, login);
		Statistic statistic = new Statistic();
		statistic.setLevel(1);
		statistic.setExperience(experience);
		statistics.put(id, statistic);
		return id;
	}

	/**
	 * One more of the battle award awardId for the player clientId.
	 */
	public synchronized void addAward(long clientId, long awardId) {
		ClientAwardBattle award = awardsOf(clientId).computeIfAbsent(awardId, id -> new ClientAwardBattle());
		award.setClientID(clientId);
		award.setAwardID(awardId);
		award.add(1);
	}

	/**
	 * A friend request from another player to the one player.
	 */
	public synchronized void requestFriend(long from) {
		requests.add(List.of(from, player.getId()));
	}

	/**
	 * What waits for the one player: friend requests, dialogs with an unread message, clan invites.
	 */
	public synchronized int[] requestCounts() {
		long self = player.getId();
		int[] counts = new int[3];
		for (List<Long> pair : requests) {
			counts[0] += pair.get(1) == self ? 1 : 0;
		}
		Set<Long> unread = new LinkedHashSet<Long>();
		for (MessageSend message : messages) {
			if (message.getReceiverId() == self && !message.isRead() && message.getText() != null) {
				unread.add(message.getSenderId());
			}
		}
		counts[1] = unread.size();
		for (List<Long> invite : invites.keySet()) {
			counts[2] += invite.get(0) == self ? 1 : 0;
		}
		return counts;
	}

	private synchronized FriendsContainerResponse friends(FriendsContainerRequest request) {
		long self = player.getId();
		// the other one of the pair the client names, in whichever order it names them
		long other = request.getOtherId() == self ? request.getSelfId() : request.getOtherId();
		FriendsContainer container = new FriendsContainer();
		container.setFriendsRequestType(request.getFriendsRequestType());
		List<Long> found = new ArrayList<Long>();
		switch (request.getFriendsRequestType()) {
		case SEARCH_FRIENDS:
			for (Map.Entry<Long, String> entry : players.entrySet()) {
				if (entry.getKey() != self && entry.getValue().contains(request.getFriendSearchLogin())) {
					found.add(entry.getKey());
				}
			}
			break;
		case GET_FRIENDS_MY:
			container.setFriendsRequestType(FriendsRequestType.MY_FRIENDS);
			for (List<Long> pair : friends) {
				if (pair.contains(self)) {
					found.add(pair.get(0) == self ? pair.get(1) : pair.get(0));
				}
			}
			break;
		case GET_FRIENDS_REQUESTS:
			container.setFriendsRequestType(FriendsRequestType.REQUEST_FRIENDS);
			for (List<Long> pair : requests) {
				if (pair.get(1) == self) {
					found.add(pair.get(0));
				}
			}
			break;
		case FRIEND_REQUEST:
			// a request back from the one who asked makes the two friends
			if (requests.remove(List.of(other, self))) {
				friends.add(List.of(other, self));
			} else if (!isFriend(self, other)) {
				requests.add(List.of(self, other));
			}
			container.setAdded(true);
			break;
		case FRIEND_IS_REQUEST_OR_IS_FRIEND:
			container.setFriend(isFriend(self, other));
			container.setRequest(requests.contains(List.of(self, other)));
			container.setExistRequestFriend(requests.contains(List.of(other, self)));
			break;
		case REMOVE_REQUEST:
			container.setRemoved(requests.remove(List.of(other, self)) | requests.remove(List.of(self, other)));
			break;
		case REMOVE_FRIEND:
			container.setRemoved(friends.remove(List.of(self, other)) | friends.remove(List.of(other, self)));
			break;
		default:
			break;
		}
		List<Friend> list = new ArrayList<Friend>();
		for (int i = request.getStart(); i < found.size() && (request.getLimit() == 0 || list.size() < request.getLimit()); i++) {
			Friend friend = new Friend();
			friend.setFriendId(found.get(i));
			friend.setFriendLogin(players.get(found.get(i)));
			friend.setFriend(isFriend(self, found.get(i)));
			friend.setOnline(false);
			friend.setLastVisitDate(System.currentTimeMillis());
			list.add(friend);
		}
		container.setListFriends(list);
		container.setAllFriendsCount(found.size());
		container.setStart(request.getStart());
		container.setLimit(request.getLimit());
		FriendsContainerResponse response = new FriendsContainerResponse();
		response.setLogin(player.getLogin());
		response.setFriendsContainer(container);
		return response;
	}

	/**
	 * Sets the player's ignore of another player; an item with no kind of message left takes him
	 * off the list. (The list stays here: the client reads the ignore items of its auth answer
	 * only as flat elements, which the client data bean does not write.)
	 */
	private synchronized IgnoreResponse ignore(IgnoreItem item) {
		IgnoreResponse response = new IgnoreResponse();
		response.setIgnoreStatus(IgnoreStatus.ERROR);
		if (item == null || !players.containsKey(item.getIgnoreClientID()) || item.getIgnoreClientID() == player.getId()) {
			return response;
		}
		ignored.remove(item.getIgnoreClientID());
		if (item.isPrivateMessage() || item.isForumMessage() || item.isBattleMessage()) {
			ignored.put(item.getIgnoreClientID(), item);
		}
		response.setIgnoreStatus(IgnoreStatus.OK);
		return response;
	}

	/**
	 * Whether the player ignores the player id.
	 */
	public synchronized boolean ignores(long id) {
		return ignored.containsKey(id);
	}

	private synchronized ClientProfileResponse profile(long id) {
		ClientProfileResponse response = new ClientProfileResponse();
		if (!players.containsKey(id)) {
			return response;
		}
		response.setId((int) id);
		response.setLogin(players.get(id));
		response.setLevel(statistics.get(id).getLevel());
		response.setFriend(isFriend(player.getId(), id));
		response.setInIgnore(ignores(id));
		response.setStatistic(statistics.get(id));
		// the player moderates the forum (see actions): he may ban another player
		response.setModerator(id != player.getId());
		return response;
	}

	/**
	 * A player's won and lost battles, his frags a battle, and whether he is the player's friend.
	 */
	private synchronized ClientBattleProfileResponse battleProfile(long id) {
		Statistic statistic = statistics.getOrDefault(id, new Statistic());
		int battles = statistic.getCountWinMaps() + statistic.getCountLoseMaps();
		ClientBattleProfileResponse response = new ClientBattleProfileResponse();
		response.setWinCount(statistic.getCountWinMaps());
		response.setDefeatsCount(statistic.getCountLoseMaps());
		response.setFragsAvg(battles == 0 ? 0 : (statistic.getFragsPVP() + statistic.getFragsPVE()) / battles);
		response.setIsFriend(isFriend(player.getId(), id));
		return response;
	}

	/**
	 * The statistic of each tank the player holds, with its awards; another player has no tanks
	 * here.
	 */
	private synchronized TankStatisticResponse tankStatistic(long id) {
		List<ClientTankStatistic> list = new ArrayList<ClientTankStatistic>();
		if (id == player.getId() && player.getShipList() != null) {
			for (Ship tank : player.getShipList()) {
				ClientTankStatistic statistic = new ClientTankStatistic();
				statistic.setClientId(id);
				statistic.setTankId(tank.getIdGoods());
				List<ClientAwardBattle> won = new ArrayList<ClientAwardBattle>();
				for (ClientAwardBattle award : awardsOf(id).values()) {
					if (award.getTankID() == tank.getIdGoods()) {
						won.add(award);
					}
				}
				statistic.setClientAwardBattles(won);
				list.add(statistic);
			}
		}
		TankStatisticResponse response = new TankStatisticResponse();
		response.setStatistics(list);
		return response;
	}

	private Map<Long, ClientAwardBattle> awardsOf(long id) {
		return awards.computeIfAbsent(id, key -> new HashMap<Long, ClientAwardBattle>());
	}

	private int awardCount(long id) {
		int count = 0;
		for (ClientAwardBattle award : awardsOf(id).values()) {
			count += award.getCount();
		}
		return count;
	}

	/**
	 * The ids, the highest score first (the earlier player first among equals).
	 */
	private List<Long> ranked(Iterable<Long> ids, ToIntFunction<Long> score) {
		List<Long> list = new ArrayList<Long>();
		for (Long id : ids) {
			list.add(id);
		}
		list.sort(Comparator.comparingInt((Long id) -> -score.applyAsInt(id)).thenComparing(id -> id));
		return list;
	}

	/**
	 * The positions asked for of a rating: the top ten, or from a position on; from position 0,
	 * a "my" rating gives the list down to the page that holds me (mine), starting anew at 0.
	 */
	private static int[] window(List<?> ranked, boolean top, int position, int count, int mine) {
		int size = count > 0 ? count : 10;
		if (top) {
			return new int[] {0, Math.min(size, ranked.size())};
		}
		if (position == 0 && mine >= 0) {
			return new int[] {0, Math.min(ranked.size(), (mine / size + 1) * size)};
		}
		return new int[] {Math.min(position, ranked.size()), Math.min(position + size, ranked.size())};
	}

	private synchronized RatingResponse rating(RatingRequest request) {
		RatingType type = (RatingType) get(request, "ratingType");
		List<Long> ids = new ArrayList<Long>(players.keySet());
		if (type == RatingType.RATING_FRIENDS) {
			ids.removeIf(id -> id != player.getId() && !isFriend(player.getId(), id));
		}
		List<Long> ranked = ranked(ids, id -> statistics.get(id).getExperience());
		int[] window = window(ranked, type == RatingType.RATING_TOP10, (Integer) get(request, "position"),
				(Integer) get(request, "count"), ranked.indexOf(player.getId()));
		List<RatingUnit> units = new ArrayList<RatingUnit>();
		for (int i = window[0]; i < window[1]; i++) {
			long id = ranked.get(i);
			Clan clan = clanOf(id);
			RatingUnit unit = new RatingUnit();
			set(unit, "position", i + 1);
			set(unit, "clientID", id);
			set(unit, "login", players.get(id));
			set(unit, "clanTag", clan != null ? clan.getTag() : null);
			units.add(unit);
		}
		RatingResponse response = new RatingResponse();
		response.setRatings(units);
		response.setTotalCount(ranked.size());
		response.setPosition(type != RatingType.RATING_TOP10 && window[0] == 0 ? 0 : null);
		return response;
	}

	private synchronized AwardRatingResponse awardRating(AwardRatingRequest request) {
		List<Long> ranked = ranked(players.keySet(), this::awardCount);
		int[] window = window(ranked, request == null, request == null ? 0 : request.getPosition(),
				request == null ? 0 : request.getCount(), ranked.indexOf(player.getId()));
		List<AwardRatingUnit> units = new ArrayList<AwardRatingUnit>();
		for (int i = window[0]; i < window[1]; i++) {
			AwardRatingUnit unit = new AwardRatingUnit();
			long id = ranked.get(i);
			Clan clan = clanOf(id);
			unit.setId(id);
			unit.setLogin(players.get(id));
			unit.setClanTag(clan != null ? clan.getTag() : null);
			unit.setPosition(i + 1);
			unit.setOldPosition(i + 1);
			units.add(unit);
		}
		AwardRatingResponse response = new AwardRatingResponse();
		response.setAwardRatingUnits(units);
		response.setTotalCount(ranked.size());
		response.setPosition(request != null && window[0] == 0 ? 0 : null);
		return response;
	}

	private synchronized SupportResponse support(SupportRequest request) {
		SupportResponse response = new SupportResponse();
		response.setAllCount(support.size());
		response.setSupportMessageList(new LinkedList<SupportMessage>(page(support, (Integer) get(request, "start"),
				(Integer) get(request, "limit"))));
		return response;
	}

	/**
	 * A question is taken while the player has none that waits for an answer.
	 */
	private synchronized SupportSendResponse ask(String text) {
		SupportSendResponse response = new SupportSendResponse();
		if (!support.isEmpty() && !support.getLast().isSupportResponse()) {
			response.setSupportStatus(SupportStatus.ONE_QUESTION_LIMIT);
			return response;
		}
		SupportMessage message = new SupportMessage();
		set(message, "clientId", player.getId());
		set(message, "date", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
		set(message, "text", text);
		support.add(message);
		response.setSupportMessage(message);
		response.setSupportStatus(SupportStatus.SUCCESS);
		return response;
	}

	private boolean isFriend(long a, long b) {
		return friends.contains(List.of(a, b)) || friends.contains(List.of(b, a));
	}

	private synchronized MessageSendResponse send(MessageSendRequest request) {
		MessageSend message = request.getMessage();
		MessageSendResponse response = new MessageSendResponse();
		if (!players.containsKey(message.getReceiverId()) || message.getText() == null) {
			response.setMessageStatus(MessageStatus.INNER_ERROR);
			return response;
		}
		set(message, "messageId", (long) messages.size() + 1);
		message.setSenderId(player.getId());
		message.setSenderLogin(player.getLogin());
		message.setReceiverLogin(players.get(message.getReceiverId()));
		set(message, "date", new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date()));
		messages.add(message);
		response.setMessageStatus(MessageStatus.SUCCESS);
		response.setMessageSend(message);
		return response;
	}

	/**
	 * DIALOGS gives the last message with each partner, newest first; DIALOG_MESSAGES the messages
	 * between the two players of the given message; DELETE_DIALOG removes those.
	 */
	private synchronized MessagesContainerResponse messages(MessagesContainerRequest request) {
		MessagesContainer container = new MessagesContainer();
		container.setMessagesRequestType(request.getMessagesRequestType());
		List<MessageSend> found = new ArrayList<MessageSend>();
		MessageSend of = request.getMessageId() > 0 && request.getMessageId() <= messages.size()
				? messages.get((int) request.getMessageId() - 1) : null;
		switch (request.getMessagesRequestType()) {
		case DIALOGS:
			Set<Long> partners = new LinkedHashSet<Long>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				MessageSend message = messages.get(i);
				if (message.getText() != null && partners.add(partner(message))) {
					found.add(message);
				}
			}
			break;
		case DIALOG_MESSAGES:
		case DELETE_DIALOG:
			for (MessageSend message : messages) {
				if (of != null && message.getText() != null && partner(message) == partner(of)) {
					found.add(message);
				}
			}
			if (request.getMessagesRequestType() == MessagesRequestType.DELETE_DIALOG) {
				for (MessageSend message : found) {
					message.setText(null);
				}
				found.clear();
			}
			break;
		default:
			break;
		}
		List<MessageSend> page = found.subList(Math.min(request.getStart(), found.size()),
				request.getLimit() == 0 ? found.size() : Math.min(request.getStart() + request.getLimit(), found.size()));
		container.setListDialogs(new ArrayList<MessageSend>(page));
		container.setListMessagesDialogs(new LinkedList<MessageSend>(page));
		container.setAllCount(found.size());
		container.setReceivedAllCount(found.size());
		container.setStart(request.getStart());
		container.setLimit(request.getLimit());
		MessagesContainerResponse response = new MessagesContainerResponse();
		response.setLogin(player.getLogin());
		response.setMessagesContainer(container);
		return response;
	}

	private long partner(MessageSend message) {
		return message.getSenderId() == player.getId() ? message.getReceiverId() : message.getSenderId();
	}

	/**
	 * A field the client only reads or only writes (the bean has no setter or getter for it), set
	 * or got as simple-xml does.
	 */
	private static void set(Object bean, String name, Object value) {
		try {
			java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(bean, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Object bean, String name) {
		try {
			java.lang.reflect.Field field = bean.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int getPostCount() {
		return posts.size();
	}

	/**
	 * A theme the player opened in the part, with its first post.
	 */
	public void addTheme(long part, String title) {
		ForumThemeCreateRequest request = new ForumThemeCreateRequest();
		request.setForumPartId(part);
		request.setTitle(title);
		request.setText(title);
		createTheme(request);
	}

	private ForumUserData user() {
		ForumUserData user = new ForumUserData();
		set(user, "userId", player.getId());
		set(user, "login", player.getLogin());
		return user;
	}

	/**
	 * The player may create themes and posts, edits and removes them in clan parts, and moderates
	 * every part.
	 */
	private synchronized ForumUserActionResponse actions() {
		ForumUserActionResponse response = new ForumUserActionResponse();
		response.setForumUserActionList(new ArrayList<ForumUserAction>(List.of(ForumUserAction.THEME_CREATE,
				ForumUserAction.POST_CREATE, ForumUserAction.CLAN_THEME_EDIT, ForumUserAction.CLAN_THEME_REMOVE,
				ForumUserAction.CLAN_THEME_CHANGE_STATE, ForumUserAction.CLAN_POST_EDIT, ForumUserAction.CLAN_POST_REMOVE)));
		response.setForumUserData(user());
		List<Long> moderated = new ArrayList<Long>();
		for (ForumPartData part : parts) {
			moderated.add(part.getId());
		}
		response.setModeratedPartitions(moderated);
		return response;
	}

	private synchronized ForumTopicResponse parts(ForumTopicRequest request) {
		ForumTopicResponse response = new ForumTopicResponse();
		set(response, "count", parts.size());
		set(response, "forumPartDataList", page(parts, (Integer) get(request, "start"), (Integer) get(request, "limit")));
		return response;
	}

	private synchronized ForumThemeListResponse themes(ForumThemeListRequest request) {
		List<ForumThemeData> found = new ArrayList<ForumThemeData>();
		for (ForumThemeData theme : themes) {
			if (theme.getForumPartId() == request.getForumPartId()) {
				found.add(0, theme);
			}
		}
		ForumThemeListResponse response = new ForumThemeListResponse();
		set(response, "count", found.size());
		set(response, "forumThemeDataList", page(found, request.getLimitFrom(), request.getLimitCount()));
		return response;
	}

	private synchronized ForumPostListResponse posts(ForumPostListRequest request) {
		List<ForumPostData> found = new ArrayList<ForumPostData>();
		for (ForumPostData post : posts) {
			if (post.getForumPartId() == request.getForumThemeId()) {
				found.add(post);
			}
		}
		ForumPostListResponse response = new ForumPostListResponse();
		set(response, "count", found.size());
		set(response, "forumPostDataList", page(found, request.getLimitFrom(), request.getLimitCount()));
		return response;
	}

	private synchronized ForumThemeCreateResponse createTheme(ForumThemeCreateRequest request) {
		ForumThemeData theme = new ForumThemeData();
		theme.setId(++forumIds);
		theme.setForumPartId((Long) get(request, "forumPartId"));
		theme.setTitle((String) get(request, "title"));
		theme.setDate(System.currentTimeMillis());
		theme.setLastModifyDate(theme.getDate());
		theme.setUser(user());
		theme.setLastModifyUser(user());
		set(theme, "themeState", ForumThemeState.OPEN);
		themes.add(theme);
		ForumThemeCreateResponse response = new ForumThemeCreateResponse();
		set(response, "theme", theme);
		set(response, "post", post(theme, (String) get(request, "text")));
		return response;
	}

	private synchronized ForumPostCreateResponse createPost(ForumPostCreateRequest request) {
		ForumPostCreateResponse response = new ForumPostCreateResponse();
		for (ForumThemeData theme : themes) {
			if (theme.getId() == request.getForumThemeId()) {
				set(response, "post", post(theme, request.getText()));
			}
		}
		return response;
	}

	/**
	 * A post keeps its theme's id in forumPartId, the one id field the post bean has for it.
	 */
	private ForumPostData post(ForumThemeData theme, String text) {
		ForumPostData post = new ForumPostData();
		set(post, "id", ++forumIds);
		set(post, "forumPartId", theme.getId());
		set(post, "date", System.currentTimeMillis());
		set(post, "user", user());
		post.setText(text);
		posts.add(post);
		theme.setPostCount(theme.getPostCount() + 1);
		return post;
	}

	private synchronized ForumResponse edit(List<?> items, ForumActionRequest request) {
		long id = (Long) get(request, "id");
		String text = (String) get(request, "text");
		for (Object item : items) {
			if (item instanceof ForumThemeData && ((ForumThemeData) item).getId() == id) {
				((ForumThemeData) item).setTitle(text);
			} else if (item instanceof ForumPostData && ((ForumPostData) item).getId() == id) {
				((ForumPostData) item).setText(text);
			}
		}
		return done();
	}

	/**
	 * A removed theme takes its posts with it; a removed post leaves its theme's count.
	 */
	private synchronized ForumResponse remove(List<?> items, ForumActionRequest request) {
		long id = (Long) get(request, "id");
		posts.removeIf(post -> post.getId() == id || items == themes && post.getForumPartId() == id);
		themes.removeIf(theme -> items == themes && theme.getId() == id);
		for (ForumThemeData theme : themes) {
			theme.setPostCount((int) posts.stream().filter(post -> post.getForumPartId() == theme.getId()).count());
		}
		return done();
	}

	private static ForumResponse done() {
		ForumResponse response = new ForumResponse();
		set(response, "state", 1);
		return response;
	}

	/**
	 * The client sends the theme's state as it sees it; the theme takes the other one.
	 */
	private synchronized ForumThemeChangeStateResponse changeState(ForumThemeChangeStateRequest request) {
		for (ForumThemeData theme : themes) {
			if (theme.getId() == request.getThemeId()) {
				theme.setThemeState(request.getThemeState() == ForumThemeState.OPEN ? ForumThemeState.CLOSED : ForumThemeState.OPEN);
			}
		}
		ForumThemeChangeStateResponse response = new ForumThemeChangeStateResponse();
		set(response, "state", 1);
		return response;
	}

	private synchronized ForumFaqItemListResponse faq(ForumFaqItemListRequest request) {
		ForumFaqItemListResponse response = new ForumFaqItemListResponse();
		response.setState(1);
		response.setCount(faq.size());
		response.setFaqItemDataList(page(faq, (Integer) get(request, "limitFrom"), (Integer) get(request, "limitCount")));
		return response;
	}

	/**
	 * A moderator's ban of a post: its readers no longer see its text.
	 */
	private synchronized ForumPostBanResponse banPost(long id) {
		ForumPostBanResponse response = new ForumPostBanResponse();
		for (ForumPostData post : posts) {
			if (post.getId() == id) {
				set(post, "ban", true);
				set(response, "state", 1);
			}
		}
		return response;
	}

	/**
	 * The player bans another player for the time chosen, with a reason; a ban that lasts is not
	 * given again.
	 */
	private synchronized BanClientResponse ban(BanClientRequest request) {
		long id = request.getBanUserId();
		long now = System.currentTimeMillis();
		BanClientResponse response = new BanClientResponse();
		response.setBanResult(request.getReason() == null || request.getReason().trim().isEmpty() ? BanResult.BAN_REASON_EMPTY
				: !players.containsKey(id) || id == player.getId() ? BanResult.ERROR
				: bans.getOrDefault(id, 0L) > now ? BanResult.USER_ALREADY_BAN : BanResult.OK);
		if (response.getBanResult() == BanResult.OK) {
			bans.put(id, request.getForumBanUserTime() == BanUserTime.HOURINFINITY ? Long.MAX_VALUE
					: now + BAN_HOURS[request.getForumBanUserTime().ordinal()] * 3600000L);
		}
		return response;
	}

	private static <T> List<T> page(List<T> list, int start, int limit) {
		int from = Math.min(start, list.size());
		return new ArrayList<T>(list.subList(from, limit <= 0 ? list.size() : Math.min(from + limit, list.size())));
	}

	/**
	 * A clan costs CLAN_PRICE gold, from level CLAN_LEVEL; its owner is its colonel.
	 */
	private synchronized ClanResponse createClan(ClanRequest request) {
		String name = (String) get(request, "name");
		String tag = (String) get(request, "tag");
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(members.containsKey(player.getId()) ? ClanResponseStatus.CLAN_OWNER_ERROR
				: player.getLevel() < CLAN_LEVEL ? ClanResponseStatus.CLAN_CREATE_CLIENT_LVL_ERROR
				: player.getPearls() < CLAN_PRICE ? ClanResponseStatus.NO_MONEY : ClanResponseStatus.OK);
		for (Clan clan : clans) {
			if (clan.getName().equalsIgnoreCase(name) || clan.getTag().equalsIgnoreCase(tag)) {
				response.setClanResponseStatus(ClanResponseStatus.NAME_OR_TAG_ALREADY_EXIST);
				response.setName(clan.getName().equalsIgnoreCase(name) ? name : null);
				response.setTag(clan.getTag().equalsIgnoreCase(tag) ? tag : null);
			}
		}
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			player.setPearls(player.getPearls() - CLAN_PRICE);
			addClan(player.getId(), name, tag);
		}
		return response;
	}

	/**
	 * A clan that the player clientId founds.
	 */
	public synchronized long addClan(long clientId, String name, String tag) {
		Clan clan = new Clan();
		set(clan, "clanId", ++clanIds);
		clan.setName(name);
		clan.setTag(tag);
		Map<ClanRank, Integer> ranks = new EnumMap<ClanRank, Integer>(ClanRank.class);
		ranks.put(ClanRank.MAJOR, 1);
		ranks.put(ClanRank.CAPTAIN, 2);
		ranks.put(ClanRank.LIEUTENANT, 3);
		clan.setClanRankMap(ranks);
		clans.add(clan);
		members.put(clientId, member(clan.getClanId(), clientId, ClanRank.COLONEL));
		return clan.getClanId();
	}

	/**
	 * The player clientId joins the clan clanId with the rank, out of any clan he was in.
	 */
	public synchronized void addMember(long clanId, long clientId, ClanRank rank) {
		members.put(clientId, member(clanId, clientId, rank));
		leaves.remove(clientId);
	}

	private ClanMember member(long clanId, long clientId, ClanRank rank) {
		ClanMember member = new ClanMember();
		member.setId((int) clanId);
		member.setClientID(clientId);
		member.setLogin(players.get(clientId));
		member.setLevel(statistics.get(clientId).getLevel());
		member.setRank(rank);
		return member;
	}

	private List<ClanMember> membersOf(long clanId) {
		List<ClanMember> list = new ArrayList<ClanMember>();
		for (ClanMember member : members.values()) {
			if (member.getId() == clanId) {
				list.add(member);
			}
		}
		return list;
	}

	/**
	 * The rank of the player, of none when he is in no clan.
	 */
	private int myRank() {
		ClanMember me = members.get(player.getId());
		return me == null ? -1 : me.getRank().getId();
	}

	/**
	 * The player's clan with its members (ClanMember's id holds the clan id), or no clan. He may
	 * change the ranks below his own.
	 */
	private synchronized ClanResponse clan(ClanResponseStatus status) {
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(status);
		Clan clan = clanOf(player.getId());
		if (clan != null) {
			List<ClanMember> list = membersOf(clan.getClanId());
			for (ClanMember member : list) {
				member.setCanChangeRank(member.getRank() != ClanRank.SOLDIER && member.getRank().getId() < myRank());
			}
			clan.setChangeRankID(myRank() - 1);
			clan.setOwner(myRank() == ClanRank.COLONEL.getId());
			clan.setClanRemoveLeftTime(clanRemovals.containsKey(clan.getClanId())
					? clanRemovals.get(clan.getClanId()) - System.currentTimeMillis() : null);
			clan.setRemovedRequestExist(leaves.containsKey(player.getId()));
			response.setClan(clan);
			response.setClanMembers(list);
			response.setCanSendClanMessage(myRank() > ClanRank.SOLDIER.getId());
		}
		return response;
	}

	/**
	 * The clan of the player, once the removals due are carried out.
	 */
	private synchronized Clan clanOf(long clientId) {
		removeDue(System.currentTimeMillis());
		ClanMember member = members.get(clientId);
		for (Clan clan : clans) {
			if (member != null && clan.getClanId() == member.getId()) {
				return clan;
			}
		}
		return null;
	}

	/**
	 * The clan of a player as the player sees it: whether he may invite him to his own clan or
	 * put him out of it (no clan: a clan with no name).
	 */
	private synchronized Clan clanProfile(long clientId) {
		Clan found = clanOf(clientId);
		Clan clan = new Clan();
		if (found != null) {
			set(clan, "clanId", found.getClanId());
			clan.setName(found.getName());
			clan.setTag(found.getTag());
			clan.setOwner(members.get(clientId).getRank() == ClanRank.COLONEL);
			clan.setCanRemoveMember(clientId != player.getId() && found == clanOf(player.getId())
					&& members.get(clientId).getRank().getId() < myRank());
		}
		clan.setClientID(clientId);
		clan.setCanSendInvites(found == null && myRank() > ClanRank.SOLDIER.getId());
		return clan;
	}

	/**
	 * An invite from the player's clan; the invited player joins when he accepts it, which is
	 * done here with acceptInvite.
	 */
	private synchronized ClanResponse invite(ClanRequest request) {
		long clientId = (Long) get(request, "clientID");
		Clan clan = clanOf(player.getId());
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(clan == null ? ClanResponseStatus.CLAN_NOT_EXIST
				: myRank() == ClanRank.SOLDIER.getId() ? ClanResponseStatus.CLAN_OWNER_ERROR
				: clientId == player.getId() ? ClanResponseStatus.INVITE_YOUR_SELF
				: members.containsKey(clientId) ? ClanResponseStatus.CLIENT_ALREADY_IN_CLAN
				: invites.containsKey(List.of(clientId, clan.getClanId())) ? ClanResponseStatus.INVITE_ALREADY_EXIST
				: ClanResponseStatus.OK);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			invites.put(List.of(clientId, clan.getClanId()), clan.getName());
		}
		return response;
	}

	/**
	 * The invited player clientId accepts the invite of clan clanId.
	 */
	private void acceptInvite(long clientId, long clanId) {
		if (invites.remove(List.of(clientId, clanId)) != null && !members.containsKey(clientId)) {
			members.put(clientId, member(clanId, clientId, ClanRank.SOLDIER));
		}
	}

	/**
	 * Another player accepts the invite he has.
	 */
	public synchronized void acceptInvite(long clientId) {
		for (List<Long> invite : new ArrayList<List<Long>>(invites.keySet())) {
			if (invite.get(0) == clientId) {
				acceptInvite(clientId, invite.get(1));
			}
		}
	}

	/**
	 * The invites to the player, with the price of a clan of his own.
	 */
	private synchronized ClanResponse invites() {
		List<ClanInvite> list = new ArrayList<ClanInvite>();
		for (Map.Entry<List<Long>, String> invite : invites.entrySet()) {
			if (invite.getKey().get(0) == player.getId()) {
				ClanInvite clanInvite = new ClanInvite();
				clanInvite.setClanID(invite.getKey().get(1));
				clanInvite.setClanName(invite.getValue());
				list.add(clanInvite);
			}
		}
		ClanResponse response = clan(ClanResponseStatus.OK);
		response.setClanInvites(list);
		response.setClanPrice(CLAN_PRICE);
		response.setMinClientLevel(CLAN_LEVEL);
		return response;
	}

	private synchronized ClanResponse acceptInvite(ClanRequest request) {
		long clanId = (Long) get(request, "clanID");
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(members.containsKey(player.getId()) ? ClanResponseStatus.CLIENT_ALREADY_IN_CLAN
				: !invites.containsKey(List.of(player.getId(), clanId)) ? ClanResponseStatus.ERROR : ClanResponseStatus.OK);
		acceptInvite(player.getId(), clanId);
		return response;
	}

	private synchronized ClanResponse removeInvite(ClanRequest request) {
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(invites.remove(List.of(player.getId(), (Long) get(request, "clanID"))) != null
				? ClanResponseStatus.OK : ClanResponseStatus.ERROR);
		return response;
	}

	/**
	 * A member of the player's clan gets a rank below the player's own, while the clan has a
	 * place of that rank.
	 */
	private synchronized ClanResponse setRank(long clientId, ClanRank rank) {
		ClanMember member = members.get(clientId);
		Clan clan = clanOf(player.getId());
		if (member == null || clan == null || member.getId() != clan.getClanId()) {
			return clan(ClanResponseStatus.CLAN_MEMBER_UNDEFINED);
		}
		int taken = 0;
		for (ClanMember other : membersOf(clan.getClanId())) {
			taken += other.getRank() == rank ? 1 : 0;
		}
		if (rank.getId() >= myRank() || member.getRank().getId() >= myRank()
				|| rank != ClanRank.SOLDIER && taken >= clan.getClanRankMap().get(rank)) {
			return clan(ClanResponseStatus.ERROR);
		}
		member.setRank(rank);
		return clan(ClanResponseStatus.OK);
	}

	/**
	 * The colonel removes his clan, which goes with its members CLAN_REMOVE_HOURS later, or takes
	 * the removal back while it waits.
	 */
	private synchronized ClanResponse removeClan(boolean remove) {
		Clan clan = clanOf(player.getId());
		return removal(clanRemovals, clan == null ? 0 : clan.getClanId(), remove, clan == null ? ClanResponseStatus.CLAN_NOT_EXIST
				: myRank() != ClanRank.COLONEL.getId() ? ClanResponseStatus.CLAN_OWNER_ERROR : null);
	}

	/**
	 * The player leaves his clan CLAN_REMOVE_HOURS later, or stays; its colonel does not leave it.
	 */
	private synchronized ClanResponse leave(boolean leave) {
		return removal(leaves, player.getId(), leave, clanOf(player.getId()) == null ? ClanResponseStatus.CLAN_NOT_EXIST
				: myRank() == ClanRank.COLONEL.getId() ? ClanResponseStatus.CLAN_OWNER_ERROR : null);
	}

	/**
	 * Starts the wait of a removal under key, or takes it back, unless refused.
	 */
	private ClanResponse removal(Map<Long, Long> waits, long key, boolean remove, ClanResponseStatus refused) {
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(refused != null ? refused : remove != waits.containsKey(key) ? ClanResponseStatus.OK
				: remove ? ClanResponseStatus.REMOVE_REQUEST_ALREADY_EXIST : ClanResponseStatus.ERROR);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK && remove) {
			waits.put(key, System.currentTimeMillis() + CLAN_REMOVE_HOURS * 3600000L);
			response.setClanRemoveLeftHours(CLAN_REMOVE_HOURS);
		} else if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			waits.remove(key);
		}
		return response;
	}

	/**
	 * Carries out the removals whose wait has ended by now: a removed clan takes its members and
	 * invites with it.
	 */
	private void removeDue(long now) {
		for (Long id : new ArrayList<Long>(leaves.keySet())) {
			if (leaves.get(id) <= now) {
				leaves.remove(id);
				members.remove(id);
			}
		}
		for (Long id : new ArrayList<Long>(clanRemovals.keySet())) {
			if (clanRemovals.get(id) <= now) {
				clanRemovals.remove(id);
				clans.removeIf(clan -> clan.getClanId() == id);
				members.values().removeIf(member -> member.getId() == id);
				invites.keySet().removeIf(invite -> invite.get(1).equals(id));
			}
		}
	}

	/**
	 * The waits of the clans' removals and of the players' leaving end now.
	 */
	public synchronized void endRemovals() {
		removeDue(Long.MAX_VALUE);
	}

	/**
	 * An officer puts a member of a rank below his own out of his clan at once.
	 */
	private synchronized ClanResponse removeMember(long clientId) {
		Clan clan = clanOf(player.getId());
		ClanMember member = members.get(clientId);
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(member == null ? ClanResponseStatus.CLAN_MEMBER_ALREADY_REMOVED
				: clan == null || member.getId() != clan.getClanId() ? ClanResponseStatus.CLAN_MEMBER_UNDEFINED
				: member.getRank().getId() >= myRank() ? ClanResponseStatus.ERROR : ClanResponseStatus.OK);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			members.remove(clientId);
			leaves.remove(clientId);
		}
		return response;
	}

	/**
	 * An officer's message to his clan, which each other member finds at his next check.
	 */
	private synchronized ClanResponse clanMessage(ClanRequest request) {
		Clan clan = clanOf(player.getId());
		ClanResponse response = new ClanResponse();
		response.setClanResponseStatus(clan == null ? ClanResponseStatus.CLAN_NOT_EXIST
				: myRank() == ClanRank.SOLDIER.getId() ? ClanResponseStatus.CLAN_MEMBER_UNDEFINED : ClanResponseStatus.OK);
		if (response.getClanResponseStatus() == ClanResponseStatus.OK) {
			for (ClanMember member : membersOf(clan.getClanId())) {
				if (member.getClientID() != player.getId()) {
					clanMessages.put(member.getClientID(), (String) get(request, "message"));
				}
			}
		}
		return response;
	}

	/**
	 * The clan message that waits for the player, once.
	 */
	private synchronized ClanMessage clanMessage() {
		ClanMessage message = new ClanMessage();
		message.setMsg(clanMessages.remove(player.getId()));
		return message;
	}

	/**
	 * The message that waits for the player clientId.
	 */
	public synchronized String getClanMessage(long clientId) {
		return clanMessages.get(clientId);
	}

	/**
	 * Clans by member count, the largest first; "my" rating is that of the clan of the player
	 * asked for, or of the player.
	 */
	private synchronized ClanRatingResponse clanRating(ClanRatingRequest request) {
		Clan mine = clanOf(request != null && request.getId() != null ? request.getId() : player.getId());
		List<Long> ids = new ArrayList<Long>();
		for (Clan clan : clans) {
			ids.add(clan.getClanId());
		}
		List<Long> ranked = ranked(ids, id -> membersOf(id).size());
		return rating(ranked, request, mine == null ? -1 : ranked.indexOf(mine.getClanId()), (id, unit) -> {
			Clan clan = clans.stream().filter(found -> found.getClanId() == id).findFirst().get();
			unit.setName(clan.getName());
			unit.setTag(clan.getTag());
		});
	}

	/**
	 * The members of the player's clan by level, the highest first.
	 */
	private synchronized ClanRatingResponse memberRating(ClanRatingRequest request) {
		Clan clan = clanOf(player.getId());
		List<Long> ids = new ArrayList<Long>();
		for (ClanMember member : clan == null ? new ArrayList<ClanMember>() : membersOf(clan.getClanId())) {
			ids.add(member.getClientID());
		}
		List<Long> ranked = ranked(ids, id -> statistics.get(id).getLevel());
		return rating(ranked, request, ranked.indexOf(player.getId()), (id, unit) -> {
			unit.setClientID(id);
			unit.setName(players.get(id));
			unit.setTag(clan.getTag());
		});
	}

	private ClanRatingResponse rating(List<Long> ranked, ClanRatingRequest request, int mine,
			java.util.function.BiConsumer<Long, ClanRatingUnit> fill) {
		int[] window = window(ranked, request == null, request == null ? 0 : request.getPosition(),
				request == null ? 0 : request.getCount(), mine);
		List<ClanRatingUnit> units = new ArrayList<ClanRatingUnit>();
		for (int i = window[0]; i < window[1]; i++) {
			ClanRatingUnit unit = new ClanRatingUnit();
			unit.setId(ranked.get(i));
			unit.setPosition(i + 1);
			unit.setOldPosition(i + 1);
			unit.setMe(i == mine);
			fill.accept(ranked.get(i), unit);
			units.add(unit);
		}
		ClanRatingResponse response = new ClanRatingResponse();
		response.setClanRatingUnits(units);
		response.setIsInClanRating(mine >= 0);
		response.setTotalCount(ranked.size());
		response.setPosition(request != null && window[0] == 0 ? 0 : null);
		return response;
	}
}
