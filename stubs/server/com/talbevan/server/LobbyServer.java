package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.bank.AvailableBankRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.bank.BankItem;
import com.talbevan.piratesfight.client.bean.bank.BankItemRequest;
import com.talbevan.piratesfight.client.bean.bank.BankItemResponse;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemRequest;
import com.talbevan.piratesfight.client.bean.tabs.market.GoodItemResponse;
import com.talbevan.piratesfight.client.util.PurchaseResult;
import com.talbevan.tank.common.types.BankServiceType;
import com.talbevan.tank.common.types.MoneyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web server's lobby services (bank, goods), part of the web server stand-in. The
 * bank offers Google Play alone and lists its gold packs; real money is taken by the billing
 * stand-in, which never reports a payment, so nothing here credits the player. Goods priced with
 * setPrice are bought for the one player's game money: the price is taken from the balance, and a
 * balance below the price is refused.
 */
public class LobbyServer {

	private final ClientData player;
	private final Map<Long, Integer> prices = new HashMap<Long, Integer>();

	public LobbyServer(ClientData player) {
		this.player = player;
	}

	public synchronized void setPrice(long goodsId, int coins) {
		prices.put(goodsId, coins);
	}

	public void register(SocialServer.Registry registry) {
		registry.on("/service/available-bank-service", AvailableBankRequest.class, request -> availableBanks());
		registry.on("/service/bank-service", BankItemRequest.class, request -> bankItems());
		registry.on("/service/good-item", GoodItemRequest.class, request -> buy((GoodItemRequest) request));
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
		Integer price = prices.get(request.getGoodsId());
		GoodItemResponse response = new GoodItemResponse();
		response.setDefaultTankID(0L);
		response.setPurchasedIds("");
		if (price == null || request.getMoneyType() != MoneyType.GAMEMANEY) {
			response.setPurchaseResult(PurchaseResult.MONEY_ERROR.name());
		} else if (player.getCoins() < price * Math.max(1, request.getCount())) {
			response.setPurchaseResult(PurchaseResult.NO_MONEY.name());
		} else {
			player.setCoins(player.getCoins() - price * Math.max(1, request.getCount()));
			response.setPurchaseResult(PurchaseResult.OK.name());
			response.setPurchasedIds(String.valueOf(request.getGoodsId()));
		}
		response.setSilverBank(player.getCoins());
		response.setPearls(player.getPearls());
		return response;
	}
}
