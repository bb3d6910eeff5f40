package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.bank.AvailableBankRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.bank.BankItem;
import com.talbevan.piratesfight.client.bean.bank.BankItemRequest;
import com.talbevan.piratesfight.client.bean.bank.BankItemResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyRequest;
import com.talbevan.piratesfight.client.bean.client.ClientDataMoneyResponse;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultRequest;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultResponse;
import com.talbevan.piratesfight.client.bean.client.TypeResponseToDefault;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferRequest;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferResponse;
import com.talbevan.piratesfight.client.bean.progress.ProgressAction;
import com.talbevan.piratesfight.client.bean.progress.ProgressActionResponse;
import com.talbevan.piratesfight.client.bean.progress.ProgressStatus;
import com.talbevan.piratesfight.client.bean.progress.Tree;
import com.talbevan.piratesfight.client.bean.progress.TreeItem;
import com.talbevan.piratesfight.client.bean.progress.TreeItemStatus;
import com.talbevan.piratesfight.client.bean.progress.TreeLink;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.bean.tabs.market.PurchasedGood;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.piratesfight.client.activity.tabs.shop.TypeOperation;
import com.talbevan.tank.common.net.bean.dynamic_offer.DynamicOfferResponse;
import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientRequest;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientResponse;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.net.bean.offer.dynamic.DynamicOfferRequest;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferRequest;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferResponse;
import com.talbevan.tank.common.net.bean.progress.WebProgressRequest;
import com.talbevan.tank.common.net.bean.progress.WebProgressResponse;
import com.talbevan.tank.common.types.GoodsType;
import com.talbevan.tank.common.types.BankServiceType;
import com.talbevan.tank.common.types.MoneyType;
import com.talbevan.tank.common.types.OfferResult;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web server's lobby services (bank, goods), part of the web server stand-in. The
 * bank offers Google Play alone and lists its gold packs; real money is taken by the billing
 * stand-in, which never reports a payment, so nothing here credits the player. Goods of the web
 * server's catalog are bought for the one player's game money at their coin cost: the price is taken
 * from the balance, and a balance below the price is refused. Each tank's module tree holds the
 * catalog's modules of that tank; a module given an experience price with close() stands closed
 * until the player opens it for that experience (the tank's own first, then free experience), and a
 * closed module is not sold. The hangar's services keep their state for the run: the
 * player's default tank, the notifications not yet fetched (each is fetched once) and the offer set
 * with setOffer, bought for gold.
 */
public class LobbyServer {

	private static final List<GoodsType> MODULES = Arrays.asList(GoodsType.CANNONS, GoodsType.TOWER, GoodsType.SAILS,
			GoodsType.TRACK, GoodsType.ARMORS);

	private final ClientData player;
	private final Collection<Goods> catalog;
	private final Map<Long, Integer> closed = new HashMap<Long, Integer>();
	private final List<PurchasedGood> purchased = new ArrayList<PurchasedGood>();
	private final List<PrivateMessage> notifications = new ArrayList<PrivateMessage>();
	private DynamicOfferResponse offer;

	public LobbyServer(ClientData player, Collection<Goods> catalog) {
		this.player = player;
		this.catalog = catalog;
	}

	/**
	 * The goods the player owns, bought or given, which the auth answer lists.
	 */
	public synchronized List<PurchasedGood> getPurchased() {
		return new ArrayList<PurchasedGood>(purchased);
	}

	public synchronized void own(long... goodsIds) {
		for (long id : goodsIds) {
			PurchasedGood good = new PurchasedGood();
			good.setGoodID(id);
			good.setGoodsType(find(id).getGoodsType());
			purchased.add(good);
		}
	}

	/**
	 * Closes a module in its tank's tree until it is opened for the given experience; a closed
	 * module is not the player's.
	 */
	public synchronized void close(long goodsId, int experience) {
		closed.put(goodsId, experience);
		purchased.removeIf(good -> good.getGoodID() == goodsId);
	}

	public synchronized void addNotification(String message) {
		PrivateMessage notification = new PrivateMessage();
		notification.setMessage(message);
		notifications.add(notification);
	}

	/**
	 * Offers the player coins for gold, or takes the offer back with coins 0.
	 */
	public synchronized void setOffer(int coins, int gold) {
		offer = null;
		if (coins > 0) {
			offer = new DynamicOfferResponse(OfferResult.OK);
			offer.setId(System.nanoTime());
			offer.setCoins(coins);
			offer.setOfferPrice(gold);
			offer.setOldPrice(gold * 2);
			offer.setLeftTime(24 * 3600 * 1000L);
		}
	}

	public void register(SocialServer.Registry registry) {
		registry.on("/service/ship-to-default", ShipToDefaultRequest.class, request -> toDefault((ShipToDefaultRequest) request));
		registry.on("/service/client/notifications/get", NotificationsClientRequest.class, request -> notifications());
		registry.on("/service/dynamic-offer/get", DynamicOfferRequest.class, request -> getOffer());
		registry.on("/service/dynamic-offer/buy", DynamicOfferRequest.class, request -> buyOffer((DynamicOfferRequest) request));
		registry.on("/service/skip-tank-offer/get", SkipTankOfferRequest.class, request -> new SkipTankOfferResponse(OfferResult.NOT_ACTIVE));
		registry.on("/service/newbie-offer/get", NewbieOfferRequest.class, request -> new NewbieOfferResponse());
		registry.on("/service/available-bank-service", AvailableBankRequest.class, request -> availableBanks());
		registry.on("/service/bank-service", BankItemRequest.class, request -> bankItems());
		registry.on("/service/good-item", GoodItemRequest.class, request -> buy((GoodItemRequest) request));
		registry.on("/service/client-data-money", ClientDataMoneyRequest.class, request -> money());
		registry.on("/service/progress-action", ProgressRequest.class, request -> progress((ProgressRequest) request));
		registry.on("/service/progress/get-module-examine-price", WebProgressRequest.class,
				request -> prices(null, closed.getOrDefault(((WebProgressRequest) request).getId(), 0), 0));
		registry.on("/service/progress/get-module-purchase-price", WebProgressRequest.class,
				request -> prices(find(((WebProgressRequest) request).getId()), 0, 0));
		registry.on("/service/progress/get-module-purchase-price-by-goods", WebProgressRequest.class,
				request -> prices(find(((WebProgressRequest) request).getId()), 0, 0));
	}

	private AvailableBankResponse availableBanks() {
		AvailableBankResponse response = new AvailableBankResponse();
		List<String> services = new ArrayList<String>();
		services.add(BankServiceType.GOOGLE_PLAY.name());
		response.setAvailableBankServiceList(services);
		return response;
	}

	private BankItemResponse bankItems() {
		List<BankItem> items = new ArrayList<BankItem>();
		for (int pearls : new int[] {50, 250}) {
			BankItem item = new BankItem();
			item.setId(items.size() + 1);
			item.setPearls(pearls);
			item.setPrice(pearls * 10 - 1);
			item.setGoogleCheckoutID("gold_" + pearls);
			items.add(item);
		}
		BankItemResponse response = new BankItemResponse();
		response.setBankItemList(items);
		return response;
	}

	private synchronized GoodItemResponse buy(GoodItemRequest request) {
		Goods goods = find(request.getGoodsId());
		int price = goods == null ? 0 : goods.getCoinCost();
		GoodItemResponse response = new GoodItemResponse();
		response.setDefaultTankID(0L);
		response.setPurchasedIds("");
		if (request.getTypeOperation() != TypeOperation.BUY) {
			response.setPurchaseResult(PurchaseResult.CANCEL.name());
		} else if (price <= 0 || request.getMoneyType() != MoneyType.GAMEMANEY) {
			response.setPurchaseResult(PurchaseResult.MONEY_ERROR.name());
		} else if (closed.containsKey(goods.getId())) {
			response.setPurchaseResult(PurchaseResult.NOT_OPEN.name());
		} else if (player.getCoins() < price * Math.max(1, request.getCount())) {
			response.setPurchaseResult(PurchaseResult.NO_MONEY.name());
		} else {
			player.setCoins(player.getCoins() - price * Math.max(1, request.getCount()));
			response.setPurchaseResult(PurchaseResult.OK.name());
			own(goods.getId());
			response.setPurchasedIds(String.valueOf(request.getGoodsId()));
		}
		response.setSilverBank(player.getCoins());
		response.setPearls(player.getPearls());
		return response;
	}

	/**
	 * The player's balances after a purchase.
	 */
	private synchronized ClientDataMoneyResponse money() {
		try {
			return WebServer.bean(ClientDataMoneyResponse.class, "coins", player.getCoins(), "pearls", player.getPearls(),
					"freeExperience", player.getFreeExperience(), "fuelCurrent", player.getFuelCurrent(),
					"fuelMax", player.getFuelMax(), "fuelRegeneration", player.getFuelRegeneration());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized ShipToDefaultResponse toDefault(ShipToDefaultRequest request) {
		ShipToDefaultResponse response = new ShipToDefaultResponse();
		response.setTypeResponseDefault(TypeResponseToDefault.CANCEL);
		for (Ship ship : player.getShipList()) {
			if (ship.getId() == request.getShipId()) {
				for (Ship other : player.getShipList()) {
					other.setDefaultShip(other == ship);
				}
				response.setTypeResponseDefault(TypeResponseToDefault.OK);
			}
		}
		return response;
	}

	private synchronized NotificationsClientResponse notifications() {
		NotificationsClientResponse response = new NotificationsClientResponse();
		response.setNotifications(new ArrayList<PrivateMessage>(notifications));
		notifications.clear();
		return response;
	}

	private synchronized DynamicOfferResponse getOffer() {
		return offer != null ? offer : new DynamicOfferResponse(OfferResult.NOT_ACTIVE);
	}

	private synchronized DynamicOfferResponse buyOffer(DynamicOfferRequest request) {
		if (offer == null || offer.getId() != request.getId()) {
			return new DynamicOfferResponse(OfferResult.NOT_ACTIVE);
		}
		if (player.getPearls() < offer.getOfferPrice()) {
			return new DynamicOfferResponse(OfferResult.PURCHASE_NO_MONEY);
		}
		player.setPearls(player.getPearls() - offer.getOfferPrice());
		player.setCoins(player.getCoins() + offer.getCoins());
		offer = null;
		return new DynamicOfferResponse(OfferResult.PURCHASE_OK);
	}

	/**
	 * The progress-action request as the client writes it (the client's bean has no constructor
	 * that a reader can use).
	 */
	@Root(name = "progress-action-request")
	public static class ProgressRequest {
		@Attribute(name = "pa")
		ProgressAction action;
		@Attribute(name = "shipID", required = false)
		Long shipID;
		@Attribute(name = "treeItemID", required = false)
		Long treeItemID;
	}

	private synchronized Goods find(long goodsId) {
		for (Goods goods : catalog) {
			if (goods.getId() == goodsId) {
				return goods;
			}
		}
		return null;
	}

	private WebProgressResponse prices(Goods goods, int experience, int pearls) {
		WebProgressResponse response = new WebProgressResponse();
		response.setPrice1(goods == null ? experience : goods.getCoinCost());
		response.setPrice2(goods == null ? pearls : goods.getEuroCost());
		return response;
	}

	/**
	 * The tree of a tank (shipID: its goods id), a module's item (shipID: the module's goods id),
	 * and opening a module for experience. A tree item has the id of its goods.
	 */
	private synchronized ProgressActionResponse progress(ProgressRequest request) {
		ProgressActionResponse response = new ProgressActionResponse();
		response.setStatus(ProgressStatus.ERROR);
		Goods goods = request.shipID == null ? null : find(request.shipID);
		if (request.action == ProgressAction.GET_TREE && goods != null && goods.getGoodsType() == GoodsType.SHIPS) {
			Tree tree = new Tree();
			tree.setId(goods.getId());
			tree.setShipID(goods.getId());
			tree.setTreeItems(new ArrayList<TreeItem>());
			tree.setTreeLinks(new ArrayList<TreeLink>());
			tree.getTreeItems().add(item(goods, 0));
			for (Goods module : catalog) {
				if (module.getShipID() == goods.getId() && MODULES.contains(module.getGoodsType())) {
					TreeLink link = new TreeLink();
					link.setId(module.getId());
					link.setFromTreeItemID(tree.getTreeItems().get(tree.getTreeItems().size() - 1).getId());
					link.setToTreeItemID(module.getId());
					tree.getTreeLinks().add(link);
					tree.getTreeItems().add(item(module, tree.getTreeItems().size()));
				}
			}
			tree.setCountRow(1);
			tree.setCountColumn(tree.getTreeItems().size());
			response.setTree(tree);
			response.setStatus(ProgressStatus.OK);
		} else if (request.action == ProgressAction.GET_TREE) {
			response.setStatus(ProgressStatus.TREE_NOT_EXIST);
		} else if (request.action == ProgressAction.GET_TREE_ITEM_BY_GOODS && goods != null) {
			response.setTreeItem(item(goods, 0));
			response.setStatus(ProgressStatus.OK);
		} else if (request.action == ProgressAction.OPEN_ITEM && request.treeItemID != null) {
			response.setStatus(open(request.treeItemID));
		} else if (request.action == ProgressAction.OPEN_ITEM_BY_PEARLS) {
			response.setStatus(ProgressStatus.NO_PEARLS_FOR_OPEN);
		}
		return response;
	}

	private TreeItem item(Goods goods, int column) {
		TreeItem item = new TreeItem();
		item.setId(goods.getId());
		item.setTreeID(goods.getGoodsType() == GoodsType.SHIPS ? goods.getId() : goods.getShipID());
		item.setGoodID(goods.getId());
		item.setGoodsType(goods.getGoodsType());
		item.setY(column);
		item.setExperiencePrice(closed.getOrDefault(goods.getId(), 0));
		item.setStatus(closed.containsKey(goods.getId()) ? TreeItemStatus.AVAILABLE_FOR_OPEN : TreeItemStatus.OPEN);
		return item;
	}

	private ProgressStatus open(long goodsId) {
		Integer price = closed.get(goodsId);
		Ship tank = null;
		for (Ship ship : player.getShipList()) {
			if (ship.isDefaultShip()) {
				tank = ship;
			}
		}
		int shipExperience = tank == null || tank.getShipExperience() == null ? 0 : tank.getShipExperience();
		if (price == null) {
			return ProgressStatus.NOT_AVAILABLE_FOR_OPEN;
		} else if (shipExperience + player.getFreeExperience() < price) {
			return ProgressStatus.NOT_EXPERIENCE_FOR_OPEN;
		}
		if (tank != null) {
			tank.setShipExperience(Math.max(0, shipExperience - price));
		}
		player.setFreeExperience(player.getFreeExperience() - Math.max(0, price - shipExperience));
		closed.remove(goodsId);
		return ProgressStatus.OK;
	}
}
