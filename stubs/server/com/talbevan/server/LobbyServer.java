package com.talbevan.server;

import com.talbevan.piratesfight.client.bean.bank.AvailableBankRequest;
import com.talbevan.piratesfight.client.bean.bank.AvailableBankResponse;
import com.talbevan.piratesfight.client.bean.bank.BankItem;
import com.talbevan.piratesfight.client.bean.bank.BankItemRequest;
import com.talbevan.piratesfight.client.bean.bank.BankItemResponse;
import com.talbevan.tank.common.types.BankServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the web server's lobby services (bank), part of the web server stand-in. The bank
 * offers Google Play alone and lists its gold packs; real money is taken by the billing stand-in,
 * which never reports a payment, so nothing here credits the player.
 */
public class LobbyServer {

	public void register(SocialServer.Registry registry) {
		registry.on("/service/available-bank-service", AvailableBankRequest.class, request -> availableBanks());
		registry.on("/service/bank-service", BankItemRequest.class, request -> bankItems());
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
}
