/*
 * Supplies Network with a host, UDP and TCP ports and a session id, and builds UDP or TCP clients
 * through their factories. The host and ports come from SharedPreferences, and the session id
 * comes from WebClient. The host and ports are captured once per start, while the session id is
 * read again for every client created.
 */
package com.talbevan.piratesfight.client.binary;

import android.content.SharedPreferences;

import com.obvovia.np.client.listener.NPErrorListener;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.common.net.bean.game.GameRequest;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.ClientType;

public class SharedPrefNetwork<TRequest extends GameRequest, TResponse extends TankGameResponse> extends Network<TRequest, TResponse> {
    /**
     * Port used for either protocol when its preference key is absent.
     */
    private static final int FORGOTTEN_PORT = 1088;
    private SharedPreferences sharedPreference;
    private WebClient webClient;

    public SharedPrefNetwork(ProtocolVersion version, Class<TResponse> responseType, Class<TRequest> requestType, int connectionAttemptTime, int connectionFailTime, SharedPreferences sharedPreference, WebClient webClient) {
        super(version, responseType, requestType, connectionAttemptTime, connectionFailTime);
        this.sharedPreference = sharedPreference;
        this.webClient = webClient;
    }

    @Override
    protected ConnectionParams getConnectionParams() {
        // Called by start before any client exists; createClient later reads the host and ports
        // from the resulting field.
        return new ConnectionParams(getGameHost(), sharedPreference.getInt("BINARY_PROTOCOL_UDP_PORT", FORGOTTEN_PORT), sharedPreference.getInt("BINARY_PROTOCOL_TCP_PORT", FORGOTTEN_PORT), getSessionId());
    }

    @Override
    protected BinaryClient createClient(ClientType type, NPErrorListener errorListener) {
        // Returns null when there is no session id, the type is unsupported or a factory throws.
        // Network treats null as "no client" and retries on its next cycle.
        BinaryClient binaryClient = null;
        try {
            String jSession = getSessionId();
            if (jSession == null) {
                Logger.error("JSESSIONID IS NULL", "in Network.createClient()");
            } else {
                switch (type) {
                    case UDP:
                        binaryClient = BinaryUDPClientFactory.create(errorListener, connectionParams.getHost(), connectionParams.getUdpPort(), jSession, version);
                        break;
                    case TCP:
                        binaryClient = BinaryTCPClientFactory.create(errorListener, connectionParams.getHost(), connectionParams.getTcpPort(), jSession, version);
                        break;
                    default:
                        Logger.error("Unsupported BinaryClient type ", type.name());
                }
            }
        } catch (Throwable ex) {
            Logger.error(ex);
        }
        return binaryClient;
    }

    private String getGameHost() {
        String host = sharedPreference.getString("GAME_HOST", WebClient.getHost()).replaceAll("http://", "");
        int index = host.lastIndexOf(":");
        if (index >= 0) {
            return host.substring(0, index);
        }
        return host;
    }

    private String getSessionId() {
        return webClient.getSessionId();
    }
}
