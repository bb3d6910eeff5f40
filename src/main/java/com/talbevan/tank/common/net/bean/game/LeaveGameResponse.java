package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Root;

/**
 * Carries no fields; the answer to a LeaveGameRequest.
 */
@Root(name = "leave-game-response")
public class LeaveGameResponse {
}
