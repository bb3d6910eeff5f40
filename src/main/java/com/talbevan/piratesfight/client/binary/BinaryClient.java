/*
 * Common contract for game clients over HTTP, TCP or UDP. It covers starting and stopping, queuing
 * requests, registering a response listener for each response class and error listeners.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.tank.common.types.ClientType;

public interface BinaryClient {
    void startClient();

    void stopClient();

    void sendRequest(Request request);

    /**
     * Ties one listener to a response class; implementations may throw if the class cannot be
     * prepared for parsing.
     */
    void addListener(Class c, ResponseListener listener) throws ParserInitializeException;

    void addErrorListener(NPErrorListener errorListener);

    ClientType getType();

}
