/*
 * Stand-in for the game node's web services (enter-game, leave-game, game-statistic), part of the
 * web server stand-in: it registers on the web stand-in's paths as SocialServer does. Entering
 * gives the game server stand-in's ports for the one location it holds and refuses any other;
 * a player who has not yet left a battle enters the tutorial.
 */
package com.talbevan.tank.server;

import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticRequest;
import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticResponse;
import com.talbevan.server.SocialServer;
import com.talbevan.tank.common.net.bean.game.EnterGameRequest;
import com.talbevan.tank.common.net.bean.game.EnterGameResponse;
import com.talbevan.tank.common.net.bean.game.EnterGameResponseStatus;
import com.talbevan.tank.common.net.bean.game.LeaveGameRequest;
import com.talbevan.tank.common.net.bean.game.LeaveGameResponse;
import com.talbevan.tank.common.types.LocationType;

import java.util.ArrayList;
import java.util.List;

public class GameWebServer {
    private final GameServer gameServer;
    private final long locationId;
    private final List<ClientGameStatisticRequest> statistics = new ArrayList<ClientGameStatisticRequest>();
    private volatile boolean battlePlayed;

    public GameWebServer(GameServer gameServer, long locationId) {
        this.gameServer = gameServer;
        this.locationId = locationId;
    }

    public void register(SocialServer.Registry registry) {
        registry.on("/service/enter-game", EnterGameRequest.class, request -> enter((EnterGameRequest) request));
        registry.on("/service/leave-game", LeaveGameRequest.class, request -> leave());
        registry.on("/service/game-statistic", ClientGameStatisticRequest.class, request -> statistic((ClientGameStatisticRequest) request));
    }

    public List<ClientGameStatisticRequest> getStatistics() {
        return statistics;
    }

    private EnterGameResponse enter(EnterGameRequest request) {
        EnterGameResponse response = new EnterGameResponse();
        if (request.getLocationID() == null || request.getLocationID() != locationId) {
            response.setStatus(EnterGameResponseStatus.LOCATION_NOT_FOUND);
            return response;
        }
        response.setStatus(EnterGameResponseStatus.OK);
        response.setLocationType(LocationType.values()[0]);
        response.setTcpPort(gameServer.getTcpPort());
        response.setUdpPort(gameServer.getUdpPort());
        response.setTutor(battlePlayed ? null : Boolean.TRUE);
        return response;
    }

    private LeaveGameResponse leave() {
        battlePlayed = true;
        return new LeaveGameResponse();
    }

    private ClientGameStatisticResponse statistic(ClientGameStatisticRequest request) {
        statistics.add(request);
        return new ClientGameStatisticResponse();
    }
}
