package com.talbevan.piratesfight.client.bean.tabs.market;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The reply to a ship place purchase. Its required status attribute maps onto
 * ShipBuyNewPlaceStatus, so a missing status fails deserialization.
 */
@Root(name = "ship-buy-place-response")
public class ShipBuyNewPlaceResponse {

	@Attribute(name = "status", required = true)
	private ShipBuyNewPlaceStatus status;

	public ShipBuyNewPlaceStatus getStatus() {
		return status;
	}

	public void setStatus(ShipBuyNewPlaceStatus status) {
		this.status = status;
	}
}
