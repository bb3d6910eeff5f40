/*
 * Builders whose per-message size is a fixed estimate for the data class, measured once at
 * construction, plus a per-message string count from subclasses that implement StringEstimator.
 */
package com.talbevan.tank.common.net.async.builder;

import com.talbevan.tank.common.net.bean.game.ConfirmedResponse;

public abstract class AutoEstimatedBuilder<ResponseType extends ConfirmedResponse, MessageType> extends ResponseBuilder<ResponseType, MessageType> {
    protected int dataSize;
    protected Class dataType;

    public AutoEstimatedBuilder(Class dataType) {
        this.dataType = dataType;
        // Inside the constructor, instanceof already tests the concrete subclass.
        dataSize = KryoEstimator.getInstance().estimateSize(this.dataType, this instanceof StringEstimator);
    }

    @Override
    public int estimateSize(MessageType data) {
        return dataSize + (this instanceof StringEstimator ? ((StringEstimator) this).estimateStrings(data) : 0);
    }
}
