/*
 * Serializes to an empty client-data-money-request element, so the element name alone carries the
 * request.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

@Root(name = "client-data-money-request")
public class ClientDataMoneyRequest {
}
