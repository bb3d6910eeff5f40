/*
 * An empty request that carries no data; only its XML root name leave-game-request identifies it.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Root;

@Root(name = "leave-game-request")
public class LeaveGameRequest {
}
