/*
 * Builds BinaryTCPClient instances that are ready to authorize. It sets up an NPClientConfig with
 * host, port and timeouts, then creates and initializes a KryoParser for the given protocol
 * version. It attaches the parser, initializes the client and registers the authorization request
 * and response classes. It then gives the client an AuthorizationRequest holding the session ID.
 * Any exception during setup is logged and turns into a null return.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.NPClientConfig;
import com.obvovia.np.client.NetExceptionHandler;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.AuthorizationResponse;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.dataserialize.CachedClassWrapperFactory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class BinaryTCPClientFactory {

    /**
     * Assigned only at its declaration in this class, so every client built here gets a null
     * factory and skips the cache reset in its listener wrapper.
     */
    private static CachedClassWrapperFactory wrapperFactory = null;

    private BinaryTCPClientFactory() {
    }

    public static void init(){
    }

    public static BinaryTCPClient create(
            NPErrorListener errorListener,
            String host,
            int port,
            String sessionId,
            ProtocolVersion protocolVersion) {
        try {
            NPClientConfig npClientConfig = new NPClientConfig();
            npClientConfig.setHost(host);
            npClientConfig.setPort(port);
            // The reconnection period (1000), socket timeout (10000) and connect timeout (5000)
            // are passed to NPClientConfig as given.
            npClientConfig.setReconnectionPeriod(1000);
            npClientConfig.setSoTimeout(10000);
            npClientConfig.setSocketConnectTimeout(5000);

            BinaryTCPClient client = new BinaryTCPClient(wrapperFactory, npClientConfig);
            // The parser gets its protocol version and is initialized before it is attached, and
            // client.initialize runs only after a parser is in place.
            KryoParser parser = new KryoParser();
            parser.setVersion(protocolVersion);
            parser.initialize();
            client.setParserManager(parser);
            client.initialize();

            // Registers the authorization types with a null listener, so they can be serialized
            // before setAuthorizationRequest uses them.
            client.initializeClass(AuthorizationRequest.class, null);
            client.initializeClass(AuthorizationResponse.class, null);

            client.setErrorListener(errorListener);

            AuthorizationRequest aRequest = new AuthorizationRequest();
            aRequest.setSessionId(sessionId);
            // The authorization reply is only logged at trace level; it is not passed on to the
            // caller.
            client.setAuthorizationRequest(aRequest, AuthorizationResponse.class, new ResponseListener<AuthorizationResponse>() {
                public void onResponse(AuthorizationResponse response) {
                    Logger.trace("BinaryTCPClientFactory " + response.getMessage());
                }
            });
            // Exceptions from the network layer are logged and not rethrown.
            client.setExceptionHandler(new NetExceptionHandler() {
                @Override
                public void handle(Exception e) {
                    Logger.error("BinaryTCPClient", e);
                }
            });

            return client;
        } catch (Exception e) {
            Logger.trace("**************************** ERROR");
            e.printStackTrace();
            Logger.error("Error creating BinaryTCPClient", e);
            return null;
        }
    }
}
