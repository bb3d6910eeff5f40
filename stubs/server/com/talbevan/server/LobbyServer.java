package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.bank.AvailableBankRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.bank.BankItem;
import com.talbevan.piratesfight.client.bean.bank.BankItemRequest;
import com.talbevan.piratesfight.client.bean.bank.BankItemResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.PremiumAccountRequest;
import com.talbevan.piratesfight.client.bean.client.PremiumAccountResponse;
import com.talbevan.piratesfight.client.bean.client.PremiumItem;
import com.talbevan.piratesfight.client.bean.client.PremiumRequestType;
import com.talbevan.piratesfight.client.bean.client.PremiumTypeResponse;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultRequest;
import com.talbevan.piratesfight.client.bean.client.ShipToDefaultResponse;
import com.talbevan.piratesfight.client.bean.client.TypeResponseToDefault;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferRequest;
import com.talbevan.piratesfight.client.bean.newbie_offer.NewbieOfferResponse;
import com.talbevan.piratesfight.client.bean.rate_app.RateAppRequest;
import com.talbevan.piratesfight.client.bean.rate_app.RateAppResponse;
import com.talbevan.piratesfight.client.bean.simple_economics.SimpleEconomicsRequest;
import com.talbevan.piratesfight.client.bean.simple_economics.SimpleEconomicsResponse;
import com.talbevan.piratesfight.client.bean.tabs.shipyard.Ship;
import com.talbevan.piratesfight.client.bean.test_tank.TestTankRequest;
import com.talbevan.piratesfight.client.bean.test_tank.TestTankResponse;
import com.talbevan.piratesfight.client.bean.test_tank.TestTankResponseStatus;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.common.net.bean.amplifier.AmplifierToDefRequest;
import com.talbevan.tank.common.net.bean.amplifier.AmplifierToDefResponse;
import com.talbevan.tank.common.net.bean.dynamic_offer.DynamicOfferResponse;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientRequest;
import com.talbevan.tank.common.net.bean.notification.NotificationsClientResponse;
import com.talbevan.tank.common.net.bean.notification.PrivateMessage;
import com.talbevan.tank.common.net.bean.offer.dynamic.DynamicOfferRequest;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferRequest;
import com.talbevan.tank.common.net.bean.offer.tank.SkipTankOfferResponse;
import com.talbevan.tank.common.net.bean.referrer.Referrer;
import com.talbevan.tank.common.net.bean.referrer.ReferrerStatisticRequest;
import com.talbevan.tank.common.net.bean.referrer.ReferrerStatisticResponse;
import com.talbevan.tank.common.types.BankServiceType;
import com.talbevan.tank.common.types.OfferResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.LongConsumer;

/**
 * Stand-in for the web server's lobby services (bank, hangar), part of the web server stand-in. The
 * bank offers Google Play alone and lists its gold packs; real money is taken by the billing
 * stand-in, which never reports a payment, so nothing here credits the player (goods are sold by
 * ShopServer). The hangar's services keep their state for the run: the player's default tank, the
 * notifications not yet fetched (each is fetched once; no warnings) and the offer set with
 * setOffer, bought for gold; premium days, battles or premium for ever are sold for gold;
 * simple-economics battles (shown when the player's "sem" is set) are sold for gold for the default
 * tank. The newbie offer, silver for gold, is offered while the player's newbie offer time
 * (setNewbieOfferLeft) runs, and once bought no more. Who referred the player is asked until the
 * player saves a choice or puts the question off. The skip-tank offer (setSkipTankOffer), a tank
 * for gold, is bought or refused once; an amplifier the player holds becomes the default; the
 * player is asked to rate the app when setRateApp says so, and a rating with a bonus gives
 * RATE_APP_GOLD gold. A test drive is granted, in the player's current tank.
 */
public class LobbyServer {

	/**
	 * The premium offers: days, battles and their price in gold; and premium for ever.
	 */
	private static final int[][] PREMIUM = {{1, 10, 10}, {7, 50, 50}};
	private static final int PREMIUM_INFINITY = 500;
	/**
	 * The simple-economics battles one purchase gives, and its price in gold (the tanks' "sep").
	 */
	private static final int SIMPLE_ECONOMICS_BATTLES = 10;
	static final int SIMPLE_ECONOMICS_PRICE = 30;
	/**
	 * The newbie offer: silver, its price in gold and its old price.
	 */
	private static final int[] NEWBIE_OFFER = {1000, 20, 40};
	/**
	 * The gold for rating the app, when asked with a bonus.
	 */
	private static final int RATE_APP_GOLD = 5;

	private final ClientData player;
	private final List<PrivateMessage> notifications = new ArrayList<PrivateMessage>();
	private DynamicOfferResponse offer;
	private final Map<Long, Integer> simpleEconomics = new HashMap<Long, Integer>();
	private ReferrerStatisticRequest referrer;
	private SkipTankOfferResponse skipTankOffer;
	/**
	 * Gives the player a tank by its goods id, as the shop does.
	 */
	LongConsumer giveTank;
	private Boolean rateApp;

	public LobbyServer(ClientData player) {
		this.player = player;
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

	/**
	 * Offers the player the tank of the given goods for gold, or takes the offer back with tank 0.
	 */
	public synchronized void setSkipTankOffer(long tank, int gold) {
		skipTankOffer = null;
		if (tank > 0) {
			skipTankOffer = new SkipTankOfferResponse(OfferResult.OK);
			skipTankOffer.setOfferID(System.nanoTime());
			skipTankOffer.setTankID(tank);
			skipTankOffer.setPrice(gold);
		}
	}

	/**
	 * Asks the player to rate the app, with or without RATE_APP_GOLD for it, or no more with null.
	 */
	public synchronized void setRateApp(Boolean withGoldBonus) {
		rateApp = withGoldBonus;
	}

	public void register(SocialServer.Registry registry) {
		registry.on("/service/ship-to-default", ShipToDefaultRequest.class, request -> toDefault((ShipToDefaultRequest) request));
		registry.on("/service/client/notifications/get", NotificationsClientRequest.class, request -> notifications());
		registry.on("/service/client/notifications/warnings", NotificationsClientRequest.class,
				request -> new NotificationsClientResponse());
		registry.on("/service/dynamic-offer/get", DynamicOfferRequest.class, request -> getOffer());
		registry.on("/service/dynamic-offer/buy", DynamicOfferRequest.class, request -> buyOffer((DynamicOfferRequest) request));
		registry.on("/service/skip-tank-offer/get", SkipTankOfferRequest.class, request -> skipTankOffer(null, null));
		registry.on("/service/skip-tank-offer/buy", SkipTankOfferRequest.class, request -> skipTankOffer((SkipTankOfferRequest) request, true));
		registry.on("/service/skip-tank-offer/cancel", SkipTankOfferRequest.class, request -> skipTankOffer((SkipTankOfferRequest) request, false));
		registry.on("/service/amplifier/to-def", AmplifierToDefRequest.class, request -> amplifierToDefault((AmplifierToDefRequest) request));
		registry.on("/service/rate-app-service/get", RateAppRequest.class, request -> rateApp(false));
		registry.on("/service/rate-app-service", RateAppRequest.class, request -> rateApp(true));
		// no tank is lent for a test drive: the client then enters a battle in the current tank
		registry.on("/service/test-tank-service", TestTankRequest.class, request -> {
			TestTankResponse response = new TestTankResponse();
			response.setResponseStatus(TestTankResponseStatus.SUCCESS);
			return response;
		});
		registry.on("/service/newbie-offer/get", NewbieOfferRequest.class, request -> newbieOffer());
		registry.on("/service/newbie-offer/buy", NewbieOfferRequest.class, request -> buyNewbieOffer());
		registry.on("/service/premium-account", PremiumAccountRequest.class, request -> premium((PremiumAccountRequest) request));
		registry.on("/service/available-bank-service", AvailableBankRequest.class, request -> availableBanks());
		registry.on("/service/bank-service", BankItemRequest.class, request -> bankItems());
		registry.on("/service/simple-economics/get", SimpleEconomicsRequest.class, request -> simpleEconomics(false));
		registry.on("/service/simple-economics/buy", SimpleEconomicsRequest.class, request -> simpleEconomics(true));
		registry.on("/service/referrer-statistic/get", ReferrerStatisticRequest.class, request -> referrers());
		registry.on("/service/referrer-statistic/save", ReferrerStatisticRequest.class,
				request -> referrer((ReferrerStatisticRequest) request, "Thank you!"));
		registry.on("/service/referrer-statistic/cancel", ReferrerStatisticRequest.class,
				request -> referrer(new ReferrerStatisticRequest(), null));
	}

	/**
	 * The player's answer to who referred them: the choice and comment saved, an empty one when the
	 * question was put off, null while it is still asked.
	 */
	public synchronized ReferrerStatisticRequest getReferrer() {
		return referrer;
	}

	private synchronized ReferrerStatisticResponse referrers() {
		ReferrerStatisticResponse response = new ReferrerStatisticResponse();
		if (referrer == null) {
			List<Referrer> referrers = new ArrayList<Referrer>();
			referrers.add(new Referrer("Google Play"));
			referrers.add(new Referrer("A friend", "Friend's login"));
			response.setTitle("How did you find the game?");
			response.setReferrers(referrers);
		}
		return response;
	}

	private synchronized ReferrerStatisticResponse referrer(ReferrerStatisticRequest request, String message) {
		referrer = request;
		ReferrerStatisticResponse response = new ReferrerStatisticResponse();
		response.setMsg(message);
		return response;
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

	/**
	 * The premium prices, and premium days, battles or premium for ever bought for gold.
	 */
	private synchronized PremiumAccountResponse premium(PremiumAccountRequest request) {
		try {
			List<PremiumItem> items = new ArrayList<PremiumItem>();
			int price = request.getType() == PremiumRequestType.BUY_INFINITY ? PREMIUM_INFINITY : 0;
			for (int[] item : PREMIUM) {
				items.add(WebServer.bean(PremiumItem.class, "days", item[0], "battles", item[1], "price", item[2]));
				if (request.getType() == PremiumRequestType.BUY && request.getDays() == item[0]
						|| request.getType() == PremiumRequestType.BUY_BATTLES && request.getDays() == item[1]) {
					price = item[2];
				}
			}
			PremiumTypeResponse result = PremiumTypeResponse.OK;
			if (request.getType() == PremiumRequestType.GET_PRICES) {
				return WebServer.bean(PremiumAccountResponse.class, "typeResponse", result, "infinityPrice", PREMIUM_INFINITY,
						"premiumItemList", items);
			} else if (price == 0) {
				result = PremiumTypeResponse.CANCELED;
			} else if (player.getPearls() < price) {
				result = PremiumTypeResponse.NOT_MONEY;
			} else {
				player.setPearls(player.getPearls() - price);
				if (request.getType() == PremiumRequestType.BUY) {
					player.setPremiumDays(player.getPremiumDays() + TimeUnit.DAYS.toMillis(request.getDays()));
				} else if (request.getType() == PremiumRequestType.BUY_BATTLES) {
					player.setPremiumBattles(player.getPremiumBattles() + request.getDays());
				} else {
					player.setPremiumInfinity(true);
				}
			}
			return WebServer.bean(PremiumAccountResponse.class, "typeResponse", result);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The simple-economics battles left per tank goods, and a purchase of more for the default tank.
	 */
	private synchronized SimpleEconomicsResponse simpleEconomics(boolean buy) {
		long tank = 0;
		for (Ship ship : player.getShipList()) {
			tank = ship.isDefaultShip() ? ship.getIdGoods() : tank;
		}
		SimpleEconomicsResponse response = new SimpleEconomicsResponse();
		if (buy && player.getPearls() < SIMPLE_ECONOMICS_PRICE) {
			response.setPurchaseResult(PurchaseResult.NO_MONEY);
		} else if (buy) {
			player.setPearls(player.getPearls() - SIMPLE_ECONOMICS_PRICE);
			simpleEconomics.merge(tank, SIMPLE_ECONOMICS_BATTLES, Integer::sum);
			response.setPurchaseResult(PurchaseResult.OK);
		}
		response.setBattlesNumber(SIMPLE_ECONOMICS_BATTLES);
		response.setLeftBattles(simpleEconomics.getOrDefault(tank, 0));
		response.setCountMap(new HashMap<Long, Integer>(simpleEconomics));
		return response;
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

	/**
	 * The offer, or with buy set its purchase for gold and with buy false its refusal; either ends it.
	 */
	private synchronized SkipTankOfferResponse skipTankOffer(SkipTankOfferRequest request, Boolean buy) {
		if (buy == null && skipTankOffer != null) {
			return skipTankOffer;
		} else if (buy == null || skipTankOffer == null || skipTankOffer.getOfferID() != request.getId()) {
			return new SkipTankOfferResponse(OfferResult.NOT_ACTIVE);
		} else if (buy && player.getPearls() < skipTankOffer.getPrice()) {
			return new SkipTankOfferResponse(OfferResult.PURCHASE_NO_MONEY);
		}
		if (buy) {
			player.setPearls(player.getPearls() - skipTankOffer.getPrice());
			giveTank.accept(skipTankOffer.getTankID());
		}
		skipTankOffer = null;
		return new SkipTankOfferResponse(buy ? OfferResult.PURCHASE_OK : OfferResult.PURCHASE_CANCEL);
	}

	/**
	 * An amplifier the player holds becomes the default one.
	 */
	private synchronized AmplifierToDefResponse amplifierToDefault(AmplifierToDefRequest request) {
		AmplifierToDefResponse response = new AmplifierToDefResponse();
		response.setTypeResponseDefault(TypeResponseToDefault.CANCEL);
		if (player.getAmplifierById(request.getId()) != null) {
			player.setDefaultAmplifierID(request.getId());
			response.setTypeResponseDefault(TypeResponseToDefault.OK);
		}
		return response;
	}

	/**
	 * Whether to ask for a rating and with a bonus; once rated, the bonus is given and no more asked.
	 */
	private synchronized RateAppResponse rateApp(boolean rated) {
		RateAppResponse response = new RateAppResponse();
		if (!rated) {
			response.setWithGoldBonus(rateApp);
		} else if (rateApp != null) {
			player.setPearls(player.getPearls() + (rateApp ? RATE_APP_GOLD : 0));
			rateApp = null;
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

	private synchronized NewbieOfferResponse newbieOffer() {
		NewbieOfferResponse response = new NewbieOfferResponse();
		if (player.getNewbieOfferLeft() > 0) {
			response.setOfferMsg(NEWBIE_OFFER[0] + " silver");
			response.setOfferPrice(NEWBIE_OFFER[1]);
			response.setOldPrice(NEWBIE_OFFER[2]);
		}
		return response;
	}

	private synchronized NewbieOfferResponse buyNewbieOffer() {
		NewbieOfferResponse response = new NewbieOfferResponse();
		response.setPurchaseResult(PurchaseResult.OK);
		if (player.getNewbieOfferLeft() <= 0) {
			response.setPurchaseResult(PurchaseResult.CANCEL);
		} else if (player.getPearls() < NEWBIE_OFFER[1]) {
			response.setPurchaseResult(PurchaseResult.NO_MONEY);
		} else {
			player.setPearls(player.getPearls() - NEWBIE_OFFER[1]);
			player.setCoins(player.getCoins() + NEWBIE_OFFER[0]);
			player.setNewbieOfferLeft(0L);
		}
		return response;
	}
}
