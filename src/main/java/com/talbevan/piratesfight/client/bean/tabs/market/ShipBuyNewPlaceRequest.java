package com.talbevan.piratesfight.client.bean.tabs.market;

import org.simpleframework.xml.Root;

/**
 * An XML request that carries no fields, only its root element name.
 */
@Root(name = "ship-buy-place-request")
public class ShipBuyNewPlaceRequest {
}
