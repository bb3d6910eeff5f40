package com.talbevan.server;

import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.piratesfight.client.bean.client.AmmoConfigRequest;
import com.talbevan.piratesfight.client.bean.client.AmmoConfigResponse;
import com.talbevan.piratesfight.client.bean.client.CannonBall;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataRequest;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataResponse;
import com.talbevan.piratesfight.client.bean.client.ChangeDefaultDataType;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataPurchasedGoodsRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataPurchasedGoodsResponse;
import com.talbevan.piratesfight.client.bean.client.ClientDataTanksRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataTanksResponse;
import com.talbevan.piratesfight.client.bean.client.SingleAmmoConfig;
import com.talbevan.piratesfight.client.bean.client.SingleSoldierConfig;
import com.talbevan.piratesfight.client.bean.client.SoldierConfigRequest;
import com.talbevan.piratesfight.client.bean.client.SoldierConfigResponse;
import com.talbevan.piratesfight.client.bean.client.StatusLogin;
import com.talbevan.piratesfight.client.bean.client.StatusPassword;
import com.talbevan.piratesfight.client.bean.client.TankPricesRequest;
import com.talbevan.piratesfight.client.bean.client.TankPricesResponse;
import com.talbevan.piratesfight.client.bean.progress.Country;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionRequest;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.ProgressStatus;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.progress.TreeLink;
import com.talbevan.piratesfight.client.bean.test_tank.ClientDataPromoRequest;
import com.talbevan.piratesfight.client.bean.test_tank.ClientDataPromoResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.piratesfight.client.bean.tabs.market.MoneyGoods;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipBuyNewPlaceRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipBuyNewPlaceResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.ShipBuyNewPlaceStatus;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.piratesfight.client.bean.tabs.market.CannonBallGoods;
import com.talbevan.tank.client.bean.goods.SoldierGoods;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.bean.tank.Tank;
import com.talbevan.tank.client.bean.tank.TurretSlot;
import com.talbevan.tank.common.net.bean.goods.amplifier.Amplifier;
import com.talbevan.tank.common.net.bean.goods.amplifier.AmplifierGoods;
import com.talbevan.tank.common.net.bean.crew.exchange.WebSkillPointsExchangeRequest;
import com.talbevan.tank.common.net.bean.crew.exchange.WebSkillPointsExchangeResponse;
import com.talbevan.tank.common.net.bean.progress.WebProgressRequest;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.MoneyType;

import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * Stand-in for the web server's shop services (shop tree, goods, ammo and soldier configuration,
 * exchanges, account data), part of the web server stand-in. It sells from the web server's goods
 * catalog to its one player: a price (the goods' coins, or gold for real money) is taken from the
 * balance and a balance below it is refused; a tank or module is bought once it is examined, for
 * the experience of the tank it grows from and then free experience. A country's tree holds the
 * tanks given to tree(); a tank's own tree holds the modules whose ship id is the tank's. Tree
 * items take the ids of their goods, so goods ids are unique across the catalog. Amplifiers bought
 * are held by the player; give() hands over a tank sold by another service.
 */
public class ShopServer {

	/**
	 * Experience is exchanged in steps of this size, each for STEP_COINS coins or STEP_GOLD gold.
	 */
	static final int STEP = 100, STEP_COINS = 500, STEP_GOLD = 1;
	static final int PLACE_GOLD = 10;

	private final ClientData player;
	private final Collection<Goods> catalog;
	private final BiConsumer<String, String> credentials;
	private final Map<Country, List<Long>> trees = new EnumMap<Country, List<Long>>(Country.class);
	private final Set<Long> examined = new LinkedHashSet<Long>();
	private final Set<Long> purchased = new LinkedHashSet<Long>();
	private final Map<Integer, List<SingleAmmoConfig>> ammo = new HashMap<Integer, List<SingleAmmoConfig>>();
	private final List<SoldierGoods> ownSoldiers = new ArrayList<SoldierGoods>();
	private final Map<Integer, List<SingleSoldierConfig>> soldiers = new HashMap<Integer, List<SingleSoldierConfig>>();
	private String password;

	/**
	 * credentials is told each new login and password, for the next sign-in.
	 */
	public ShopServer(ClientData player, String password, Collection<Goods> catalog, BiConsumer<String, String> credentials) {
		this.player = player;
		this.password = password;
		this.catalog = catalog;
		this.credentials = credentials;
	}

	/**
	 * The tanks of a country's tree, the first at its root and each growing from the one before.
	 */
	public void tree(Country country, Long... tankIds) {
		trees.put(country, java.util.Arrays.asList(tankIds));
	}

	public void register(SocialServer.Registry registry) {
		registry.on("/service/progress-action", ProgressRequest.class, request -> progress((ProgressActionRequest) request));
		registry.on("/service/tank-prices-service", TankPricesRequest.class, request -> {
			Goods tank = find((Long) get(request, "tankID"));
			return bean(TankPricesResponse.class, "status", tank == null ? TankPricesResponse.Status.ERROR
					: TankPricesResponse.Status.OK, "examinePrice", tank == null ? 0 : pearls(tank),
					"goodsPrice", tank == null ? 0 : tank.getCoinCost());
		});
		registry.on("/service/progress/get-module-examine-price", WebProgressRequest.class,
				request -> prices((WebProgressRequest) request, true));
		registry.on("/service/progress/get-module-purchase-price", WebProgressRequest.class,
				request -> prices((WebProgressRequest) request, false));
		registry.on("/service/progress/get-module-purchase-price-by-goods", WebProgressRequest.class,
				request -> prices((WebProgressRequest) request, false));
		registry.on("/service/good-item", GoodItemRequest.class, request -> goodItem((GoodItemRequest) request));
		registry.on("/service/ship-buy-new-place", ShipBuyNewPlaceRequest.class, request -> newPlace());
		registry.on("/service/client-data-money", ClientDataMoneyRequest.class, request -> money());
		registry.on("/service/client-data-purchased", ClientDataPurchasedGoodsRequest.class, request -> purchasedGoods());
		registry.on("/service/client-data-promo", ClientDataPromoRequest.class, request -> new ClientDataPromoResponse());
		registry.on("/service/client-data-tanks", ClientDataTanksRequest.class, request -> {
			ClientDataTanksResponse response = new ClientDataTanksResponse();
			response.setShipList(player.getShipList());
			response.setShipLimit(player.getShipLimit());
			return response;
		});
		registry.on("/service/crew/exchange/get", WebSkillPointsExchangeRequest.class, request -> skillExchange(null));
		registry.on("/service/crew/exchange/buy", WebSkillPointsExchangeRequest.class,
				request -> skillExchange((WebSkillPointsExchangeRequest) request));
		registry.on("/service/ammo-config", AmmoConfigRequest.class, request -> ammo((AmmoConfigRequest) request));
		registry.on("/service/soldier-config", SoldierConfigRequest.class, request -> soldiers((SoldierConfigRequest) request));
		registry.on("/service/change-default-data", ChangeDefaultDataRequest.class,
				request -> changeData((ChangeDefaultDataRequest) request));
	}

	/**
	 * The client's request bean as simple-xml reads it: its one constructor takes the action.
	 */
	@Root(name = "progress-action-request")
	static class ProgressRequest extends ProgressActionRequest {
		ProgressRequest() {
			super(null);
		}
	}

	private static <T> T bean(Class<T> type, Object... fieldsAndValues) {
		try {
			return WebServer.bean(type, fieldsAndValues);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Object bean, String name) {
		try {
			return WebServer.field(bean, name);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Goods find(long id) {
		for (Goods goods : catalog) {
			if (goods.getId() == id) {
				return goods;
			}
		}
		return null;
	}

	/**
	 * Goods the player holds from the start: the tanks marked purchased and their fitted modules.
	 */
	private synchronized Set<Long> purchased() {
		if (purchased.isEmpty()) {
			for (Goods goods : catalog) {
				if (goods.isPurchased() && goods instanceof TankGoods) {
					TankGoods tank = (TankGoods) goods;
					for (long id : new long[] {tank.getId(), tank.getCannonGoodsID(), tank.getTowerGoodsID(),
							tank.getEngineGoodsID(), tank.getTrackGoodsID(), tank.getArmorGoodsID()}) {
						if (find(id) != null) {
							purchased.add(id);
						}
					}
				}
			}
			for (Ship ship : player.getShipList()) {
				if (ship.getArmorID() != null && find(ship.getArmorID()) != null) {
					purchased.add(ship.getArmorID());
				}
			}
			examined.addAll(purchased);
		}
		return purchased;
	}

	private synchronized ProgressActionResponse progress(ProgressActionRequest request) {
		ProgressActionResponse response = new ProgressActionResponse();
		response.setStatus(ProgressStatus.UNDEFINED_ACTION);
		purchased();
		switch (request.getProgressAction()) {
		case GET_TREE:
			Tree tree = request.getShipID() == null ? countryTree(request.getCountry()) : tankTree(request.getShipID());
			response.setTree(tree);
			response.setStatus(tree == null ? ProgressStatus.TREE_NOT_EXIST : ProgressStatus.OK);
			break;
		case GET_TREE_ITEM_BY_GOODS:
			Goods goods = request.getShipID() == null ? null : find(request.getShipID());
			Tree own = goods == null ? null : tankTree(goods.getShipID());
			for (TreeItem item : own == null ? new ArrayList<TreeItem>() : own.getTreeItems()) {
				if (item.getGoodID() == goods.getId()) {
					response.setTreeItem(item);
					response.setStatus(ProgressStatus.OK);
				}
			}
			break;
		case OPEN_ITEM:
		case OPEN_ITEM_BY_PEARLS:
			response.setStatus(examine(request.getTreeItemID(), request.getProgressAction() == ProgressAction.OPEN_ITEM_BY_PEARLS));
			break;
		case GET_SHIPS:
			response.setShipListIds(new ArrayList<Long>());
			for (Ship ship : player.getShipList()) {
				if (ship.getShipExperience() != null && ship.getShipExperience() > 0) {
					response.getShipListIds().add(ship.getIdGoods());
				}
			}
			response.setMinShipExp(STEP);
			response.setPriceGame(STEP_COINS);
			response.setPriceReal(STEP_GOLD);
			response.setStatus(ProgressStatus.OK);
			break;
		case SEND_SHIP_EXP:
			response.setStatus(exchange(request));
			break;
		default:
			break;
		}
		return response;
	}

	private Tree countryTree(Country country) {
		List<Long> tanks = trees.get(country);
		if (tanks == null) {
			return null;
		}
		Tree tree = new Tree();
		tree.setId(country.getId());
		tree.setCountry(country);
		tree.setCountRow(1);
		tree.setCountColumn(tanks.size());
		tree.setTreeItems(new ArrayList<TreeItem>());
		tree.setTreeLinks(new ArrayList<TreeLink>());
		Long parent = null;
		for (Long id : tanks) {
			tree.getTreeItems().add(item(tree, find(id), 0, tree.getTreeItems().size(), parent));
			if (parent != null) {
				tree.getTreeLinks().add(link(parent, id));
			}
			parent = id;
		}
		return tree;
	}

	/**
	 * The tank at the root and each of its modules in a row of its own, growing from the tank.
	 */
	private Tree tankTree(long tankId) {
		Goods tank = find(tankId);
		if (!(tank instanceof TankGoods)) {
			return null;
		}
		Tree tree = new Tree();
		tree.setId(100 + tankId);
		tree.setShipID(tankId);
		tree.setCountColumn(2);
		tree.setTreeItems(new ArrayList<TreeItem>());
		tree.setTreeLinks(new ArrayList<TreeLink>());
		tree.getTreeItems().add(item(tree, tank, 0, 0, null));
		for (Goods goods : catalog) {
			if (goods.getShipID() == tankId && isModule(goods.getGoodsType())) {
				tree.getTreeItems().add(item(tree, goods, tree.getTreeItems().size() - 1, 1, tankId));
				tree.getTreeLinks().add(link(tankId, goods.getId()));
			}
		}
		tree.setCountRow(Math.max(1, tree.getTreeItems().size() - 1));
		return tree;
	}

	private static boolean isModule(GoodsType type) {
		switch (type) {
		case CANNONS:
		case TOWER:
		case SAILS:
		case TRACK:
		case ARMORS:
		case TURRET:
		case ATTACHMENT:
			return true;
		default:
			return false;
		}
	}

	private TreeItem item(Tree tree, Goods goods, int row, int column, Long parent) {
		TreeItem item = new TreeItem();
		item.setId(goods.getId());
		item.setTreeID(tree.getId());
		item.setGoodID(goods.getId());
		item.setGoodsType(goods.getGoodsType());
		item.setX(row);
		item.setY(column);
		item.setExperiencePrice(goods.getExpCost());
		item.setPearlsPrice(pearls(goods));
		item.setStatus(examined.contains(goods.getId()) ? TreeItemStatus.OPEN
				: parent == null || examined.contains(parent) ? TreeItemStatus.AVAILABLE_FOR_OPEN : TreeItemStatus.CLOSE);
		return item;
	}

	private static TreeLink link(long from, long to) {
		TreeLink link = new TreeLink();
		link.setId(from * 1000 + to);
		link.setFromTreeItemID(from);
		link.setToTreeItemID(to);
		return link;
	}

	/**
	 * Gold for examining without experience: one for each started hundred of experience.
	 */
	private static int pearls(Goods goods) {
		return (goods.getExpCost() + 99) / 100;
	}

	/**
	 * The tank a tree item grows from: the tank before it in its country's tree, or the tank of a
	 * module.
	 */
	private Long parentOf(Goods goods) {
		if (goods.getGoodsType() != GoodsType.SHIPS) {
			return goods.getShipID();
		}
		for (List<Long> tanks : trees.values()) {
			int index = tanks.indexOf(goods.getId());
			if (index > 0) {
				return tanks.get(index - 1);
			}
		}
		return null;
	}

	private ProgressStatus examine(Long itemId, boolean byGold) {
		Goods goods = itemId == null ? null : find(itemId);
		if (goods == null) {
			return ProgressStatus.ERROR;
		}
		if (examined.contains(goods.getId())) {
			return ProgressStatus.OK;
		}
		Long parent = parentOf(goods);
		if (parent != null && !examined.contains(parent)) {
			return ProgressStatus.NOT_AVAILABLE_FOR_OPEN;
		}
		if (byGold) {
			if (player.getPearls() < pearls(goods)) {
				return ProgressStatus.NO_PEARLS_FOR_OPEN;
			}
			player.setPearls(player.getPearls() - pearls(goods));
		} else {
			Ship ship = parent == null ? null : ship(parent);
			int fromShip = ship == null || ship.getShipExperience() == null ? 0 : Math.min(ship.getShipExperience(), goods.getExpCost());
			if (fromShip + player.getFreeExperience() < goods.getExpCost()) {
				return ProgressStatus.NOT_EXPERIENCE_FOR_OPEN;
			}
			if (ship != null) {
				ship.setShipExperience(ship.getShipExperience() - fromShip);
			}
			player.setFreeExperience(player.getFreeExperience() - (goods.getExpCost() - fromShip));
		}
		examined.add(goods.getId());
		return ProgressStatus.OK;
	}

	private Ship ship(long goodsId) {
		for (Ship ship : player.getShipList()) {
			if (ship.getIdGoods() == goodsId) {
				return ship;
			}
		}
		return null;
	}

	/**
	 * Ship experience of the listed tanks, taken in their order, becomes free experience for a
	 * price per step.
	 */
	private ProgressStatus exchange(ProgressActionRequest request) {
		int steps = (int) (request.getExp() / STEP);
		int exp = steps * STEP;
		int have = 0;
		List<Long> ids = request.getShipListIds() == null ? new ArrayList<Long>() : request.getShipListIds();
		for (Long id : ids) {
			Ship ship = ship(id);
			have += ship == null || ship.getShipExperience() == null ? 0 : ship.getShipExperience();
		}
		if (steps <= 0 || have < exp) {
			return ProgressStatus.TRANS_NO_EXP;
		}
		boolean gold = request.getMoneyType() == MoneyType.REALMONEY;
		if (!gold && request.getMoneyType() != MoneyType.GAMEMANEY) {
			return ProgressStatus.TRANS_ERROR;
		}
		if ((gold ? player.getPearls() : player.getCoins()) < steps * (gold ? STEP_GOLD : STEP_COINS)) {
			return ProgressStatus.TRANS_NO_MONEY;
		}
		if (gold) {
			player.setPearls(player.getPearls() - steps * STEP_GOLD);
		} else {
			player.setCoins(player.getCoins() - steps * STEP_COINS);
		}
		int left = exp;
		for (Long id : ids) {
			Ship ship = ship(id);
			int taken = ship == null || ship.getShipExperience() == null ? 0 : Math.min(left, ship.getShipExperience());
			if (taken > 0) {
				ship.setShipExperience(ship.getShipExperience() - taken);
				left -= taken;
			}
		}
		player.setFreeExperience(player.getFreeExperience() + exp);
		return ProgressStatus.TRANS_OK;
	}

	/**
	 * The tanks' skill experience becomes free skill points, in the steps and at the prices of the
	 * experience exchange; a request without tanks asks for the tanks that have some and the prices.
	 */
	private synchronized WebSkillPointsExchangeResponse skillExchange(WebSkillPointsExchangeRequest request) {
		WebSkillPointsExchangeResponse response = new WebSkillPointsExchangeResponse();
		response.setMinExchange(STEP);
		response.setPriceSilver(STEP_COINS);
		response.setPriceGold(STEP_GOLD);
		response.setTankIDs(new ArrayList<Long>());
		for (Ship ship : player.getShipList()) {
			if (ship.getSkillExperience() != null && ship.getSkillExperience() > 0) {
				response.getTankIDs().add(ship.getIdGoods());
			}
		}
		response.setStatus(com.talbevan.tank.common.net.bean.progress.ProgressStatus.OK);
		if (request == null) {
			return response;
		}
		int steps = request.getExp() / STEP;
		List<Ship> ships = new ArrayList<Ship>();
		int have = 0;
		for (Long id : request.getTankIDs() == null ? new ArrayList<Long>() : request.getTankIDs()) {
			Ship ship = ship(id);
			if (ship != null && ship.getSkillExperience() != null) {
				ships.add(ship);
				have += ship.getSkillExperience();
			}
		}
		boolean gold = request.getMoneyType() == MoneyType.REALMONEY;
		if (steps <= 0 || have < steps * STEP) {
			response.setStatus(com.talbevan.tank.common.net.bean.progress.ProgressStatus.TRANS_NO_EXP);
		} else if ((gold ? player.getPearls() : player.getCoins()) < steps * (gold ? STEP_GOLD : STEP_COINS)) {
			response.setStatus(com.talbevan.tank.common.net.bean.progress.ProgressStatus.TRANS_NO_MONEY);
		} else {
			if (gold) {
				player.setPearls(player.getPearls() - steps * STEP_GOLD);
			} else {
				player.setCoins(player.getCoins() - steps * STEP_COINS);
			}
			int left = steps * STEP;
			for (Ship ship : ships) {
				int taken = Math.min(left, ship.getSkillExperience());
				ship.setSkillExperience(ship.getSkillExperience() - taken);
				left -= taken;
			}
			player.setFreeSkillPoints(player.getFreeSkillPoints() + steps * STEP);
			response.setStatus(com.talbevan.tank.common.net.bean.progress.ProgressStatus.TRANS_OK);
		}
		return response;
	}

	private WebProgressResponse prices(WebProgressRequest request, boolean examine) {
		Goods goods = find((Long) get(request, "id"));
		WebProgressResponse response = new WebProgressResponse();
		if (goods != null) {
			response.setPrice1(examine ? goods.getExpCost() : goods.getCoinCost());
			response.setPrice2(examine ? pearls(goods) : goods.getEuroCost());
		}
		return response;
	}

	private synchronized GoodItemResponse goodItem(GoodItemRequest request) {
		purchased();
		GoodItemResponse response = new GoodItemResponse();
		response.setDefaultTankID(0L);
		response.setPurchasedIds("");
		Goods goods = find(request.getGoodsId());
		PurchaseResult result;
		if (goods == null || goods.getGoodsType() != request.getGoodsType()) {
			result = PurchaseResult.SHIP_ID_ERROR;
		} else if (request.getTypeOperation() == TypeOperation.SALE) {
			result = sell(goods, response);
		} else if (request.getTypeOperation() == TypeOperation.BUY) {
			result = buy(goods, request, response);
		} else {
			result = PurchaseResult.CANCEL;
		}
		response.setPurchaseResult(result.name());
		response.setSilverBank(player.getCoins());
		response.setPearls(player.getPearls());
		return response;
	}

	private PurchaseResult buy(Goods goods, GoodItemRequest request, GoodItemResponse response) {
		int count = Math.max(1, request.getCount());
		boolean gold = request.getMoneyType() == MoneyType.REALMONEY;
		int price = (gold ? goods.getEuroCost() : goods.getCoinCost()) * count;
		if (!gold && request.getMoneyType() != MoneyType.GAMEMANEY || price <= 0) {
			return PurchaseResult.MONEY_ERROR;
		}
		// armour is bought in packs, as often as the player likes
		boolean single = goods.getGoodsType() == GoodsType.SHIPS || isModule(goods.getGoodsType()) && goods.getGoodsType() != GoodsType.ARMORS;
		if (single && purchased.contains(goods.getId())) {
			return PurchaseResult.ALREADY_BOUGHT_ERROR;
		}
		if (single && !examined.contains(goods.getId())) {
			return PurchaseResult.NOT_OPEN;
		}
		if (goods.getGoodsType() == GoodsType.SHIPS && player.getShipList().size() >= player.getShipLimit()) {
			return PurchaseResult.COUNT_ERROR;
		}
		if ((gold ? player.getPearls() : player.getCoins()) < price) {
			return PurchaseResult.NO_MONEY;
		}
		if (gold) {
			player.setPearls(player.getPearls() - price);
		} else {
			player.setCoins(player.getCoins() - price);
		}
		switch (goods.getGoodsType()) {
		case SHIPS:
			Tank tank = tank((TankGoods) goods);
			player.getShipList().add(tank);
			response.setShipList(new ArrayList<Ship>());
			response.getShipList().add(tank);
			break;
		case CANNON_BALLS:
			addShells((CannonBallGoods) goods, count);
			break;
		case SOLDIER:
			addSoldiers((SoldierGoods) goods, count);
			break;
		case GOLD:
			player.setCoins(player.getCoins() + ((MoneyGoods) goods).getCoins() * count);
			break;
		case AMPLIFIER_GOODS:
			// held by goods id, for the battles the goods give
			if (player.getAmplifierById(goods.getId()) == null) {
				player.setAmplifierList(player.getAmplifierList() == null ? new ArrayList<Amplifier>() : player.getAmplifierList());
				player.getAmplifierList().add(new Amplifier((AmplifierGoods) goods));
				player.getAmplifierById(goods.getId()).setCount(0);
			}
			Amplifier held = player.getAmplifierById(goods.getId());
			held.setCount(held.getCount() + (goods instanceof WebServer.Amplifier ? ((WebServer.Amplifier) goods).battles : 1) * count);
			break;
		default:
			break;
		}
		if (single) {
			purchased.add(goods.getId());
		}
		response.setPurchasedIds(String.valueOf(goods.getId()));
		return PurchaseResult.OK;
	}

	/**
	 * One more place for a tank, for PLACE_GOLD gold.
	 */
	private synchronized ShipBuyNewPlaceResponse newPlace() {
		if (player.getPearls() < PLACE_GOLD) {
			return bean(ShipBuyNewPlaceResponse.class, "status", ShipBuyNewPlaceStatus.NO_MONEY);
		}
		player.setPearls(player.getPearls() - PLACE_GOLD);
		player.setShipLimit(player.getShipLimit() + 1);
		return bean(ShipBuyNewPlaceResponse.class, "status", ShipBuyNewPlaceStatus.OK);
	}

	/**
	 * A tank goes back for a fifth of its price; the last tank is kept.
	 */
	private PurchaseResult sell(Goods goods, GoodItemResponse response) {
		Ship ship = goods.getGoodsType() == GoodsType.SHIPS ? ship(goods.getId()) : null;
		if (ship == null) {
			return PurchaseResult.SHIP_ID_ERROR;
		}
		if (player.getShipList().size() <= 1) {
			return PurchaseResult.SALE_LAST_SHIP_ERROR;
		}
		player.getShipList().remove(ship);
		purchased.remove(goods.getId());
		player.setCoins(player.getCoins() + goods.getCoinCost() / 5);
		if (ship.isDefaultShip()) {
			player.getShipList().get(0).setDefaultShip(true);
		}
		for (Ship left : player.getShipList()) {
			if (left.isDefaultShip()) {
				response.setDefaultTankID(left.getIdGoods());
			}
		}
		response.setPurchasedIds(String.valueOf(goods.getId()));
		return PurchaseResult.OK;
	}

	/**
	 * Gives the player a tank of the catalog, as bought, for an offer sold elsewhere.
	 */
	public synchronized void give(long tankGoodsId) {
		purchased();
		player.getShipList().add(tank((TankGoods) find(tankGoodsId)));
		purchased.add(tankGoodsId);
		examined.add(tankGoodsId);
	}

	private Tank tank(TankGoods goods) {
		Tank tank = new Tank();
		long id = 1;
		for (Ship ship : player.getShipList()) {
			id = Math.max(id, ship.getId() + 1);
		}
		tank.setId(id);
		tank.setClientId(player.getId());
		tank.setIdGoods(goods.getId());
		tank.setLevel(goods.getLevel());
		tank.setLevelPlayer(player.getLevel());
		tank.setShipType(goods.getShipType());
		tank.setShipModel(goods.getPathModel());
		tank.setShipName(goods.getTitle());
		tank.setShipExperience(0);
		tank.setFuelCost((short) 1);
		tank.setTurrets(new ArrayList<TurretSlot>());
		tank.setCannonID(goods.getCannonGoodsID());
		tank.setTowerID(goods.getTowerGoodsID());
		tank.setEngineID(goods.getEngineGoodsID());
		tank.setTrackID(goods.getTrackGoodsID());
		tank.setArmorID(goods.getArmorGoodsID());
		for (long module : new long[] {goods.getCannonGoodsID(), goods.getTowerGoodsID(), goods.getEngineGoodsID(),
				goods.getTrackGoodsID(), goods.getArmorGoodsID()}) {
			if (find(module) != null) {
				purchased.add(module);
				examined.add(module);
			}
		}
		return tank;
	}

	private void addShells(CannonBallGoods goods, int count) {
		if (player.getCannonBallList() == null) {
			player.setCannonBallList(new ArrayList<CannonBall>());
		}
		for (CannonBall ball : player.getCannonBallList()) {
			if (ball.getSubType() == goods.getSubType()) {
				ball.setCount(ball.getCount() + goods.getCount() * count);
				return;
			}
		}
		CannonBall ball = new CannonBall(goods.getPictureId(), goods.getDamageCoef(), goods.getCount() * count,
				goods.getSubType(), goods.getArmorPiercing());
		ball.setId(goods.getId());
		ball.setTitle(goods.getTitle());
		player.getCannonBallList().add(ball);
	}

	/**
	 * Kept here, apart from the player's client data, whose answers carry no soldiers.
	 */
	private void addSoldiers(SoldierGoods goods, int count) {
		for (SoldierGoods soldier : ownSoldiers) {
			if (soldier.getId() == goods.getId()) {
				soldier.setCount(soldier.getCount() + goods.getCount() * count);
				return;
			}
		}
		SoldierGoods soldier = new SoldierGoods(goods);
		soldier.setCount(goods.getCount() * count);
		ownSoldiers.add(soldier);
	}

	private ClientDataMoneyResponse money() {
		Ship tank = player.getShipList().get(0);
		for (Ship ship : player.getShipList()) {
			tank = ship.isDefaultShip() ? ship : tank;
		}
		return bean(ClientDataMoneyResponse.class, "coins", player.getCoins(), "pearls", player.getPearls(),
				"freeExperience", player.getFreeExperience(), "fuelCurrent", player.getFuelCurrent(),
				"fuelMax", player.getFuelMax(), "fuelRegeneration", player.getFuelRegeneration(),
				"tankExperience", tank.getShipExperience() == null ? 0 : tank.getShipExperience().intValue(),
				"freeSkillPoints", player.getFreeSkillPoints(), "tankSkillPoints", tank.getSkillExperience());
	}

	/**
	 * The goods the player holds, as the login answer and client data carry them.
	 */
	synchronized ClientDataPurchasedGoodsResponse purchasedGoods() {
		List<PurchasedGood> list = new ArrayList<PurchasedGood>();
		for (Long id : purchased()) {
			PurchasedGood good = new PurchasedGood();
			good.setGoodID(id);
			good.setGoodsType(find(id).getGoodsType());
			list.add(good);
		}
		// the amplifiers the player holds
		for (Amplifier held : player.getAmplifierList() == null ? new ArrayList<Amplifier>() : player.getAmplifierList()) {
			PurchasedGood good = new PurchasedGood();
			good.setGoodID(held.getId());
			good.setGoodsType(GoodsType.AMPLIFIER_GOODS);
			list.add(good);
		}
		return bean(ClientDataPurchasedGoodsResponse.class, "purchasedGoodList", list);
	}

	/**
	 * A request with configs saves them for the tank; one without reads them back, or the
	 * default: the whole load in the tank's own shells, none of the shells the player holds.
	 */
	private synchronized AmmoConfigResponse ammo(AmmoConfigRequest request) {
		int tankId = (Integer) get(request, "tankId");
		List<SingleAmmoConfig> configs = (List<SingleAmmoConfig>) get(request, "configs");
		Goods goods = find(tankId);
		int total = goods instanceof TankGoods ? ((TankGoods) goods).getAmmo() : 0;
		if (configs != null) {
			ammo.put(tankId, configs);
		} else if (!ammo.containsKey(tankId)) {
			configs = new ArrayList<SingleAmmoConfig>();
			if (goods instanceof TankGoods) {
				configs.add(bean(SingleAmmoConfig.class, "subtype", ((TankGoods) goods).getAmmoGroupId4(), "count", total));
			}
			for (CannonBall ball : player.getCannonBallList() == null ? new ArrayList<CannonBall>() : player.getCannonBallList()) {
				configs.add(bean(SingleAmmoConfig.class, "subtype", ball.getSubType(), "count", 0));
			}
			ammo.put(tankId, configs);
		}
		return bean(AmmoConfigResponse.class, "totalAmmoSize", total, "configs", ammo.get(tankId));
	}

	/**
	 * As ammo: a request with configs saves them, one without reads them back, by default none of
	 * each soldier the player holds.
	 */
	private synchronized SoldierConfigResponse soldiers(SoldierConfigRequest request) {
		int tankId = (Integer) get(request, "tankId");
		List<SingleSoldierConfig> configs = (List<SingleSoldierConfig>) get(request, "configs");
		Goods goods = find(tankId);
		Integer total = goods instanceof TankGoods ? ((TankGoods) goods).getSoldierCount() : null;
		if (configs != null) {
			soldiers.put(tankId, configs);
		} else if (!soldiers.containsKey(tankId)) {
			configs = new ArrayList<SingleSoldierConfig>();
			for (SoldierGoods soldier : ownSoldiers) {
				configs.add(bean(SingleSoldierConfig.class, "id", (int) soldier.getId(), "count", 0));
			}
			soldiers.put(tankId, configs);
		}
		return bean(SoldierConfigResponse.class, "totalSize", total == null ? 0 : total.intValue(),
				"configs", soldiers.get(tankId));
	}

	/**
	 * A new login (at least five letters) or password (at least five) for the player, asked for by
	 * its login.
	 */
	private synchronized ChangeDefaultDataResponse changeData(ChangeDefaultDataRequest request) {
		ChangeDefaultDataType type = (ChangeDefaultDataType) get(request, "changeDefaultDataType");
		String login = (String) get(request, "login");
		String newPassword = (String) get(request, "password");
		if (type == ChangeDefaultDataType.LOGIN) {
			StatusLogin status = login == null || login.trim().length() < 5 ? StatusLogin.LOGIN_ERROR
					: StatusLogin.LOGIN_SUCCESS;
			if (status == StatusLogin.LOGIN_SUCCESS) {
				player.setLogin(login.trim());
				credentials.accept(player.getLogin(), password);
			}
			return bean(ChangeDefaultDataResponse.class, "statusLogin", status, "login", player.getLogin());
		}
		if (type == ChangeDefaultDataType.PASSWORD) {
			StatusPassword status = !player.getLogin().equals(login) ? StatusPassword.PASSWORD_WRONG
					: newPassword == null || newPassword.trim().length() < 5 ? StatusPassword.PASSWORD_ERROR : StatusPassword.PASSWORD_SUCCESS;
			if (status == StatusPassword.PASSWORD_SUCCESS) {
				password = newPassword.trim();
				credentials.accept(player.getLogin(), password);
			}
			return bean(ChangeDefaultDataResponse.class, "statusPassword", status, "password", password);
		}
		return new ChangeDefaultDataResponse();
	}
}
