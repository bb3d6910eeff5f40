/*
 * Drives a game conversation: firstRequest gives the opening request, and onResponse takes each
 * response and returns the next request.
 */
package com.talbevan.piratesfight.client.binary;

import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;

public interface GameClient<TRequest extends GameRequest, TResponse extends TankGameResponse> {

    TRequest firstRequest();

    TRequest onResponse(TResponse response, boolean isFirstSession);

}
