/*
 * Holds one award a player received: its id, a step value, a message id and its own
 * ConfirmedContainer. PlayerFrag.addAward(long, long) creates these and numbers message ids from 1
 * by list position; setMessageId can renumber one later.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.async.confirm.ConfirmedContainer;

public class PlayerAward {
    protected ConfirmedContainer confirmations = new ConfirmedContainer();
    protected long id;
    protected long step;
    protected int messageId;

    /**
     * Package-private, so only classes in this package can create an award.
     */
    PlayerAward(long id, long step, int messageId) {
        this.id = id;
        this.step = step;
        this.messageId = messageId;
    }

    public ConfirmedContainer getConfirmations() {
        return confirmations;
    }

    public long getId() {
        return id;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getStep() {
        return step;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
