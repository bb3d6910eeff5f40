package com.talbevan.piratesfight.client.bean.tabs.market;

/**
 * The possible results of buying a new ship place.
 */
public enum ShipBuyNewPlaceStatus {
	OK, NO_MONEY, CANCELED
}
