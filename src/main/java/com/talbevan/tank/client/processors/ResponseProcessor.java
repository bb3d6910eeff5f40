/*
 * Contract for anything that consumes one confirmed response.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;

public interface ResponseProcessor<ResponseT extends ConfirmedResponse> {

    void process(ResponseT response);

}
