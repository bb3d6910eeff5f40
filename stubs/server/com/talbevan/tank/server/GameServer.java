/*
 * Stand-in for the tank game server (the battle node the client reaches with GAME_HOST,
 * BINARY_PROTOCOL_TCP_PORT and BINARY_PROTOCOL_UDP_PORT). The game server is not rebuilt: this one
 * speaks the client's own wire (Kryo 2.24 with the client's ProtocolFileList_V52 registration and
 * the frames of KryoParser and KryoMarshaledUDPClient, never compressed) on 127.0.0.1, answers the
 * authorization, the UDP connection test, the loading request (one map, the player's tank and one
 * other; the tutorial's answer also carries the tutorial's messages), moves, shots, respawn
 * requests and fast-chat messages, sends each tank's state every step (0.05 s, the player's tank
 * moved as his last move asks) and the location state every second, destroys the player's tank
 * or takes the other out of sight when a test asks, and ends the battle with a result.
 */
package com.talbevan.tank.server;

import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.AuthorizationResponse;
import com.talbevan.piratesfight.client.binary.CachedClientKryoFactory;
import com.talbevan.tank.client.net.async.KryoMessageSerializer;
import com.talbevan.tank.common.net.async.Writer;
import com.talbevan.tank.common.net.async.confirm.ConfirmationManager;
import com.talbevan.tank.common.net.async.statesync.MessagesByStepContainer;
import com.talbevan.tank.common.net.async.statesync.RowAssembler;
import com.talbevan.tank.common.net.async.statesync.RowBind;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;
import com.talbevan.tank.common.net.bean.game.AutoSightProperties;
import com.talbevan.tank.common.net.bean.game.BattleResultRequest;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.bean.game.CannonDataDTO;
import com.talbevan.tank.common.net.bean.game.CannonDataDTO_V52;
import com.talbevan.tank.common.net.bean.game.CannonGoodsPosition;
import com.talbevan.tank.common.net.bean.game.CannonInfo;
import com.talbevan.tank.common.net.bean.game.ConnectionTestPackage;
import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.bean.game.DeltaResponse;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.net.bean.game.LoadResponse;
import com.talbevan.tank.common.net.bean.game.LoadResponseV49;
import com.talbevan.tank.common.net.bean.game.LoadingRequest;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.bean.game.ModuleDTO;
import com.talbevan.tank.common.net.bean.game.MoveControlDTO;
import com.talbevan.tank.common.net.bean.game.PhysResponse;
import com.talbevan.tank.common.net.bean.game.ServerShot_V49;
import com.talbevan.tank.common.net.bean.game.ShotControlDTO;
import com.talbevan.tank.common.net.bean.game.TankDTO;
import com.talbevan.tank.common.net.bean.game.TankDTO_V51;
import com.talbevan.tank.common.net.bean.game.compressor.TankData;
import com.talbevan.tank.common.net.bean.game.compressor.TankTrajectoryCompressor_V49;
import com.talbevan.tank.common.net.bean.game.delta.FastMessageDTO;
import com.talbevan.tank.common.net.bean.game.delta.LocationStateDTO;
import com.talbevan.tank.common.net.bean.game.delta.RespawnRequestDTO;
import com.talbevan.tank.common.net.bean.game.delta.RespawnStateMessageDTO;
import com.talbevan.tank.common.net.bean.game.delta.SwitchStateMessageDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.statistic.BattleResultStatistic_V46;
import com.talbevan.tank.common.net.bean.game.statistic.PVPDeathMatchStatistic;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V46;
import com.talbevan.tank.common.net.kryo.AutoRemovable;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.types.CannonTrajectory;
import com.talbevan.tank.common.types.EngineType;
import com.talbevan.tank.common.types.FireMode;
import com.talbevan.tank.common.types.LocationState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
    public static final byte OWN_TANK = 1;
    public static final byte OTHER_TANK = 2;
    /** The map model the client loads, and the names of its nodes that the tanks are built of. */
    public static final String MAP = "maps/arena.rw4";
    private static final String[] NODES = {"body", "tower", "cannon"};
    /** Names of the server's states, in the order of their receiver ids (id = index + 1). */
    private static final String[] STATES = {"LOC_ST", "RESP", "INF_MSG_ALL", "FAST_MSG" + OTHER_TANK, "LIFE_" + OWN_TANK};
    /** How many messages the tutorial has: one a step, in the order it shows them. */
    private static final int TUTOR_STEPS = 14;

    private final ProtocolVersion version = ProtocolVersion.versionFor(52);
    private final CachedClientKryoFactory kryoFactory = new CachedClientKryoFactory(version);
    private final List<Peer> peers = new CopyOnWriteArrayList<Peer>();
    private final Map<SocketAddress, Peer> udpPeers = new HashMap<SocketAddress, Peer>();
    private final List<Object> received = new CopyOnWriteArrayList<Object>();
    private ServerSocket serverSocket;
    private DatagramSocket datagramSocket;
    private volatile boolean running;
    private volatile LocationState locationState = LocationState.RUNNING;
    private volatile long playerId;
    private volatile long tankGoodId;
    private volatile boolean tutor;
    private volatile boolean destroyed;
    /** The change step of each client state last answered. */
    private final Map<Class<?>, Integer> changes = new HashMap<Class<?>, Integer>();
    private int step;
    /** Each tank's x, y and heading, the own tank's following the player's last move; the player's last shot. */
    private volatile float[][] places = places();
    private final TankTrajectoryCompressor_V49 compressor = new TankTrajectoryCompressor_V49(1000, 1000, 100);
    private volatile MoveControlDTO move;
    private volatile short shotId;
    /** Whether the other tank is in the player's sight; the server stops showing it when not. */
    private volatile boolean otherVisible = true;

    public void start() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket(0, 50, local);
        datagramSocket = new DatagramSocket(0, local);
        running = true;
        thread("game-tcp", new Runnable() {
            public void run() {
                while (running) {
                    try {
                        new Connection(serverSocket.accept());
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        thread("game-udp", new Runnable() {
            public void run() {
                readUdp();
            }
        });
        every("game-step", 50, new Runnable() {
            public void run() {
                sendTanks();
            }
        });
        every("game-state", 1000, new Runnable() {
            public void run() {
                sendState();
            }
        });
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        datagramSocket.close();
        for (Peer peer : peers) {
            peer.disconnect();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getTcpPort() {
        return serverSocket.getLocalPort();
    }

    public int getUdpPort() {
        return datagramSocket.getLocalPort();
    }

    /** Every object that reached the server, the messages of the client's delta packets included. */
    public List<Object> getReceived() {
        return received;
    }

    /** Ends the battle: the next state tells the client, which then asks for its result. */
    public void finish(LocationState state) {
        locationState = state;
        sendState();
    }

    /** Destroys the player's tank: the client is told, with the respawn point its player may choose. */
    public synchronized void destroy() {
        destroyed = true;
        step++;
        for (Peer peer : peers) {
            peer.sendDelta(state(4, life(false)));
            peer.sendDelta(state(1, respawnState(1)));
        }
    }

    /** Takes the other tank out of the player's sight, or brings it back. */
    public void setOtherVisible(boolean visible) {
        otherVisible = visible;
    }

    /** The player's client id, whom the own tank and its frag belong to, and the goods of his tank, which both tanks are. */
    public void setPlayer(long clientId, long tankGoodId) {
        playerId = clientId;
        this.tankGoodId = tankGoodId;
    }

    /** Whether the battle entered is the tutorial, whose loading answer carries the tutorial's messages. */
    public void setTutor(boolean tutor) {
        this.tutor = tutor;
    }

    /** The text of the tutorial's step, from 1. */
    public static String tutorStep(int step) {
        return "Tutorial step " + step;
    }

    /** Runs the task in its own thread every period while the server runs. */
    private void every(String name, final long millis, final Runnable task) {
        thread(name, new Runnable() {
            public void run() {
                while (running) {
                    task.run();
                    try {
                        Thread.sleep(millis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
    }

    private static void thread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static Object state(int name, Object message) {
        ((DeltaMessage) message).setReceiverId(name + 1);
        return message;
    }

    private synchronized void sendState() {
        step++;
        LocationStateDTO location = new LocationStateDTO();
        location.setState(locationState);
        for (Peer peer : peers) {
            peer.sendDelta(state(0, location));
        }
    }

    /** Where a battle starts: the two tanks 30 m apart, facing each other. */
    private static float[][] places() {
        return new float[][]{{0, 0, 0}, {30, 0, (float) Math.PI}};
    }

    /**
     * One step of 0.05 s: the own tank turns (1 rad/s) and drives (10 m/s) as the player's last move asks, and every
     * tank's state goes out.
     */
    private synchronized void sendTanks() {
        step++;
        MoveControlDTO control = move;
        float[][] places = this.places;
        float[] own = places[OWN_TANK - 1];
        if (control != null) {
            own[2] -= control.getMoveX() * 0.05f;
            own[0] += control.getMoveY() * 0.5f * (float) Math.cos(own[2]);
            own[1] += control.getMoveY() * 0.5f * (float) Math.sin(own[2]);
        }
        for (byte id = OWN_TANK; id <= OTHER_TANK; id++) {
            TankData tank = new TankData();
            tank.setTankId(id);
            tank.setPosX(places[id - 1][0]);
            tank.setPosY(places[id - 1][1]);
            tank.setRotZ(places[id - 1][2]);
            tank.setVisible(id == OWN_TANK || otherVisible);
            tank.setEngineEnabled(true);
            Object state = compressor.compress(tank);
            for (Peer peer : peers) {
                peer.sendDelta(state);
            }
        }
    }

    /** The answer to what the client sent: null when it needs none. */
    private Object answer(Object request, Peer peer) {
        received.add(request);
        if (request instanceof AuthorizationRequest) {
            AuthorizationResponse response = new AuthorizationResponse();
            boolean known = ((AuthorizationRequest) request).getSessionId() != null;
            response.setState(known ? 0 : 1);
            response.setMessage(known ? "authorized" : "no session");
            return response;
        } else if (request instanceof ConnectionTestPackage) {
            return request;
        } else if (request instanceof LoadingRequest) {
            synchronized (changes) {
                changes.clear();
            }
            destroyed = false;
            return loading();
        } else if (request instanceof BattleResultRequest) {
            return result();
        } else if (request instanceof DeltaResponse) {
            for (MessagesByStepContainer pair : ((DeltaResponse) request).getPairs()) {
                for (Object message : pair.getMessages()) {
                    received.add(message);
                    Object reply = changed(message, pair.getStepId()) ? reply(message) : null;
                    if (reply != null) {
                        peer.sendDelta(reply);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether the message is to be answered: a state (a delta message), which the client sends again until it is confirmed, only
     * when the client changed it since it was last answered (a change step of 0: never changed).
     */
    private boolean changed(Object message, int changeStep) {
        if (!(message instanceof DeltaMessage)) {
            return true;
        }
        synchronized (changes) {
            Integer last = changes.get(message.getClass());
            if (changeStep <= (last == null ? 0 : last)) {
                return false;
            }
            changes.put(message.getClass(), changeStep);
            return true;
        }
    }

    /**
     * A new shot (the client counts its shots) is answered with the server's shot from the own tank, flying to the
     * target at the gun's velocity; a move is kept for the next steps; a respawn request is answered with the respawn
     * state (a destroyed tank comes back first), a fast-chat message with one from the other tank.
     */
    private Object reply(Object message) {
        if (message instanceof MoveControlDTO) {
            move = (MoveControlDTO) message;
        } else if (message instanceof ShotControlDTO) {
            if (((ShotControlDTO) message).getShotId() <= shotId) {
                return null;
            }
            shotId = ((ShotControlDTO) message).getShotId();
            float[] own = places[OWN_TANK - 1];
            Vector3d start = new Vector3d(own[0], own[1], 2);
            Vector3d target = ((ShotControlDTO) message).getTargetPosition();
            Vector3d velocity = target != null && target.getXYDist(start) > 1 ? target.clone().sub(start)
                    : new Vector3d((float) Math.cos(own[2]), (float) Math.sin(own[2]), 0);
            velocity.normalize().scale(cannonInfo().getVelocity());
            ServerShot_V49 shot = new ServerShot_V49();
            shot.setId(shotId);
            shot.setStartID(OWN_TANK);
            shot.setStartWorldX(start.x);
            shot.setStartWorldY(start.y);
            shot.setStartWorldZ(start.z);
            shot.setVelocityX(velocity.x);
            shot.setVelocityY(velocity.y);
            shot.setVelocityZ(velocity.z);
            shot.setTimeFactor(1);
            shot.setStartStep(step);
            return shot;
        } else if (message instanceof RespawnRequestDTO) {
            if (destroyed) {
                respawn();
            }
            return state(1, respawnState(((RespawnRequestDTO) message).getRespawnIndex()));
        } else if (message instanceof FastMessageDTO && ((FastMessageDTO) message).getMessage() != null) {
            FastMessageDTO answer = new FastMessageDTO();
            answer.setMessage(FastChatMessage.YES);
            return state(3, answer);
        }
        return null;
    }

    private synchronized void respawn() {
        destroyed = false;
        step++;
        for (Peer peer : peers) {
            peer.sendDelta(state(4, life(true)));
        }
    }

    private static RespawnStateMessageDTO respawnState(int group) {
        RespawnStateMessageDTO respawn = new RespawnStateMessageDTO();
        respawn.setLeftRespawnNumber(3);
        respawn.setAvailableRespawnGroups(new int[]{group});
        return respawn;
    }

    private static SwitchStateMessageDTO life(boolean alive) {
        SwitchStateMessageDTO life = new SwitchStateMessageDTO();
        life.setValue(alive);
        return life;
    }

    /** One map: the tanks' nodes are named body_N, tower_N and cannon_N in its model. */
    private LoadingResponse loading() {
        places = places();
        move = null;
        shotId = 0;
        LoadingResponse response = new LoadingResponse();
        response.setOwnTankId(OWN_TANK);
        response.setStepTime(0.05f);
        response.setMapDimensions(new Vector3d(1000, 1000, 100));
        response.setLastClientStep(step);
        response.setStringTable(new HashMap<Short, String>());
        List<TankDTO> tanks = new ArrayList<TankDTO>();
        tanks.add(tank(OWN_TANK, "player", GameSide.values()[0]));
        tanks.add(tank(OTHER_TANK, "enemy", GameSide.values()[1]));
        response.setTanks(tanks);
        response.setStaticObstacles("");
        long now = System.currentTimeMillis();
        response.setInitialTime(now);
        response.setServerTime(now);
        response.setGameStartTime(now);
        response.setLeftTimeLocation(600000);
        AutoSightProperties sight = new AutoSightProperties();
        sight.setFireMode(FireMode.values()[0]);
        response.setAutoSightProperties(sight);
        PhysResponse phys = new PhysResponse();
        phys.setPhysStartTime(now);
        phys.setStepTime(0.05f);
        LoadResponseV49 map = new LoadResponseV49();
        map.setFileName(MAP);
        map.setIdOperation(1);
        map.setLoaderObject(0);
        map.setIdNameTable(new ArrayList<String>());
        map.setIdIntegerTable(new ArrayList<Integer>());
        for (TankDTO tank : tanks) {
            for (int i = 0; i < NODES.length; i++) {
                map.getIdNameTable().add(NODES[i] + "_" + tank.getGid());
                map.getIdIntegerTable().add(nodeId((byte) tank.getGid(), i));
            }
        }
        phys.setLoadResponse(new ArrayList<LoadResponse>(Collections.singletonList(map)));
        response.setPhysResponse(phys);
        Map<String, Integer> names = new HashMap<String, Integer>();
        for (int i = 0; i < STATES.length; i++) {
            names.put(STATES[i], i + 1);
        }
        response.setReceiverIdByName(names);
        if (tutor) {
            List<InformationMessage> messages = new ArrayList<InformationMessage>();
            for (int i = 1; i <= TUTOR_STEPS; i++) {
                // each shown for up to ten minutes, time to read it and tap OK
                messages.add(new InformationMessage(null, tutorStep(i), null, null, null, 600L));
            }
            response.setTutorMessages(messages);
        }
        // a finished battle is entered with its result
        if (locationState != LocationState.RUNNING) {
            response.setLocationState(locationState);
            response.setBattleResults(result());
        }
        return response;
    }

    /** The result: each tank's frag, the own one under the player's client id. */
    private BattleResultResponse result() {
        PVPDeathMatchStatistic statistic = new PVPDeathMatchStatistic();
        statistic.setTypeLocation("PvP");
        statistic.setMyGameSide(GameSide.values()[0]);
        statistic.setRepairCost(0);
        for (byte id = OWN_TANK; id <= OTHER_TANK; id++) {
            PlayerFrag_V46 frag = new PlayerFrag_V46();
            frag.setPlayer(id == OWN_TANK ? "player" : "enemy");
            frag.setClientID(id == OWN_TANK ? playerId : 0);
            frag.setGameSide(GameSide.values()[id - 1]);
            frag.setMoney(0);
            frag.setCoinFactor(1);
            frag.setExpFactor(1);
            frag.setFreeExpFactor(1);
            frag.setBattleResultStatistic(new BattleResultStatistic_V46());
            statistic.getPlayerFrags().add(frag);
        }
        BattleResultResponse response = new BattleResultResponse();
        response.setPvpDeathMatchStatistic(statistic);
        return response;
    }

    private TankDTO tank(byte id, String name, GameSide side) {
        TankDTO_V51 tank = new TankDTO_V51();
        tank.setGid(id);
        tank.setName(name);
        tank.setNickName(name);
        tank.setClientId(id == OWN_TANK ? playerId : (long) id);
        tank.setGameSide(side);
        tank.setHealth(1000);
        tank.setMaxHealth(1000);
        tank.setShootAble(true);
        tank.setTankGoodId(tankGoodId);
        tank.setEngineType(EngineType.values()[0]);
        tank.setMaxSpeed(40);
        tank.setCameraHeight(3f);
        tank.setCameraZoomHeight(1.5f);
        tank.setSimplifiedModel("tank.rw4");
        tank.setBodyId(nodeId(id, 0));
        tank.setBodyModules(new ArrayList<ModuleDTO>());
        CannonDataDTO_V52 cannon = new CannonDataDTO_V52();
        cannon.setControllable(true);
        cannon.setCannon(cannonInfo());
        CannonBallInfo shell = new CannonBallInfo();
        shell.setCount(30);
        shell.setDamageCoef(1);
        shell.setVelocityFactor(1);
        shell.setTitle("shell");
        shell.setPictureId("shell");
        cannon.setCannonBallInfos(new ArrayList<CannonBallInfo>(Collections.singletonList(shell)));
        cannon.setTowerId(nodeId(id, 1));
        cannon.setCannonId(nodeId(id, 2));
        cannon.setTowerModules(new ArrayList<ModuleDTO>());
        cannon.setCannonModules(new ArrayList<ModuleDTO>());
        tank.setCannons(new ArrayList<CannonDataDTO>(Collections.singletonList(cannon)));
        tank.setMeshPartIds(new ArrayList<Integer>());
        tank.setMeshObjectIds(new ArrayList<Integer>());
        return tank;
    }

    /** One gun firing straight ahead of the tower. */
    private static CannonInfo cannonInfo() {
        CannonInfo info = new CannonInfo();
        info.setCannonInfoId(0);
        info.setCount(1);
        info.setRange(500);
        info.setChargeTime(2000);
        info.setFireRate((short) 30);
        info.setDamage(100);
        info.setStartAngle(-180);
        info.setEndAngle(180);
        info.setMaxVerticalAngle(20);
        info.setMinVerticalAngle(-10);
        info.setHorizontalAngleVelocity(1);
        info.setVerticalAngleVelocity(1);
        info.setReductionSpeed(1f);
        info.setDilationSpeed(1f);
        info.setVerticalSpreadFactor(1f);
        info.setShotSpreadFactor(1);
        info.setVelocity(300);
        info.setGravity(9.8f);
        info.setTrajectory(CannonTrajectory.FLAT);
        info.setArmorPiercing(100);
        info.setRadius(1);
        CannonGoodsPosition muzzle = new CannonGoodsPosition();
        muzzle.setPosition(new Vector3d(3, 0, 0));
        info.setCannonPositions(new ArrayList<CannonGoodsPosition>(Collections.singletonList(muzzle)));
        return info;
    }

    /** The physics id of a tank's node: body, tower and cannon follow each other, from 1. */
    private static int nodeId(byte tank, int node) {
        return (tank - 1) * NODES.length + node + 1;
    }

    private void readUdp() {
        byte[] buffer = new byte[65536];
        AutoRemovable kryo = kryoFactory.create();
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                datagramSocket.receive(packet);
                Input input = new Input(packet.getData(), 0, packet.getLength());
                if (input.readInt() != version.getCode()) {
                    continue;
                }
                // the session id the client puts before each message
                kryo.getKryo().readClassAndObject(input);
                Peer peer = udpPeers.get(packet.getSocketAddress());
                if (peer == null) {
                    peer = new UdpPeer(packet.getSocketAddress());
                    udpPeers.put(packet.getSocketAddress(), peer);
                }
                Object answer = answer(new RowAssembler().read(input, kryo.getKryo()), peer);
                if (answer != null) {
                    peer.send(answer);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A client of the battle: its deltas go out through RowBind, as the client's own are written. */
    private abstract class Peer implements Writer {
        final AutoRemovable kryoOut = kryoFactory.create();
        final RowBind bind = new RowBind(new ConfirmationManager(200), new KryoMessageSerializer(kryoOut), 500);

        Peer() {
            bind.setWriter(this);
        }

        synchronized void send(Object message) {
            Output output = new Output(64 * 1024, -1);
            output.writeByte(RowAssembler.CUSTOM_MESSAGE);
            kryoOut.getKryo().writeClassAndObject(output, message);
            write(output.toBytes());
        }

        synchronized void sendDelta(Object message) {
            bind.start(step);
            bind.bind(null, message, step);
            bind.flush();
        }

        public boolean isOpen() {
            return true;
        }

        public ProtocolVersion getProtocolVersion() {
            return version;
        }
    }

    /** A UDP client: each datagram is the version code and the payload. */
    private class UdpPeer extends Peer {
        final SocketAddress address;

        UdpPeer(SocketAddress address) {
            this.address = address;
            peers.add(this);
        }

        public synchronized void write(Object bytes) {
            byte[] payload = (byte[]) bytes;
            Output output = new Output(payload.length + 4);
            output.writeInt(version.getCode());
            output.write(payload);
            try {
                datagramSocket.send(new DatagramPacket(output.getBuffer(), output.position(), address));
            } catch (IOException e) {
                disconnect();
            }
        }

        public void disconnect() {
            peers.remove(this);
        }
    }

    /** One TCP client: frames are an int length, the version code, a flags int (0) and the payload. */
    private class Connection extends Peer {
        final Socket socket;
        final DataOutputStream out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
            thread("game-connection", new Runnable() {
                public void run() {
                    read();
                }
            });
            peers.add(this);
        }

        void read() {
            AutoRemovable kryoIn = kryoFactory.create();
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (running) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    Input input = new Input(frame);
                    if (input.readInt() != version.getCode()) {
                        throw new IOException("wrong protocol version");
                    }
                    Object answer = answer(new RowAssembler().read(input, kryoIn.getKryo()), this);
                    if (answer != null) {
                        send(answer);
                    }
                }
            } catch (IOException e) {
                disconnect();
            }
        }

        public synchronized void write(Object bytes) {
            byte[] payload = (byte[]) bytes;
            try {
                out.writeInt(payload.length + 8);
                out.writeInt(version.getCode());
                out.writeInt(0);
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                disconnect();
            }
        }

        public void disconnect() {
            peers.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
