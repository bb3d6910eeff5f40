package com.talbevan.tank.common.net.async.builder;

/**
 * Данный билдер имеет строку, подсчитать количество строк с типом данных
 */
public interface StringEstimator<MessageType> {
    /**
     * This returns the extra bytes for the message's string contents, added on top of the fixed
     * estimate.
     */
    int estimateStrings(MessageType message);
}
