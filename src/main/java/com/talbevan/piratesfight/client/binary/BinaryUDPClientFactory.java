/*
 * Builds a BinaryUDPClient for a host, port, session ID and protocol version. It sets a fixed UDP
 * package length, registers the authorization types and attaches the error listener. Any exception
 * is logged and turns into a null return.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.np.client.udp.UDPClientConfig;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.AuthorizationResponse;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class BinaryUDPClientFactory {

    private BinaryUDPClientFactory() {
    }
    public static void init() {}

    public static BinaryUDPClient create(
            NPErrorListener errorListener,
            String host,
            int port,
            String sessionId,
            ProtocolVersion protocolVersion) {
        try {
            UDPClientConfig config = new UDPClientConfig();
            config.setServerHost(host);
            config.setServerPort(port);
            // Every client built here uses a UDP package length of 900.
            config.setUdpPackageLength(900);

            // Passes null as the wrapper factory, so the listener wrappers never reset a cache.
            BinaryUDPClient client = new BinaryUDPClient(config, null, protocolVersion);

            client.initializeClass(AuthorizationRequest.class, null);
            client.initializeClass(AuthorizationResponse.class, null);

            client.setErrorListener(errorListener);
            // The session ID is set directly on the client; the TCP factory instead wraps it in an
            // AuthorizationRequest.
            client.setSessionId(sessionId);

            return client;
        } catch (Exception e) {
            Logger.trace("**************************** ERROR");
            e.printStackTrace();
            Logger.error("Error creating BinaryTCPClient", e);
            return null;
        }
    }


}
