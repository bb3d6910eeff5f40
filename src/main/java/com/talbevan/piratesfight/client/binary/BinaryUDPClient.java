/*
 * BinaryClient built on KryoMarshaledUDPClient for the given protocol version. Start and stop are
 * passed to the base client, and requests join its queue. Response listeners are wrapped the same
 * way as in BinaryTCPClient, with a cache reset after each response when a
 * CachedClassWrapperFactory is present. Start failures are logged instead of thrown.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.np.client.udp.UDPClientConfig;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.dataserialize.CachedClassWrapperFactory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

import java.net.UnknownHostException;

public class BinaryUDPClient extends KryoMarshaledUDPClient implements BinaryClient {

    /**
     * Null when built by BinaryUDPClientFactory, which passes null here.
     */
    private CachedClassWrapperFactory classWrapperFactory;

    public BinaryUDPClient(UDPClientConfig config, CachedClassWrapperFactory classWrapperFactory, ProtocolVersion protocolVersion) throws UnknownHostException {
        super(config, protocolVersion);
        this.classWrapperFactory = classWrapperFactory;
    }

    public void startClient() {
        // Exceptions from start are logged and swallowed, so the caller cannot tell from this call
        // whether the client started.
        try {
            super.start();
        } catch (Exception e) {
            Logger.error("Error start client", e);
        }
    }

    public void stopClient() {
        super.stop();
    }

    /**
     * Does nothing with the listener; BinaryUDPClientFactory sets the error listener directly
     * through setErrorListener instead.
     */
    public void addErrorListener(NPErrorListener errorListener) {
    }

    public void sendRequest(Request request) {
        super.addRequest(request);
    }

    public void addListener(Class responseClass, final ResponseListener responseListener) throws ParserInitializeException {
        // The caller's listener runs before the cache reset, so it still sees the cached state
        // produced while decoding.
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
        return ClientType.UDP;
    }

}
