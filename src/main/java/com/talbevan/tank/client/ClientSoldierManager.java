/*
 * Runs the client side of placing and picking up the player's soldier units. Registered soldiers
 * are grouped by goods type, a preview model is shown where the player aims, and PUT and PICK
 * commands are queued for the server. The input methods (start, move, put, pick, end), the
 * per-frame update, generateMessages and receive all lock the instance because they share the
 * preview state. generateMessages sends a TRY command each cycle with the aimed position and
 * resends queued commands until the confirmed step passes them. receive returns the server's
 * position and verdict, which update smooths and shows as a tint; setStateId should come before
 * start so commands carry the receiver id.
 */
package com.talbevan.tank.client;

import com.rensabex.core.Object3d;
import com.rensabex.core.OctreeRenderer;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.gobj.ISoldierListener;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.client.ge.ITankListener;
import com.talbevan.tank.client.ge.TankDescription;
import com.talbevan.tank.client.gui.minimap.TankMarker;
import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.confirm.ConfirmedImpl;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.bean.game.SoldierCommand;
import com.talbevan.tank.common.net.bean.game.SoldierCommandType;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ClientSoldierManager extends AbstractMessageGenerator implements Receiver<SoldierCommand> {

    private int stateId;

    private GameEngine engine;

    private float[] dir = new float[3];

    private List<ForeignTank> soldiers = new ArrayList<>();

    private Object3d currentModel;

    private Vector2d lastScreenPos;

    private boolean modelInScene = false;

    /**
     * lastServerPosition is the position the server reported for the preview; lastClientPosition
     * is the smoothed copy that actually moves the model. start resets both.
     */
    private Vector3d lastServerPosition, lastClientPosition;

    /**
     * serverType is the latest server verdict, or DENY_PUT forced by speed in update; clientType
     * is the verdict last shown as a tint, so the colour is only reapplied when the two differ.
     */
    private SoldierCommandType serverType, clientType;

    private ForeignTank nearestSoldier;

    /**
     * Per-type info keyed by tank goods id; start and getInfo look entries up by that id.
     */
    private Map<Long, SoldierTypeInfo> soldiersInfo = new TreeMap<>();

    private ClientTank tank;

    private List<ISoldierListener> soldierListeners = new ArrayList<>();

    private Confirmed confirmed = new ConfirmedImpl();

    /**
     * PUT and PICK commands waiting for confirmation, kept in creation order so generateMessages
     * can drop confirmed ones from the front.
     */
    private LinkedList<SoldierCommand> soldierCommands = new LinkedList<>();

    int currentSoldierId;

    /**
     * Reused TRY command carrying the receiver id, the chosen soldier id and the aimed position;
     * it is also copied as the template for PUT and PICK.
     */
    private SoldierCommand tryPutCommand = new SoldierCommand();

    public ClientSoldierManager(ClientTank tank, GameEngine engine) {
        this.tank = tank;
        this.engine = engine;
    }

    /**
     * Adds the soldier to its type group, creating the group on first sight, and to the flat list
     * used by the nearest-soldier search. Its alive and in-tank state is then tracked through tank
     * callbacks.
     */
    public void registerSoldier(final ForeignTank foreignTank) {
        foreignTank.initMarker(TankMarker.type.MY_SOLDIERS);
        TankDescription description = foreignTank.getCommon().getTankDescription();
        long typeId = description.getTankGoods().getId();
        SoldierTypeInfo soldierTypeInfo = soldiersInfo.get(typeId);
        if (soldierTypeInfo == null) {
            soldierTypeInfo = new SoldierTypeInfo(description);
            soldiersInfo.put(typeId, soldierTypeInfo);
        }
        soldierTypeInfo.soldiersAll.add(foreignTank);
        soldiers.add(foreignTank);
        final SoldierTypeInfo finalSoldierTypeInfo = soldierTypeInfo;
        foreignTank.getCommon().registerListener(new ITankListener() {
            @Override
            public void onAlive(boolean isAlive) {
                if (!isAlive) {
                    finalSoldierTypeInfo.soldiersAlive.remove(foreignTank);
                } else {
                    finalSoldierTypeInfo.soldiersAlive.add(foreignTank);
                }
            }

            @Override
            public void onVisible(boolean isVisible) {
                // A soldier that is not visible counts as carried inside the tank, and only
                // visibility changes refresh the count reported to listeners.
                if (!isVisible) {
                    finalSoldierTypeInfo.soldiersInTank.add(foreignTank);
                } else {
                    finalSoldierTypeInfo.soldiersInTank.remove(foreignTank);
                }
                finalSoldierTypeInfo.updateCount();
            }
        });
    }

    public void soldierRecharge(ForeignTank soldier, int coolDown) {
        soldier.getInfoContainer().setRecharge(coolDown);
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
        tryPutCommand.setReceiverId(stateId);
    }

    /**
     * Begins placement for a soldier type and clears the previous preview and server state, so the
     * first server reply snaps the model into place instead of lerping. An arbitrary soldier in
     * the tank becomes the one to place, so the type must be known and have at least one soldier
     * in the tank.
     */
    public synchronized void start(long soldierId) {
        lastClientPosition = null;
        lastServerPosition = null;
        lastScreenPos = null;
        clientType = null;
        serverType = null;
        modelInScene = false;
        SoldierTypeInfo soldierTypeInfo = soldiersInfo.get(soldierId);
        currentModel = soldierTypeInfo.model;

        ForeignTank soldier = soldierTypeInfo.getSoldiersInTank().iterator().next();
        // The soldier id is narrowed to a byte for the command's tank id field.
        tryPutCommand.setTankId((byte) (int) soldier.getId());

        for (ISoldierListener listener : soldierListeners) {
            listener.onStartPut();
        }
    }

    public void update(float elapsed) {
        synchronized (this) {
            // Re-projects the last touch point every frame, so the aimed position follows camera
            // and tank movement even without new input.
            if (lastScreenPos != null) {
                move(lastScreenPos.x, lastScreenPos.y);
            }
            if (currentModel != null) {
                tryPutCommand.setCommandType(SoldierCommandType.TRY);
                // smoothing factor for moving the preview model towards the server position
                float alfa = (float) (1.0 - Math.exp(-elapsed * 0.05));
                // Nothing is drawn until the first server reply. That reply is copied as is, and
                // later ones are approached by a fraction alfa of the gap: elapsed 16 gives 1 -
                // e^-0.8 ≈ 0.55 per frame, never overshooting.
                if (lastServerPosition != null) {
                    if (lastClientPosition == null) {
                        lastClientPosition = lastServerPosition.clone();
                    } else {
                        lastClientPosition.lerp(lastClientPosition, lastServerPosition, alfa);
                    }
                    if (currentModel != null && lastClientPosition != null) {
                        // The model joins the scene once per placement; end removes it and clears
                        // the flag.
                        if (!modelInScene) {
                            tank.getScene().addChild(currentModel);
                            modelInScene = true;
                        }
                        currentModel.setPosition(lastClientPosition.x, lastClientPosition.y, lastClientPosition.z);
                    }
                }
                float speed = tank.getSpeed();
                // A tank speed above 3 overrides the server verdict locally, so the preview shows
                // denial and put refuses while driving.
                if (speed > 3) {
                    serverType = SoldierCommandType.DENY_PUT;
                }
                // The tint changes only when the verdict changes; verdicts other than ALLOW_PUT
                // and DENY_PUT still update clientType but keep the current tint.
                if (currentModel != null && clientType != serverType) {
                    clientType = serverType;
                    if (SoldierCommandType.ALLOW_PUT.equals(serverType)) {
                        currentModel.colorize(true, 0, 4, 0, 1);
                    } else if (SoldierCommandType.DENY_PUT.equals(clientType)) {
                        currentModel.colorize(true, 4, 0, 0, 1);
                    }
                }
            } else {
                // With no preview active, finds the closest alive, server-visible soldier within
                // 10 units on the XY plane. It then highlights that soldier in place of the
                // previous one and tells listeners whether a pick is possible; listeners hear only
                // changes.
                float dist = 0;
                ForeignTank closest = null;
                for (ForeignTank tank : soldiers) {
                    if (tank.isAlive() && tank.getCommon().getBody().isServerVisible()) {
                        float tdist = this.tank.getPos().getXYDist(tank.getPos());
                        // The closest == null test lets the first in-range candidate win even
                        // though dist starts at 0; for soldiers at 12 and 7 units, the one at 7 is
                        // chosen.
                        if (tdist < 10 && (tdist < dist || closest == null)) {
                            closest = tank;
                            dist = tdist;
                        }
                    }
                }
                if (closest != nearestSoldier) {
                    if (nearestSoldier != null) {
                        nearestSoldier.getCommon().getBody().colorize(false, 1, 1, 1, 1);
                    }
                    if (closest != null) {
                        closest.getCommon().getBody().colorize(true, 2, 1, 0, 1);
                    }
                    nearestSoldier = closest;
                    for (ISoldierListener listener : soldierListeners) {
                        listener.canSoldierPick(nearestSoldier != null);
                    }
                }
            }
        }
    }

    public SoldierTypeInfo getInfo(long id) {
        return soldiersInfo.get(id);
    }

    /**
     * Groups the soldiers of one goods type together with a preview model built from its parts; it
     * is an inner class so updateCount can reach the manager's listeners.
     */
    public class SoldierTypeInfo {

        TankDescription description;

        Object3d model = new Object3d();

        boolean selected;

        /**
         * soldiersAll only grows; soldiersAlive and soldiersInTank follow the callbacks registered
         * in registerSoldier.
         */
        Set<ForeignTank> soldiersAll = new HashSet<>();

        Set<ForeignTank> soldiersAlive = new HashSet<>();

        Set<ForeignTank> soldiersInTank = new HashSet<>();

        private int count;

        /**
         * Builds the preview by loading the hull, then the tracks and tower into its body node and
         * the cannon into the tower node. When armour is present, its three models go onto body,
         * tower and cannon, so the named nodes must exist in the loaded models.
         */
        public SoldierTypeInfo(TankDescription description1) {
            this.description = description1;
            model.transformByParent(false);
            model.setVisible(true);
            model.load(description.getTankGoods().getModelName());
            Object3d body = model.findObjectByName("body");
            body.load(description.getTrackGoods().getModelName());
            body.load(description.getTowerGoods().getModelName());
            Object3d tower = body.findObjectByName("tower");
            tower.load(description.getCannonGoods().getModelName());
            if (description.getArmorGoods() != null) {
                body.load(description.getArmorGoods().getModel());
                tower.load(description.getArmorGoods().getModel2());
                Object3d cannon = tower.findObjectByName("cannon");
                cannon.load(description.getArmorGoods().getModel3());
            }
        }

        public TankDescription getDescription() {
            return description;
        }

        public Set<ForeignTank> getSoldiersAlive() {
            return soldiersAlive;
        }

        public Set<ForeignTank> getSoldiersAll() {
            return soldiersAll;
        }

        public Set<ForeignTank> getSoldiersInTank() {
            return soldiersInTank;
        }

        /**
         * Notifies listeners with the type id and the new in-tank count only when the set size
         * differs from the last reported value. count starts at 0, so a set that stays empty never
         * produces a notice.
         */
        public void updateCount() {
            if (count != soldiersInTank.size()) {
                count = soldiersInTank.size();
                for (ISoldierListener listener : soldierListeners) {
                    listener.onChangeCount(description.getTankGoods().getId(), count);
                }
            }
        }
    }

    public void addListener(ISoldierListener listener) {
        soldierListeners.add(listener);
    }

    /**
     * Queues a PICK for the highlighted soldier by copying the TRY template and overriding its
     * tank id. A creationStep one past the confirmed step keeps it queued until the server
     * confirms beyond it. Does nothing while no soldier is in range.
     */
    public synchronized void pick() {
        if (nearestSoldier != null) {
            SoldierCommand soldierCommand = new SoldierCommand(tryPutCommand);
            soldierCommand.setTankId((byte) (int) nearestSoldier.getId());
            soldierCommand.setCommandType(SoldierCommandType.PICK);
            soldierCommand.creationStep = confirmed.getStep() + 1;
            soldierCommands.add(soldierCommand);
        }
    }

    /**
     * Turns a 0..1 screen point into a world position on static geometry and stores it in the TRY
     * command.
     */
    public void move(float x, float y) {
        synchronized (this) {
            if (lastScreenPos == null) {
                lastScreenPos = new Vector2d();
            }
            lastScreenPos.set(x, y);
            float screenHeight = GLSettings.getScreenHeight();
            float yClient;
            // dpi / 2.54 is pixels per centimetre, so dividing by the screen height shifts the
            // pick point by one centimetre of screen.
            yClient = (float) (y - GLSettings.dpi / (screenHeight * 2.54));
            // Maps 0..1 screen coordinates to -1..1 device coordinates, with y flipped so the top
            // of the screen is +1.
            float mx = x * 2.0f - 1.0f;
            float my = 1.0f - yClient * 2.0f;
            OctreeRenderer octreeRenderer = (OctreeRenderer) engine.getActivity3D().getRenderer();
            octreeRenderer.screenCoordToVector(mx, my, dir);
            Vector3d viewPoint = engine.getActivity3D().getCameraController().getPosition().clone();
            // Casts a ray 100 units from the camera along the view direction; a miss leaves the
            // previous aimed position unchanged.
            viewPoint.add(dir[0] * 100, dir[1] * 100, dir[2] * 100);
            Vector3d hit = engine.intersectStaticPHit(engine.getActivity3D().getCameraController().getPosition(), viewPoint);
            if (hit != null) {
                Vector3d center = tank.getPos();
                hit.sub(center);
                float diam = hit.length();
                // Clamps placement to 20 units from the tank: a hit 30 units away is scaled by
                // 20/30, which puts it exactly 20 units out.
                if (diam > 20f) {
                    hit.scale(20f / diam);
                }
                hit.add(center);
                tryPutCommand.setPosition(hit);
            }
        }
    }

    /**
     * Queues a PUT only while the verdict is ALLOW_PUT, so a server denial or a fast-moving tank
     * blocks it.
     */
    public synchronized void put(long typeId) {
        if (serverType == SoldierCommandType.ALLOW_PUT) {
            SoldierCommand soldierCommand = new SoldierCommand(tryPutCommand);
            soldierCommand.setCommandType(SoldierCommandType.PUT);
            soldierCommand.creationStep = confirmed.getStep() + 1;
            soldierCommands.add(soldierCommand);
        }
    }

    /**
     * Removes the preview and sets tank id 0, which stops generateMessages from sending TRY
     * commands.
     */
    public synchronized void end(long soldierId) {
        lastScreenPos = null;
        if (currentModel != null) {
            currentModel.remove();
            currentModel = null;
        }
        modelInScene = false;
        tryPutCommand.setTankId((byte) 0);
        for (ISoldierListener listener : soldierListeners) {
            listener.onEndPut();
        }
    }

    @Override
    public String getGroupName() {
        return ClientSoldierManager.class.getName();
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_51;
    }

    @Override
    protected synchronized void generateMessages(Long seqId, int stateId, int receiverId, boolean heavy) {
        if (lastScreenPos != null && tryPutCommand.getTankId() != 0 && tryPutCommand.getPosition() != null) {
            bind.bind(null, tryPutCommand, stateId);
        }
        while (!soldierCommands.isEmpty() && soldierCommands.getFirst().creationStep <= confirmed.getStep()) {
            soldierCommands.removeFirst();
        }
        for (SoldierCommand soldierCommand : soldierCommands) {
            bind.bind(confirmed, soldierCommand);
        }
    }

    @Override
    public void reset(int stateId) {
    }

    @Override
    public synchronized void receive(int sequenceId, int step, int generatorId, SoldierCommand msg) {
        if (currentModel != null) {
            lastServerPosition = msg.getPosition();
            serverType = msg.getCommandType();
        }
    }
}
