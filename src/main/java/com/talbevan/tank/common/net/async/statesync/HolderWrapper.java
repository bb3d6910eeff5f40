/*
 * Configuration bundle used by HolderGenerator: the holder to read, the policy deciding
 * visibility, the mapper turning messages into deltas, and the receiver id they are addressed to.
 */
package com.talbevan.tank.common.net.async.statesync;

public class HolderWrapper {
    private InteractionPolicy policy;
    private MessageHolder holder;
    private MessageMapper mapper;
    /**
     * Written into every DeltaMessage mapped from this holder as its receiver id.
     */
    private int receiverId;

    public InteractionPolicy getPolicy() {
        return policy;
    }

    public MessageHolder getHolder() {
        return holder;
    }

    public void setPolicy(InteractionPolicy policy) {
        this.policy = policy;
    }

    public void setHolder(MessageHolder holder) {
        this.holder = holder;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setMapper(MessageMapper mapper) {
        this.mapper = mapper;
    }

    public MessageMapper getMapper() {
        return mapper;
    }

    public int getReceiverId() {
        return receiverId;
    }
}
