/*
 * Stand-in for the game node's web services (auto-fight, the crew check before a battle,
 * enter-game, leave-game, game-statistic, play), part of the web server stand-in: it registers on
 * the web stand-in's paths as SocialServer does, and the node's host is the web stand-in's. The
 * auto-fight queue matches the player at once into the one location the game server stand-in holds;
 * entering it, the tutorial map that a new account is given or a training mission's map gives the
 * game server's ports; any other location is refused as not found, and every entry while the game
 * server is down as an error opening the location.
 */
package com.talbevan.tank.server;

import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticRequest;
import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticResponse;
import com.talbevan.piratesfight.client.bean.game.AutoFightRequest;
import com.talbevan.server.SocialServer;
import com.talbevan.tank.client.bean.game.AutoFightResponse;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairRequest;
import com.talbevan.tank.common.net.bean.crew.WebCrewRepairResponse;
import com.talbevan.tank.common.net.bean.game.EnterGameRequest;
import com.talbevan.tank.common.net.bean.game.EnterGameResponse;
import com.talbevan.tank.common.net.bean.game.EnterGameResponseStatus;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.LeaveGameRequest;
import com.talbevan.tank.common.net.bean.game.LeaveGameResponse;
import com.talbevan.tank.common.net.bean.game.PlayRequest;
import com.talbevan.tank.common.net.bean.game.PlayResponse;
import com.talbevan.tank.common.types.AutoFightResponseStatus;
import com.talbevan.tank.common.types.LocationType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class GameWebServer {
    /** The tutorial's map, which the auth answer names for a new account. */
    public static final long TUTOR_MAP = 100;
    private final GameServer gameServer;
    private final long locationId;
    private final Supplier<String> host;
    private final List<ClientGameStatisticRequest> statistics = new CopyOnWriteArrayList<ClientGameStatisticRequest>();

    /** host gives the node's base URL, "http://127.0.0.1:port". */
    public GameWebServer(GameServer gameServer, long locationId, Supplier<String> host) {
        this.gameServer = gameServer;
        this.locationId = locationId;
        this.host = host;
    }

    public GameServer getGameServer() {
        return gameServer;
    }

    public void register(SocialServer.Registry registry) {
        registry.on("/service/crew/repair/tank-msg", WebCrewRepairRequest.class, request -> new WebCrewRepairResponse());
        registry.on("/service/auto-fight", AutoFightRequest.class, request -> autoFight((AutoFightRequest) request));
        registry.on("/service/enter-game", EnterGameRequest.class, request -> enter((EnterGameRequest) request));
        registry.on("/service/leave-game", LeaveGameRequest.class, request -> leave());
        registry.on("/service/game-statistic", ClientGameStatisticRequest.class, request -> statistic((ClientGameStatisticRequest) request));
        // a tutorial battle is played on the tutorial's map, any other on the one location
        registry.on("/service/play-service", PlayRequest.class, request -> {
            PlayResponse response = new PlayResponse();
            response.setLocationID(request != null && ((PlayRequest) request).getTutorBattleLevel() != null ? TUTOR_MAP : locationId);
            return response;
        });
    }

    public List<ClientGameStatisticRequest> getStatistics() {
        return statistics;
    }

    /** The player waits alone in the queue and is matched at once, or leaves it when interrupting. */
    private AutoFightResponse autoFight(AutoFightRequest request) {
        AutoFightResponse response = new AutoFightResponse();
        response.setLightNumber(1);
        if (Boolean.TRUE.equals(request.getInterrupt())) {
            response.setStatus(AutoFightResponseStatus.INTERRUPTED);
            response.setStopWaiting(Boolean.TRUE);
            return response;
        }
        response.setStatus(AutoFightResponseStatus.BALANCED);
        response.setBaseLocationID(locationId);
        response.setGameSide(GameSide.values()[0]);
        response.setHost(host.get());
        return response;
    }

    private EnterGameResponse enter(EnterGameRequest request) {
        EnterGameResponse response = new EnterGameResponse();
        // a map is a PvE battle: the tutorial map, or a training mission of the battle tab
        boolean pve = request.getMapID() != null && request.getMapID() > 0;
        boolean tutor = pve && request.getMapID() == TUTOR_MAP;
        if (!gameServer.isRunning()) {
            response.setStatus(EnterGameResponseStatus.ERROR_OPENING_LOCATION);
            return response;
        } else if (!pve && request.getLocationID() != locationId) {
            response.setStatus(EnterGameResponseStatus.LOCATION_NOT_FOUND);
            return response;
        }
        response.setStatus(EnterGameResponseStatus.OK);
        response.setLocationType(pve ? LocationType.PvE : LocationType.PvP_COMMAND_DEATH_MATCH);
        response.setTcpPort(gameServer.getTcpPort());
        response.setUdpPort(gameServer.getUdpPort());
        response.setTutor(tutor ? Boolean.TRUE : null);
        gameServer.setTutor(tutor);
        return response;
    }

    private LeaveGameResponse leave() {
        return new LeaveGameResponse();
    }

    private ClientGameStatisticResponse statistic(ClientGameStatisticRequest request) {
        statistics.add(request);
        return new ClientGameStatisticResponse();
    }
}
