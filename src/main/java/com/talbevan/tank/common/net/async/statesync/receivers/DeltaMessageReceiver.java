/*
 * A Receiver that can also take a whole DeltaMessage tagged with its source id and message id.
 */
package com.talbevan.tank.common.net.async.statesync.receivers;

import com.talbevan.tank.common.net.bean.game.DeltaMessage;

public interface DeltaMessageReceiver<MessageType> extends Receiver<MessageType> {
    public void receiveDeltaMessage(int sourceId, int messageId, DeltaMessage message);
}
