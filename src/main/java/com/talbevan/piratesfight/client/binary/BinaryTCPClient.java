/*
 * BinaryClient built on the library's TCPClient: start and stop map to connect and disconnect, and
 * requests join the base client's queue. Each response listener is registered through
 * initializeClass inside a wrapper. The wrapper calls the caller's listener and then resets the
 * shared CachedClassWrapperFactory cache, if one was given. Connection failures at start are
 * logged rather than thrown.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.NPClientConfig;
import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.TCPClient;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.dataserialize.CachedClassWrapperFactory;
import com.talbevan.tank.common.types.ClientType;

public class BinaryTCPClient extends TCPClient implements BinaryClient {

    /**
     * May be null, for example when the client is built by BinaryTCPClientFactory; the wrappers
     * below check for null before resetting the cache.
     */
    private CachedClassWrapperFactory classWrapperFactory;

    public BinaryTCPClient(CachedClassWrapperFactory classWrapperFactory, NPClientConfig config)
            throws ParserInitializeException {
        super(config);
        this.classWrapperFactory = classWrapperFactory;
    }

    public void startClient() {
        // Any exception from connect is logged and swallowed, so startClient always returns
        // normally and the caller gets no failure signal here.
        try {
            super.connect();
        } catch (Exception e) {
            Logger.error("Error start client", e);
        }
    }

    public void stopClient() {
        super.disconnect();
    }

    public void addErrorListener(NPErrorListener errorListener) {
        // Passes the listener to the base class's setErrorListener.
        super.setErrorListener(errorListener);
    }

    public void sendRequest(Request request) {
        super.addRequest(request);
    }

    public void addListener(Class responseClass, final ResponseListener responseListener) throws ParserInitializeException {
        // The caller's listener runs first and the cache is reset after it, so the listener still
        // sees any cached wrappers that were in use while the response was decoded.
        initializeClass(responseClass, new ResponseListener() {
            @Override
            public void onResponse(Object value) {
                responseListener.onResponse(value);

                if (classWrapperFactory != null) {
                    classWrapperFactory.resetCache();
                }
            }
        });
    }

    public ClientType getType() {
        return ClientType.TCP;
    }
}
