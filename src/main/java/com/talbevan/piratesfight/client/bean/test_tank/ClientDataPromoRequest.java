/*
 * Empty Simple XML root element; the request carries no attributes or children.
 */
package com.talbevan.piratesfight.client.bean.test_tank;

import org.simpleframework.xml.Root;

@Root(name = "client-data-promo-request")
public class ClientDataPromoRequest {

}
