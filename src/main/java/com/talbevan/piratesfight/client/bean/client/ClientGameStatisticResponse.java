/*
 * Serializes to an empty client-game-statistic-response element, so the element itself is the
 * whole reply.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Root;

@Root(name = "client-game-statistic-response")
public class ClientGameStatisticResponse {
}
