/*
 * An empty XML root element named ship-list-request, with no fields.
 */
package com.talbevan.piratesfight.client.bean.tabs.shipyard;

import org.simpleframework.xml.Root;

@Root(name = "ship-list-request")
public class ShipListRequest{

}
