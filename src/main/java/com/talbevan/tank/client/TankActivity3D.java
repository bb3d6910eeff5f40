/*
 * Runs the 3D tank battle screen: it builds the battle controls, turns server tank descriptions
 * into client objects, and wires each object to the network by registering receivers under string
 * keys built from its ids. startNetwork opens the connection. The first loading response sets up
 * time sync, static obstacles, initial physics and the battle-wide receivers, then starts the game
 * engine; a later response that carries battle results stops the network and shows the result
 * dialog. Once the engine has started, each gameWork frame pumps the network, steps physics and
 * destruction, drains the event engine that receivers fill, and sets which fire, move and zoom
 * controls are enabled. Attachment and soldier links are recorded while objects are created and
 * resolved after each batch. The physics step and the nameplate updates both lock on gameEngine.
 */
package com.talbevan.tank.client;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Global;
import com.rensabex.core.NativeObject;
import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.obvovia.np.client.listener.NPError;
import com.talbevan.analytics.Analitics;
import com.talbevan.core.SoftBitmap;
import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.d3.FreeTargetController;
import com.talbevan.ge.gobj.AmmoListenerAdapter;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.CannonBallListenerAdaptor;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.ISoldierListener;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.pirates.engine.PiratesActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PvpCommands;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.binary.ConnectionParams;
import com.talbevan.piratesfight.client.binary.RepeatSendParams;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.CommunicationError;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PostScene;
import com.talbevan.piratesfight.client.gui.PreFightWindow;
import com.talbevan.piratesfight.client.gui.TouchableImage;
import com.talbevan.piratesfight.client.gui.TouchableImage2;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.processors.CannonInfoProcessor;
import com.talbevan.piratesfight.client.processors.ModuleStateProcessor;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.d3.TankTransform;
import com.talbevan.tank.client.engine.GraphicTesting;
import com.talbevan.tank.client.engine.TankActivity;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.ForeignTank;
import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankDescription;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.ge.VisibilityListener;
import com.talbevan.tank.client.gui.LeftMenu;
import com.talbevan.tank.client.gui.ModuleVisor;
import com.talbevan.tank.client.gui.MovableUI.AltButton;
import com.talbevan.tank.client.gui.MovableUI.AttachmentSwitcher;
import com.talbevan.tank.client.gui.MovableUI.AutoMove;
import com.talbevan.tank.client.gui.MovableUI.CannonBallContainer;
import com.talbevan.tank.client.gui.MovableUI.FastChat;
import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.client.gui.MovableUI.Repair;
import com.talbevan.tank.client.gui.MovableUI.ScreenShooter;
import com.talbevan.tank.client.gui.MovableUI.Shoot;
import com.talbevan.tank.client.gui.MovableUI.SoldierContainer;
import com.talbevan.tank.client.gui.MovableUI.SoldierPick;
import com.talbevan.tank.client.gui.MovableUI.TowerButton;
import com.talbevan.tank.client.gui.MovableUI.Zoom;
import com.talbevan.tank.client.gui.MoverKeyboard;
import com.talbevan.tank.client.gui.OptionsChooser;
import com.talbevan.tank.client.gui.SettingsIcon;
import com.talbevan.tank.client.gui.TankArtillerySight;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.gui.TankPlayerInfoContainer;
import com.talbevan.tank.client.gui.TankUpBattleInfo;
import com.talbevan.tank.client.gui.minimap.MiniMap;
import com.talbevan.tank.client.gui.minimap.TankMarker;
import com.talbevan.tank.client.logging.Checkpoint;
import com.talbevan.tank.client.net.TankNetwork;
import com.talbevan.tank.client.net.async.SenderInitListener;
import com.talbevan.tank.client.net.async.mappers.AbilityMapper;
import com.talbevan.tank.client.net.async.mappers.ChatMessageMapper;
import com.talbevan.tank.client.net.async.mappers.FastMessageMapper;
import com.talbevan.tank.client.net.async.mappers.RespawnRequestMapper;
import com.talbevan.tank.client.net.async.receivers.AmmoCritReceiver;
import com.talbevan.tank.client.net.async.receivers.CarrierStateReceiver;
import com.talbevan.tank.client.net.async.receivers.ChatMessageReceiver;
import com.talbevan.tank.client.net.async.receivers.CritIconReceiver;
import com.talbevan.tank.client.net.async.receivers.DestinyReceiver;
import com.talbevan.tank.client.net.async.receivers.FastChatMessageReceiver;
import com.talbevan.tank.client.net.async.receivers.FireCritReceiver;
import com.talbevan.tank.client.net.async.receivers.HealthStateProcessor;
import com.talbevan.tank.client.net.async.receivers.HitDirectionReceiver;
import com.talbevan.tank.client.net.async.receivers.HitReceiver;
import com.talbevan.tank.client.net.async.receivers.InfoMessageReceiver;
import com.talbevan.tank.client.net.async.receivers.LocationStateReceiver;
import com.talbevan.tank.client.net.async.receivers.MeetStatisticReceiver;
import com.talbevan.tank.client.net.async.receivers.ProgressReceiver;
import com.talbevan.tank.client.net.async.receivers.TankDataReceiver;
import com.talbevan.tank.client.net.async.receivers.TrackStateReceiver;
import com.talbevan.tank.client.net.async.receivers.TrajectoryReceiver;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysObjectIterator;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.client.physics.destruction.DestructionEngine;
import com.talbevan.tank.client.processors.AsyncModuleStateProcessor;
import com.talbevan.tank.client.processors.AwardProcessor;
import com.talbevan.tank.client.processors.CannonParamsProcessor;
import com.talbevan.tank.client.processors.CannonSightProcessor;
import com.talbevan.tank.client.processors.DestructionProcessor;
import com.talbevan.tank.client.processors.GlareProcessor;
import com.talbevan.tank.client.processors.HitPointProcessor;
import com.talbevan.tank.client.processors.MeshPartStateProcessor;
import com.talbevan.tank.client.processors.RespawnStateProcessor;
import com.talbevan.tank.client.processors.ServerShotReceiver;
import com.talbevan.tank.client.processors.SoldierRechargeProcessor;
import com.talbevan.tank.client.processors.TankCannonProcessor;
import com.talbevan.tank.client.processors.TankModuleStateProcessor;
import com.talbevan.tank.client.processors.events.RechargeProcessor;
import com.talbevan.tank.client.processors.events.ServerRocketProcessor;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.DecompressingReceiver;
import com.talbevan.tank.common.net.async.statesync.SendAnywayPolicy;
import com.talbevan.tank.common.net.async.statesync.SenderRoot;
import com.talbevan.tank.common.net.async.statesync.mapper.IntStateMapper;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.async.statesync.receivers.MonotonousChecker;
import com.talbevan.tank.common.net.async.statesync.receivers.Receiver;
import com.talbevan.tank.common.net.async.statesync.receivers.SingleTimeChecker;
import com.talbevan.tank.common.net.async.statesync.states.IntState;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.bean.game.CannonSightsDTO;
import com.talbevan.tank.common.net.bean.game.CompressedHitPointDTO;
import com.talbevan.tank.common.net.bean.game.DestructionDTO;
import com.talbevan.tank.common.net.bean.game.GameMovingObject;
import com.talbevan.tank.common.net.bean.game.HitFactDTO;
import com.talbevan.tank.common.net.bean.game.HitPointDTO;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.bean.game.ModuleDTO;
import com.talbevan.tank.common.net.bean.game.ModuleDTO_V23;
import com.talbevan.tank.common.net.bean.game.PhysRequest;
import com.talbevan.tank.common.net.bean.game.ServerRocketDTO;
import com.talbevan.tank.common.net.bean.game.ServerShot_V49;
import com.talbevan.tank.common.net.bean.game.SoldierCommand;
import com.talbevan.tank.common.net.bean.game.SystemMessage;
import com.talbevan.tank.common.net.bean.game.TURNING_MODE;
import com.talbevan.tank.common.net.bean.game.TankDTO;
import com.talbevan.tank.common.net.bean.game.TankDTO_V20;
import com.talbevan.tank.common.net.bean.game.TankDTO_V23;
import com.talbevan.tank.common.net.bean.game.TankDTO_V27;
import com.talbevan.tank.common.net.bean.game.TankDTO_V36;
import com.talbevan.tank.common.net.bean.game.TankDTO_V51;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V27;
import com.talbevan.tank.common.net.bean.game.compressor.CachedTankTrajectoryCompressor;
import com.talbevan.tank.common.net.bean.game.compressor.CompressedTankData_V49;
import com.talbevan.tank.common.net.bean.game.delta.AwardMessageDTO;
import com.talbevan.tank.common.net.bean.game.delta.SystemMessageDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.statistic.PVPDeathMatchStatistic;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag;
import com.talbevan.tank.common.net.bean.game.trajectory.Trajectory;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.LocationState;
import com.talbevan.tank.common.types.ShipType;
import com.talbevan.tank.common.util.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the SenderInitListener, so onInit declares the outgoing states that the network
 * sends on its behalf.
 */
public class TankActivity3D extends TankActivity implements SenderInitListener {
    public static final boolean FREE_CAMERA = false;
    /**
     * One shared coordinate transform, applied to every sight built in newSight and used there to
     * size the laser radius.
     */
    public static final CoordinateTransform TRANSFORM = new TankTransform();
    /**
     * Static, so it outlives a single activity; gameCreate resets it to false on every start.
     */
    public static boolean TUTOR_1_MODE = false;

    /**
     * Assigned in startNetwork and null until then, which is why exit checks it. createObject,
     * processGameMovingObjects and onLoading all register receivers on its receiver root.
     */
    protected TankNetwork networkTank;

    /**
     * Built from the inherited time synchronizer. Its timer is handed to the network in
     * startNetwork, and its current time is the clock that gameWork passes to the event engine and
     * to the base frame logic.
     */
    public PhysicsEngine physicsEngine = new PhysicsEngine(timeSyncronizer);
    /**
     * Steps only on frames where physicsEngine.move reported progress. Destruction messages reach
     * it through DestructionProcessor.
     */
    public DestructionEngine destructionEngine = new DestructionEngine(physicsEngine);
    /**
     * Receivers registered in this class queue events here. gameWork runs them against physics
     * time, and onLoading sets its step time from the server.
     */
    protected EventEngine eventEngine = new EventEngine();
    /**
     * Filled from the loading response before the receivers that read it (crit icons and mesh
     * parts) are registered for global traffic.
     */
    protected StringTable stringTable = new StringTable();

    protected AttachmentSwitcher attachmentSwitcher;

    /**
     * Holds the result of the latest physicsEngine.move. moveObjects skips its work while this is
     * false, and the loading screen is only removed after at least one successful step.
     */
    protected boolean needUpdateGraphics = false;
    /**
     * Starts true and is cleared by the first cannon's exhaust listener. Nothing in this class
     * sets it back, so once cleared the fire buttons stay off for the first cannon's shots.
     */
    protected boolean hasAmmo = true;

    /**
     * Fire button for the first cannon.
     */
    protected Shoot shoot1;
    protected SoldierPick soldierPick;
    /**
     * Fire button for the additional cannons. The loop start index chosen by
     * isHaveAdditionalShootingCannons decides whether cannon 0 is included.
     */
    protected Shoot shoot2;
    protected ScreenShooter screenShooter;
    protected Zoom zoom;
    protected CannonBallContainer cannonBallContainer;
    protected SoldierContainer soldierContainer;
    protected OptionsChooser optionsChooser;
    protected FastChat fastChat;
    protected LeftMenu menuContainer;
    protected TankUpBattleInfo tankUpBattleInfo;
    protected CommunicationError loadingResult;

    protected TouchableImage2 gameSettingsIco;

    protected MiniMap miniMap;
    protected FreeTargetController targetController;
    protected AltButton altButton;
    protected TowerButton towerButton;
    protected Repair repairContainer;

    /**
     * Holds an ART_STAGE ordinal and starts at MOVE. The attachment switcher writes it, and onInit
     * registers it as the outgoing "CARRIER_STATE" state.
     */
    protected IntState tankStage = new IntState(ClientTank.ART_STAGE.MOVE.ordinal());
    /**
     * State id returned by registerState("SOLDIER_CONTROL") in onInit. It is copied into the
     * player's soldier manager when the player's tank is created, so it stays at the int default 0
     * if onInit has not run by then.
     */
    protected int soldierStateId;

    /**
     * One instance shared by the opposing team panel, the profile and result dialogs, and every
     * MeetStatisticReceiver, so they all read and write the same kill statistics.
     */
    private KillStatisticContainer killStatisticContainer = new KillStatisticContainer();
    private MoverKeyboard keyboard;
    /**
     * Pairs of (created object, attachment tank id) collected in createObject. They are resolved
     * in processGameMovingObjects after the whole batch exists, so the referenced tank can be
     * found even if it was created later in the same batch.
     */
    private List<Pair<TankCommonContainer, Long>> linkingProcess = new ArrayList<Pair<TankCommonContainer, Long>>();
    /**
     * Pairs of (soldier object, owner tank id) collected in createObject and resolved in
     * processGameMovingObjects.
     */
    private List<Pair<TankCommonContainer, Byte>> linkingProcessSoldier = new ArrayList<Pair<TankCommonContainer, Byte>>();

    /**
     * Created and registered in onLoading and sized to the map dimensions from that response.
     */
    protected ServerRocketProcessor serverRocketProcessor;


    /**
     * Attached to the loading content's UI rather than the battle UI, so it can be shown while the
     * loading screen is up.
     */
    @Override
    protected void createCommunicationError() {
        communicationError = new CommunicationError(this, "battle/background.png");
        loadingContent.getUi().add(communicationError);
    }

    /**
     * Confirming the dialog calls leaveGame. The dialog lives on the loading content UI, like the
     * communication error.
     */
    @Override
    protected void createExitDialog() {
        exitDialogContainer = new DialogContainer(this, getResources().getString(R.string.exitFromBattle),
                getResources().getString(R.string.Yes), getResources().getString(R.string.No), 255) {
            @Override
            public void onYesButtonClick() {
                leaveGame();
            }
        };
        loadingContent.getUi().add(exitDialogContainer);
    }

    private TankGameEngine getEngine() {
        return gameEngine;
    }

    /**
     * Extends the base object creation with tank data. The casts require the DTO to be a
     * TankDTO_V51 (also read as V20, V27-related and V36 views) and the object to be a
     * TankCommonContainer; any other type throws ClassCastException. Per-object receivers are
     * keyed by a prefix plus the object's gid, so gid 12 gives "LIFE_12", "HP_12", "HIT_12" and so
     * on.
     */
    @Override
    protected MovingObject createObject(final GameMovingObject gameMovingObject, boolean playerTank) {
        final MovingObject movingObject = super.createObject(gameMovingObject, playerTank);
        final TankDTO_V51 dto_v51 = (TankDTO_V51) gameMovingObject;
        final TankCommonContainer common_container = (TankCommonContainer) movingObject;

        // Ties the physics body's visibility changes back to the moving object through the engine.
        common_container.getCommon().getBody().addListener(new VisibilityListener(movingObject, getEngine()));

        TankDTO_V20 dto_v20 = (TankDTO_V20) gameMovingObject;
        Long attachmentId = dto_v20.getAttachmentId();
        TankCommon common = common_container.getCommon();
        // Linking is deferred to processGameMovingObjects because the attachment target is looked
        // up by id among tanks that may not exist yet.
        if (attachmentId != null) {
            linkingProcess.add(new Pair(common_container, attachmentId));
        }

        TankDescription description = new TankDescription();

        // The same good id is tried first as a soldier good; only when that lookup returns null is
        // it read as a tank good.
        description.setTankGoods(Services.getInstance().getMarketUtils().getSoldierGoods(dto_v51.getTankGoodId()));
        if (description.getTankGoods() == null) {

            description.setTankGoods(Services.getInstance().getMarketUtils().getTankGoods(dto_v51.getTankGoodId()));
        }

        // Armor, cannon, track and tower goods are optional. A null id leaves that slot of the
        // description unset.
        if (dto_v51.getArmorGoodId() != null)
            description.setArmorGoods(Services.getInstance().getMarketUtils().getArmorGoods(dto_v51.getArmorGoodId()));

        if (dto_v51.getCannonGoodId() != null)
            description.setCannonGoods(Services.getInstance().getMarketUtils().getCannonGoods(dto_v51.getCannonGoodId()));

        if (dto_v51.getTrackGoodId() != null)
            description.setTrackGoods(Services.getInstance().getMarketUtils().getTrackGoods(dto_v51.getTrackGoodId()));

        if (dto_v51.getTowerGoodId() != null)
            description.setTowerGoods(Services.getInstance().getMarketUtils().getTowerGoods(dto_v51.getTowerGoodId()));

        common.setTankDescription(description);

        // An owner id marks the object as a soldier. It is flagged in its info container now and
        // registered with its owner's soldier manager after the batch.
        if (dto_v51.getOwnerId() != null) {
            linkingProcessSoldier.add(new Pair(common_container, dto_v51.getOwnerId()));
            movingObject.getInfoContainer().setSoldier(true);
        }

        networkTank.getReceiverRoot().register("LIFE_" + gameMovingObject.getGid(),
                MonotonousChecker.wrap(new DestinyReceiver(gameEngine, eventEngine, common_container)));

        networkTank.getReceiverRoot().register("HP_" + gameMovingObject.getGid(),
                MonotonousChecker.wrap(new HealthStateProcessor(eventEngine, movingObject)));

        networkTank.getReceiverRoot().register("HIT_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new HitReceiver(this, eventEngine, movingObject, tankUpBattleInfo)));

        networkTank.getReceiverRoot().register("FIRE_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new FireCritReceiver(eventEngine, common)));

        networkTank.getReceiverRoot().register("AMMO_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new AmmoCritReceiver(eventEngine, common)));

        networkTank.getReceiverRoot().register("TK_L_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new TrackStateReceiver(eventEngine, "track_l", common, gameEngine)));

        networkTank.getReceiverRoot().register("TK_R_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new TrackStateReceiver(eventEngine, "track_r", common, gameEngine)));

        networkTank.getReceiverRoot().register("CRT_" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new CritIconReceiver(eventEngine, movingObject, stringTable)));

        // The player's own tank becomes myShip. Zoom is turned off for artillery, which uses
        // artillery mode in uiZoom instead.
        if (playerTank) {
            myShip = (ClientTank) movingObject;
            myShip.setAutoSightProperties(autoSightProperties);
            myShip.setCameraSight(cameraController);
            cameraController.setZoomAvailability(!(myShip.getShipType() == ShipType.ARTILLERY));

            // Soldier commands are routed by message class rather than by a string key, straight
            // to the player's soldier manager.
            networkTank.getReceiverRoot().register(SoldierCommand.class,
                    MonotonousChecker.wrap(myShip.getSoldierManager()));

            // Passes on the id from onInit. If onInit has not run yet this is 0.
            myShip.getSoldierManager().setStateId(soldierStateId);
        }


        // Runs before the per-cannon loop, which reads getCannonCount and casts each cannon to
        // TankCannon.
        cannonInfoProcessor.process(gameMovingObject, (ArmedMovingObject) movingObject);

        // One recharge receiver per cannon. For example, gid 3 and cannon id 2 give 3 << 4 = 48
        // and the key "RCT_482".
        for (int i = 0; i < ((ArmedMovingObject) movingObject).getCannonCount(); ++i) {
            TankCannon cannon = (TankCannon) ((ArmedMovingObject) movingObject).getCannon(i);
            // key is the shifted gid followed by the cannon id as text
            networkTank.getReceiverRoot().register("RCT_" + (gameMovingObject.getGid() << 4) + cannon.getId(),
                    SingleTimeChecker.wrap(new RechargeProcessor(eventEngine, common, cannon)));
        }

        // Unlike the other keys, there is no underscore between prefix and gid, so gid 12 gives
        // "FAST_MSG12".
        networkTank.getReceiverRoot().register("FAST_MSG" + gameMovingObject.getGid(),
                SingleTimeChecker.wrap(new FastChatMessageReceiver(eventEngine, movingObject, chatMessageProcessor)));

        // meshPartIds and meshObjectIds are parallel lists read at the same index, so the object
        // id list must be at least as long as the part list. For example, gid 12 and part 5 give
        // the key "MS12_5". Both ids are narrowed to short.
        for (int i = 0; i < ((TankDTO_V36) gameMovingObject).getMeshPartIds().size(); ++i) {
            Integer id = ((TankDTO_V36) gameMovingObject).getMeshPartIds().get(i);
            Integer id_object = ((TankDTO_V36) gameMovingObject).getMeshObjectIds().get(i);

            networkTank.getReceiverRoot().register("MS" + gameMovingObject.getGid() + "_" + id,
                    SingleTimeChecker.wrap(new MeshPartStateProcessor(eventEngine, stringTable, common,
                            id.shortValue(), id_object.shortValue())));
        }


        // Meeting statistics are only tracked for objects on another side and are keyed by client
        // id, not gid. The receiver updates the shared kill statistics and the opposing team
        // panel.
        if (gameMovingObject.getGameSide() != myGameSide) {
            networkTank.getReceiverRoot().register("MEET_" + dto_v51.getClientId(),
                    MonotonousChecker.wrap(new MeetStatisticReceiver(eventEngine, dto_v51.getClientId(),
                            gameEngine, killStatisticContainer, (TankPlayerInfoContainer) opposingTeamContainer)));
        }

        // isNotTutor returns true here, so the per-object info message receiver is registered
        // unless an override turns it off.
        if (isNotTutor())
            networkTank.getReceiverRoot().register("INF_MSG" + gameMovingObject.getGid(),
                    SingleTimeChecker.wrap(new InfoMessageReceiver(eventEngine, infoMessageContainer)));

        return movingObject;
    }

    /**
     * Builds the player's own tank: a ClientTank with its own TankCommon (the true flag), the
     * shared mover, and both the marker and marker view on the minimap. It reads shoot1, shoot2,
     * miniMap and tankUpBattleInfo, which initBattleUI creates.
     */
    @Override
    protected ClientShip createClientShip(GameMovingObject go, int gameSide, TankGameEngine gameEngine, Scene infoScene, Object3d infoObject, int shadowMode, List<String> meshImage) {
        ClientTank ship = new ClientTank(gameSide, gameEngine, infoScene, infoObject, shadowMode, meshImage);
        ship.setCommon(new TankCommon(infoScene, physicsEngine, (TankDTO_V51) go, true, gameEngine, ship));
        ship.setMover(mover);
        ship.setMyFleet(true);
        ship.initMarker(cameraController);
        miniMap.add(ship.getMarker());
        miniMap.add(ship.getMarkerView());
        ship.setTankUpBattleInfo(tankUpBattleInfo);

        TankDTO_V27 tank_v27 = (TankDTO_V27) go;

        // A rotational shooter unlocks rotation shooting on both fire buttons.
        if (tank_v27.isRotationalShooter()) {
            shoot1.enableRotationShooting();
            shoot2.enableRotationShooting();
        }

        return ship;
    }

    /**
     * gameWork, initBattleUI and initModulesReceiver cast moduleStateProcessor to
     * TankModuleStateProcessor, so this factory must keep returning that type.
     */
    protected ModuleStateProcessor createModuleStateProcessor() {
        return new TankModuleStateProcessor(this);
    }

    /**
     * The sight indicators are passed only when the camera controller is a TankCameraSight;
     * otherwise the processor gets null. onSetCannons ignores every tank except myShip, and for
     * that tank it wires soldier, ammo and exhaust listeners.
     */
    @Override
    protected CannonInfoProcessor createCannonInfoProcessor(TimeSynchronizer timeSyncronizer) {
        return new TankCannonProcessor(gameEngine, timeSyncronizer,
                cameraController instanceof TankCameraSight ? ((TankCameraSight) cameraController).getIndicators() : null) {
            @Override
            public void onSetCannons(ArmedMovingObject my_ship) {
                if (!my_ship.equals(myShip)) return;
                soldierContainer.setTank(myShip);
                myShip.getSoldierManager().addListener(soldierContainer);
                myShip.getSoldierManager().addListener((ISoldierListener) getCameraController());
                myShip.getSoldierManager().addListener(soldierPick);

                // The damage label shows base damage times the selected ammo's coefficient,
                // truncated to int; for example 200 × 1.25 shows "250". The damage icon is then
                // placed half the health bar form width minus the text width from the left.
                if (myShip.getFirstCannon().getAmmoManager().getSelected() != null) {
                    myDamageText.setText(Integer.toString((int) (myShip.getDamage() * myShip.getFirstCannon().getAmmoManager().getSelected().getDamageCoef())));
                    damageImage.setLeft(UiConst.HEALTH_BAR_FORM_WIDTH / 2 - myDamageText.getWidth());
                }

                // Ammo changes are forwarded to the activity's onChangeCannonBall. The cannon ball
                // container and top info panel listen directly.
                myShip.getFirstCannon().getAmmoManager().addListener(new AmmoListenerAdapter() {
                    public void onChange(CannonBallInfo ammo) {
                        TankActivity3D.this.onChangeCannonBall(ammo);
                    }

                });

                myShip.getFirstCannon().getAmmoManager().addListener(cannonBallContainer);

                myShip.getFirstCannon().getAmmoManager().addListener(tankUpBattleInfo);
                // When ammo runs out, the first fire button is disabled. The second stays usable
                // only if the tank has additional shooting cannons, which don't draw on this
                // cannon's ammo.
                myShip.getFirstCannon().getAmmoManager().addListener(new CannonBallListenerAdaptor() {
                    @Override
                    public void onExhaust() {
                        hasAmmo = false;
                        shoot1.setEnable(false);
                        if (!myShip.isHaveAdditionalShootingCannons())
                            shoot2.setEnable(false);
                    }
                });

            }
        };
    }


    /**
     * Order matters: the physics engine is added to the scene before super.gameCreate. Physics and
     * mixer receive gameEngine only after the base setup has run, and startNetwork is the last
     * step, so traffic begins once everything else exists.
     */
    @Override
    public void gameCreate() {
        Logger.logToFile("gameCreate ");

        TUTOR_1_MODE = false;

        checkLog.addLabel(Checkpoint.GAME_CREATE);

        // Draws the build version text at the left screen edge (x = -GLWidth), using z as its
        // layer.
        TextObject tempText = new TextObject();
        tempText.setText(Logger.versionName);
        tempText.setFont("arial.ttf");
        tempText.setSize(.05f);
        tempText.setMode(1);
        tempText.useZAsLayer(true);
        tempText.setPosition(-GLSettings.getGLWidth(), -1, -1);

        scene.addChild(tempText);

        scene.addChild(physicsEngine);
        Global.setWheelsFallSpeed(400);
        super.gameCreate();
        physicsEngine.setGameEngine(gameEngine);
        mixer.setGameEngine(gameEngine);
        mixer.init();

        startNetwork();

        checkLog.addLabel(Checkpoint.GAME_CREATE_FIN);
        Logger.logToFile("gameCreate FIN");
    }

    /**
     * After the base shot logic, passes elapsedRealtime (milliseconds since boot) to the network
     * sender. Both the fire buttons and the key handlers go through here.
     */
    protected void shoot() {
        super.shoot();
        networkTank.send(SystemClock.elapsedRealtime());
    }

    @Override
    protected TankGameRequest_V27 generateRequest() {
        return new TankGameRequest_V27();
    }

    /**
     * The sound stream pool is released on pause and started again in gameResume.
     */
    @Override
    public void gamePause() {
        super.gamePause();

        Logger.logToFile("gamePause ");

        soundStreamPool.release();
    }

    @Override
    public void gameResume() {
        super.gameResume();
        Logger.logToFile("gameResume ");

        soundStreamPool.start();
    }

    /**
     * Forwards loading progress to the communication error screen, which also shows the progress
     * bar.
     */
    public void loadingWork(int x) {
        communicationError.updateProgress(x);
    }

    /**
     * Keeps at most three messages, dropping the oldest, then redraws all three views oldest first
     * after hiding them. For example, adding a fourth message removes the first, and the views
     * show messages 2, 3 and 4. Message 1 is posted to the handler 5000 ms later. The list lock
     * covers both the update and the redraw.
     */
    public void addSystemMessage(SystemMessage message) {
        synchronized (systemMessages) {
            systemMessages.addLast(message);

            if (systemMessages.size() > 3) {
                systemMessages.removeFirst();
            }

            systemMessageView1.setVisible(false);
            systemMessageView2.setVisible(false);
            systemMessageView3.setVisible(false);


            if (systemMessages.size() > 0) {
                initSystemMessageView(systemMessages.get(0), systemMessageView1);
            }
            if (systemMessages.size() > 1) {
                initSystemMessageView(systemMessages.get(1), systemMessageView2);
            }
            if (systemMessages.size() > 2) {
                initSystemMessageView(systemMessages.get(2), systemMessageView3);
            }


            messageHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * One frame of battle logic; dT is the frame step handed in by the caller.
     */
    public void gameWork(int dT) {

        // The network is pumped before the started check, so loading traffic flows even while the
        // engine waits for onLoading to start it.
        networkTank.externalUpdate(SystemClock.elapsedRealtime());

        if (!gameEngine.isStarted()) return;

        if (keyboard != null) keyboard.update(dT);

        // The turning mode needs the camera controller to be a TankArtillerySight. Until the
        // loading screen is removed, the mode stays OFF.
        if (initFinished()) {
            // Turning mode: artillery mode gives FULL; the new sight without user movement gives
            // SMALL_SECTOR; a cannon band under 2π gives SECTOR; a full circle gives
            // OFF.
            mover.setMode(((TankArtillerySight) getCameraController()).isArtilleryMode() ? TURNING_MODE.FULL :
                    (getOptionsDialogContainer().isNewSight()
                            && !getMover().isUserMoving())
                            ? TURNING_MODE.SMALL_SECTOR :
                            (getMyShip().getFirstCannon().getAngleBand() < Geom.M_2PI_F ? TURNING_MODE.SECTOR :
                                    TURNING_MODE.OFF)
            );
        } else
            mover.setMode(TURNING_MODE.OFF);

        // The physics step and the loading-screen removal run under the gameEngine lock, the same
        // lock updateNickChange uses when it walks the infos.
        synchronized (gameEngine) {

            if (!loadingContent.uiRemoved && needUpdateGraphics && myShip != null) {

                // The loading screen is removed once physics time is more than 1 past the first
                // known time, there is a player tank, and at least one step has succeeded. This is
                // also what makes initFinished return true.
                if (physicsEngine.getCurrentTime() - physicsEngine.getTimer().getFirstKnowTime() > 1f) {

                    Logger.logToFile("LoadingScreen removed");

                    ui.remove(loadingContent.getScreen());
                    loadingContent.uiRemoved = true;

                    graphicTesting = GraphicTesting.create(this);

                    checkLog.addLabel(Checkpoint.GAME_START);
                }
            }


            // The assignment inside the condition records whether physics advanced. Destruction
            // only updates on those frames. At the end of the location, the last recorded value is
            // kept.
            if (!endLocation) {
                if (needUpdateGraphics = physicsEngine.move(dT)) {

                    destructionEngine.update(dT);
                }
            }

        }

        // Read after the step, so events and the base frame logic see the updated physics time.
        float currentTime = physicsEngine.getCurrentTime();

        eventEngine.update(currentTime, physicsEngine.getTimer().isEnded());

        // && binds tighter than ||, so the TRANSITION stage alone moves the camera. Otherwise the
        // camera moves only with no observed enemy, the new sight on, artillery mode off and the
        // tank not in SHOOT.
        if (cameraController.getObservableEnemy() == null && optionsDialogContainer.isNewSight()
                && !((TankArtillerySight) cameraController).isArtilleryMode()
                && myShip.getCurrentStage() != ClientTank.ART_STAGE.SHOOT
                || myShip.getCurrentStage() == ClientTank.ART_STAGE.TRANSITION) {

            mover.moveCamera(dT, (myShip.getCurrentStage() == ClientTank.ART_STAGE.TRANSITION));
        }
        // Receives physics time rather than wall time. The module processor is then ticked with
        // dT.
        super.gameWork(currentTime, dT);
        ((TankModuleStateProcessor) moduleStateProcessor).tact(dT);


        // With a carrier (main tank), controls follow the stage. MOVE allows driving only; SHOOT
        // allows firing when ammo remains and zoom, and locks driving; TRANSITION disables
        // everything and stops the first cannon's shot.
        if (myShip != null) {
            miniMap.update(dT);
            if (myShip.getMainTank() != null) {
                if (myShip.getCurrentStage() == ClientTank.ART_STAGE.MOVE) {
                    shoot1.setEnable(false);
                    shoot2.setEnable(false);
                    mover.setEnable(true);
                    autoMoveButton.setEnable(true);
                    zoom.setEnable(false);
                    cannonBallContainer.setEnable(false);
                    myShip.getFirstCannon().setEnableShot(false);
                } else if (myShip.getCurrentStage() == ClientTank.ART_STAGE.SHOOT) {
                    shoot1.setEnable(hasAmmo);
                    shoot2.setEnable(hasAmmo);
                    autoMoveButton.setEnable(false);
                    autoMoveButton.switchMove(false);
                    mover.setEnable(false);
                    zoom.setEnable(true);
                    cannonBallContainer.setEnable(true);
                } else if (myShip.getCurrentStage() == ClientTank.ART_STAGE.TRANSITION) {
                    shoot1.setEnable(false);
                    shoot2.setEnable(false);
                    mover.setEnable(false);
                    autoMoveButton.setEnable(false);
                    autoMoveButton.switchMove(false);
                    zoom.setEnable(false);
                    cannonBallContainer.setEnable(false);
                    myShip.getFirstCannon().setEnableShot(false);
                }
            } else {
                // Everything in this block runs only when cannon 0 must stand still to fire;
                // otherwise none of these buttons are touched here. A speed below 1 counts as
                // stopped; for example, 0.5 enables shoot1 when ammo remains, while 3 disables it
                // and stops the first cannon's shot.
                if (myShip.getCannon(0).isStopToShoot()) {

                        boolean stopped = myShip.getSpeed() < 1;

                        if (!stopped && myShip.getCannon(0).isStopToShoot()) {
                            shoot1.setEnable(false);
                            cannonBallContainer.setEnable(false);
                            myShip.getFirstCannon().setEnableShot(false);
                        }
                        else {
                            shoot1.setEnable(hasAmmo);
                            cannonBallContainer.setEnable(true);
                        }

                    // While the first fire button is held or the first cannon is shooting, driving
                    // and auto-move are switched off.
                    if (shoot1.isPressed() || myShip.getFirstCannon().isEnableShot()) {
                        mover.setEnable(false);
                        autoMoveButton.setEnable(false);
                        autoMoveButton.switchMove(false);
                    } else {
                        mover.setEnable(true);
                        autoMoveButton.setEnable(true);
                    }

                    // a stopped tank already allows the additional cannons to fire
                    boolean enablePossible = stopped;

                    // Starts at 1 when the tank has additional shooting cannons, otherwise at 0 so
                    // the first cannon is checked too. Any enabled cannon that can fire on the
                    // move and is targeting makes the second button possible.
                    for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                        if (!myShip.getCannon(i).isEnabled()) continue;

                        enablePossible = enablePossible || (!myShip.getCannon(i).isStopToShoot() && myShip.getCannon(i).isTargetingTarget());
                    }

                    // When possible, the second button is enabled if there are additional cannons
                    // or ammo remains.
                    if (enablePossible) {
                        shoot2.setEnable(myShip.isHaveAdditionalShootingCannons() || hasAmmo);
                    } else
                        shoot2.setEnable(false);
                }
            }
        }

        // The first button shows the first cannon's recharge. The second shows the highest
        // recharge among enabled, targeting cannons in the same index range: 0.3 and 0.8 show 0.8,
        // and no such cannon shows 0.
        if(myShip != null && myShip.getFirstCannon() != null) {
            float load = myShip.getFirstCannon().getRechargeState(SystemClock.elapsedRealtime());
            shoot1.setLoad(load);
            float load2 = 0;

            for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                if (myShip.getCannon(i).isTargetingTarget() && myShip.getCannon(i).isEnabled())
                    load2 = Math.max(load2, myShip.getCannon(i).getRechargeState(SystemClock.elapsedRealtime()));
            }
            shoot2.setLoad(load2);
        }

        // Per-frame updates for repair, chat, sound mixer and the top info panel run even when
        // myShip is null.
        repairContainer.update(dT);

        fastChat.update(dT);

        mixer.update();

        tankUpBattleInfo.update(dT);
    }

    /**
     * Saves the angle and distance of camera status 1 into shared preferences under the
     * CAMERA_LAST_* keys, but only when that status exists.
     */
    @Override
    protected void pseudoGameDestroy() {
        if (cameraController != null && cameraController.getStatus(1) != null) {

            if (cameraController.getStatus(1) != null) {
                SharedPreference.savePreferences("CAMERA_LAST_ANGLE_Y",
                        cameraController.getStatus(1).getAngle());
                SharedPreference.savePreferences("CAMERA_LAST_DISTANCE",
                        cameraController.getStatus(1).getDistance());
            }
        }
    }

    @Override
    public void gameDestroy() {
        super.gameDestroy();
    }

    /**
     * Returns true here. It gates the info, system and glare message receivers, so an override
     * returning false skips them.
     */
    protected boolean isNotTutor() {
        return true;
    }

    /**
     * Object movement follows physics: if the last step did not advance, objects keep their
     * previous positions.
     */
    @Override
    protected void moveObjects(float dt, long network_time) {
        if (!needUpdateGraphics)
            return;
        super.moveObjects(dt, network_time);
    }

    /**
     * When both the current and the new post scene are null, nothing changes. While any listed
     * dialog is visible or the UI is in edit mode, the post scene is cleared instead of being set.
     */
    @Override
    public void setPostScene(PostScene postScene) {
        if (getPostScene() == null && postScene == null)
            return;
        if (optionsChooser.isVisible()
                || communicationError.isVisible()
                || loadingResult.isVisible()
                || infoMessageContainer.isVisible()
                || fightResultDialogContainer.isVisible()
                || optionsDialogContainer.isVisible()
                || ui.getManagers().getMoveManager().isEditMode()
                || profileDialogContainer.isVisible())

            super.setPostScene(null);
        else
            super.setPostScene(postScene);
    }


    /**
     * Network callbacks may arrive off the UI thread, so the toast and error handling are posted
     * to it. The error action receives TankStartActivityGL as the target screen.
     */
    @Override
    public void onConnectionFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logToFile("onConnectionFail");

                NPError error = new NPError(1, getResources().getString(R.string.error_connection));
                PiratesFightApp.getInstance().showToast(TankActivity3D.this, error.getMessage());
                ClientUtils.onErrorAction(error, TankActivity3D.this, TankStartActivityGL.class);
            }
        });
    }

    /**
     * Instead of building its own widgets, it reuses those of tankUpBattleInfo, which initBattleUI
     * creates before calling super.initBattleUI.
     */
    @Override
    protected void initTopInfoUI() {

        timeLeftText = tankUpBattleInfo.getTimeLeftText();

        damageImage = tankUpBattleInfo.getDamageImage();
        myDamageText = tankUpBattleInfo.getMyDamageText();

        mySpeedText = tankUpBattleInfo.getMySpeedText();
        speedImage = tankUpBattleInfo.getSpeedImage();
    }

    @Override
    protected void initHealthBarUI() {
        healthBarContainer = tankUpBattleInfo.getHealthBarContainer();
    }

    public Mover getMover() {
        return mover;
    }

    public PhysicsEngine getPhysicsEngine() {
        return physicsEngine;
    }

    /**
     * True only after gameWork has removed the loading screen.
     */
    public boolean initFinished() {
        return loadingContent.uiRemoved;
    }

    /**
     * The keyboard drives the same mover that the on-screen control uses. The camera controller
     * must be a CameraController for the cast to succeed.
     */
    protected Component createMoveControl() {
        mover = new Mover((CameraController) cameraController);
        keyboard = new MoverKeyboard(mover);

        return mover.getContainer();
    }

    /**
     * Both panels are 0.8 of the base width. My team is centred at GLWidth minus half that width
     * (right edge), the opposing team at the mirrored left position. Clicking an entry opens that
     * player's profile unless it is the current user.
     */
    protected void initTeamsUI() {
        float base_width = UiConst.TEAM_FORM_WIDTH;
        float base_height = UiConst.TEAM_FORM_HEIGHT;
        myTeamContainer = new TankPlayerInfoContainer(Atlas.battle_my_team_panel,
                GLSettings.getGLWidth() - base_width * .8f / 2,
                base_width * .8f, base_height, false) {
            @Override
            public void onItemPlayerClick(int num) {

                // An empty slot or the user's own entry is ignored.
                if (myPlayers.get(num) != null && myPlayers.get(num).getPid() != userId)
                    profileDialogContainer.showDifferentProfile(myPlayers.get(num));
            }
        };

        opposingTeamContainer = new TankPlayerInfoContainer(Atlas.battle_opposing_team_panel,
                -GLSettings.getGLWidth() + base_width * .8f / 2,
                base_width * .8f, base_height, true) {
            @Override
            public void onItemPlayerClick(int num) {
                if (opposingPlayers.get(num) != null && opposingPlayers.get(num).getPid() != userId)

                    profileDialogContainer.showDifferentProfile(opposingPlayers.get(num));
            }
        };

        ui.add((TankPlayerInfoContainer) myTeamContainer);
        ui.add((TankPlayerInfoContainer) opposingTeamContainer);
    }

    /**
     * Ability buttons are built from abilityInfos. Repair is the sender used when they are
     * pressed.
     */
    protected void initAbilitysRect() {
        repairContainer.initButtons(abilityInfos);
    }

    public TouchableImage getMicroIco() {
        return fastChat.getMicroButton();
    }

    /**
     * Both micro methods do nothing if fastChat has not been created yet.
     */
    public void removeMicroIco() {
        if (fastChat != null)
            fastChat.enableMicro(false);
    }

    public void createMicroIco() {
        if (fastChat != null) {
            fastChat.enableMicro(true);
        }
    }


    /**
     * The icon opens the given options chooser and is placed in the left menu.
     */
    protected void initSettingsIcon(final OptionsChooser chooser) {

        gameSettingsIco = new SettingsIcon(
                chooser,
                Atlas.battle_settings_icon,
                Atlas.battle_settings_icon_sel,
                0, 0, 0.21F, 0.21F, true,
                10,
                BasePoint.LEFT_CENTER
        );

        menuContainer.add(gameSettingsIco);
    }

    /**
     * Builds the tank sight: camera pitch limited to -85°..15°, sight pitch to -30°..20°, distance
     * to 5..20. The shared TRANSFORM is applied, and the laser radius is taken from
     * TRANSFORM.invScale(0). Glue follows the options dialog when it exists and is otherwise left
     * as the sight's default.
     */
    @Override
    protected ICameraSight newSight(float py, float startX, float startY) {
        TankArtillerySight res = new TankArtillerySight(this, PiratesActivity.volume, PiratesActivity.camera,
                py, startX, startY);
        res.restrictAngleY(Geom.deg2rad(-80 - 5), Geom.deg2rad(15));
        res.restrictSightAngleY(Geom.deg2rad(-30), Geom.deg2rad(20));
        res.restrictDistance(5, 20);
        res.setTransform(TRANSFORM);
        res.setLaserRadius(TRANSFORM.invScale(0));

        if (optionsDialogContainer != null)
            res.setCanGlue(optionsDialogContainer.isGlueEnabled());
        return res;
    }

    @Override
    protected void initSightsUI() {
    }

    @Override
    protected void initSightUI() {
    }

    @Override
    protected void initCannonBallsUI() {
    }

    public ClientTank getMyTank() {
        return myShip;
    }

    @Override
    protected int getCriBarLength() {
        return 60;
    }

    @Override
    protected void updateJoystickAngle() {
    }

    public MiniMap getMiniMap() {
        return miniMap;
    }

    /**
     * tankUpBattleInfo and autoMoveButton are created before super.initBattleUI because the base
     * setup reads them through initTopInfoUI and initHealthBarUI. All other controls are added to
     * battleUi afterwards, and the z order is reindexed last so every added element is ordered.
     */
    @Override
    protected void initBattleUI() {
        checkLog.addLabel(Checkpoint.INIT_BATTLE_UI);

        tankUpBattleInfo = new TankUpBattleInfo();

        // In new-sight mode, local movement is turned off while auto-move is on and restored when
        // it stops.
        autoMoveButton = new AutoMove() {
            @Override
            public void onAutoMove(boolean autoMove) {
                mover.setAutoMove(autoMove);
                if (optionsDialogContainer.isNewSight())
                    mover.setLocal(!autoMove);
            }
        };

        super.initBattleUI();

        optionsChooser = new OptionsChooser(this, getBaseContext(), optionsDialogContainer, ui.getManagers().getMoveManager());

        menuContainer = new LeftMenu(Atlas.battle_comands1_button, -GLSettings.getGLWidth(), GLSettings.getGLHeight() / 2,
                0.2758904F, 0.38F, true, 10, BasePoint.LEFT_CENTER);

        initSettingsIcon(optionsChooser);

        ui.add(optionsChooser);

        ui.add(menuContainer);

        fastChat = new FastChat(this);

        battleUi.add(fastChat);

        battleUi.add(tankUpBattleInfo);

        // Holding the button enables the first cannon and fires; releasing disables it. oneShot
        // does enable, fire and disable in one call.
        shoot1 = new Shoot(1) {
            @Override
            public void onFireFinish() {
                myShip.getFirstCannon().setEnableShot(false);
            }

            @Override
            public void onFireStart() {
                myShip.getFirstCannon().setEnableShot(true);
                shoot();
            }

            @Override
            public void oneShot() {
                myShip.getFirstCannon().setEnableShot(true);
                shoot();
                myShip.getFirstCannon().setEnableShot(false);
            }
        };
        battleUi.add(shoot1);

        // Picks through the player's soldier manager. getMyTank is read at press time, so it
        // reflects the current myShip.
        soldierPick = new SoldierPick() {
            @Override
            public void onPick() {
                getMyTank().getSoldierManager().pick();
            }
        };

        battleUi.add(soldierPick);

        // Applies the same enable flag to every enabled cannon in the range used by gameWork (from
        // index 1 with additional cannons, otherwise from 0), then fires through shoot.
        shoot2 = new Shoot(2) {
            @Override
            public void onFireFinish() {
                for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                    if (myShip.getCannon(i).isEnabled())
                        myShip.getCannon(i).setEnableShot(false);
                }
            }

            @Override
            public void onFireStart() {
                for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                    if (myShip.getCannon(i).isEnabled())
                        myShip.getCannon(i).setEnableShot(true);
                }
                shoot();
            }

            @Override
            public void oneShot() {
                for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                    if (myShip.getCannon(i).isEnabled())
                        myShip.getCannon(i).setEnableShot(true);
                }
                shoot();

                for (int i = myShip.isHaveAdditionalShootingCannons() ? 1 : 0; i < myShip.getCannonCount(); ++i) {
                    if (myShip.getCannon(i).isEnabled())
                        myShip.getCannon(i).setEnableShot(false);
                }
            }
        };
        battleUi.add(shoot2);

        screenShooter = new ScreenShooter() {
            @Override
            public void onShot() {
                glsurface.takeScreenshot();
            }
        };

        battleUi.add(screenShooter);


        battleUi.add(autoMoveButton);

        // The switch state becomes the SHOOT or MOVE ordinal in tankStage, which onInit registers
        // for sending as "CARRIER_STATE".
        attachmentSwitcher = new AttachmentSwitcher() {
            @Override
            public void onSwitch(boolean v) {
                tankStage.setValue((v ? ClientTank.ART_STAGE.SHOOT : ClientTank.ART_STAGE.MOVE).ordinal());
            }
        };

        battleUi.add(attachmentSwitcher);

        zoom = new Zoom() {
            @Override
            public void onZoom() {
                uiZoom();
            }
        };

        battleUi.add(zoom);

        altButton = new AltButton() {
            @Override
            public void onPress(boolean isActive) {
                updateNickChange();
            }
        };

        battleUi.add(altButton);

        // Toggles the free camera and needs the camera controller to be a TankCameraSight.
        towerButton = new TowerButton() {
            @Override
            public void onPress(boolean isActive) {
                ((TankCameraSight) cameraController).setFreeCam(isActive);
            }
        };

        battleUi.add(towerButton);

        // The module processor receives the repair container's per-subtype containers, so module
        // state updates can reach the repair buttons.
        repairContainer = new Repair();

        battleUi.add(repairContainer);

        ((TankModuleStateProcessor) moduleStateProcessor).setContainersBySubtype(repairContainer.getContainersBySubtype());

        repairContainer.setAbilitySender(this);

        cannonBallContainer = new CannonBallContainer();

        soldierContainer = new SoldierContainer();


        battleUi.add(cannonBallContainer);

        battleUi.add(soldierContainer);

        // Placed 0.3 in from the right edge and registered as a physics controller, so the physics
        // engine drives it as well as the UI.
        miniMap = new MiniMap(GLSettings.getGLWidth() - 0.3F, 0.4F, 1);
        physicsEngine.addController(miniMap);

        battleUi.add(miniMap);

        // The module visor is only added in debug builds.
        if (Spring.getInstance().getConst().isDebug())
            battleUi.add(new ModuleVisor(this));

        if (cameraController instanceof TankCameraSight)
            markersContainer.add(((TankCameraSight) cameraController).getIndicators());

        // The result dialog sits on the loading UI, and it shares the kill statistics with the
        // opposing panel and the profile dialog.
        loadingContent.getUi().add(fightResultDialogContainer);
        ((TankPlayerInfoContainer) opposingTeamContainer).setKillStatisticContainer(killStatisticContainer);
        profileDialogContainer.setKillStatisticService(killStatisticContainer);
        fightResultDialogContainer.setKillStatisticService(killStatisticContainer);

        // A second CommunicationError with the same background, exposed through getLoadingResult
        // and given dT as progress in renderWork.
        loadingResult = new CommunicationError(this, "battle/background.png");

        ui.add(loadingResult);


        ui.getManagers().getZManager().reindex();

        checkLog.addLabel(Checkpoint.INIT_BATTLE_UI_FIN);
    }

    /**
     * The soft bitmap cache is cleared before the base activity setup loads anything.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Logger.logToFile("onCreateActivity");
        SoftBitmap.clearCache();
        super.onCreateActivity(savedInstanceState);
    }

    /**
     * Configures and starts the connection. The host comes from the "GAME_HOST" preference
     * (default WebClient.getHost()) and is cut by the web client, both ports default to 7010, and
     * the session id comes from the web client. Loading uses TCP_LARGE resend parameters and the
     * battle uses UDP ones. This activity is the connection, loading and sender-init listener, and
     * the physics timer is shared with the network.
     */
    @Override
    public void startNetwork()

    {
        Logger.logToFile("startNetwork");

        checkLog.addLabel(Checkpoint.START_NETWORK);

        networkTank = new TankNetwork();
        networkTank.setConnectionStateListener(this);
        networkTank.setConnectionParams(new ConnectionParams(
                webClient.cutGameHost(sharedPreference.getString("GAME_HOST", WebClient.getHost())),
                sharedPreference.getInt("BINARY_PROTOCOL_UDP_PORT", 7010),
                sharedPreference.getInt("BINARY_PROTOCOL_TCP_PORT", 7010),
                webClient.getSessionId()
        ));
        // The protocol version is derived from the integer resource R.integer.version.
        networkTank.setVersion(ProtocolVersion.versionFor(getResources().getInteger(R.integer.version)));
        networkTank.setLoadingParams(RepeatSendParams.TCP_LARGE);
        networkTank.setBattleParams(RepeatSendParams.UDP);
        networkTank.setTankActivity3D(this);
        networkTank.setPingCounter(pingCounter);
        networkTank.setTimeSynchronizer(timeSyncronizer);
        networkTank.setLoadingListener(this);
        networkTank.setSenderInitListener(this);
        networkTank.setTimer(physicsEngine.getTimer());
        networkTank.start();

        checkLog.addLabel(Checkpoint.START_NETWORK_FIN);
    }

    @Override
    public void stopNetwork() {
        Logger.logToFile("stopNetwork");
        networkTank.stop();
    }

    /**
     * networkTank is null if exit happens before startNetwork, hence the check.
     */
    @Override
    public void exit() {
        super.exit();

        Logger.logToFile("exit");

        if (networkTank != null) networkTank.stop();
    }

    /**
     * Back first closes the options dialog, then asks to leave edit mode, and only otherwise falls
     * through to the base handling (which can show the exit dialog).
     */
    @Override
    public void onBackPressed() {
        if (optionsDialogContainer != null && optionsDialogContainer.isVisible()) {
            optionsDialogContainer.setVisible(false);
            return;
        }

        if (ui != null && ui.getManagers().getMoveManager().isEditMode()) {
            ui.getManagers().getMoveManager().showExitDialog();
            return;
        }

        super.onBackPressed();
    }

    public CommunicationError getLoadingResult() {
        return loadingResult;
    }

    /**
     * The "commands" extra may be absent; then the test-tank flag is false and the window is
     * created but neither filled nor shown. When present, the window is filled and shown unless
     * the activity is finishing, and handler message 0 is posted after 1000 ms.
     */
    protected void showEnterScreen() {
        PvpCommands commands = (PvpCommands) getIntent().getSerializableExtra("commands");

        preFightWindow = new PreFightWindow(this, timeSyncronizer, commands != null ? commands.isTestTank() : false) {
            @Override
            protected void onGameStart() {
                super.onGameStart();
                mixer.gameStart();
            }
        };
        loadingContent.getUi().add(preFightWindow);

        if (commands != null) {
            preFightWindow.setMapTitle(commands.getMapTitle());
            preFightWindow.setMapDescription(commands.getMapDesc());
            preFightWindow.fillAllies(commands.getCommands1(), app.getLogin());
            preFightWindow.fillEnemies(commands.getCommands2(), commands.getKillStatisticList());

            if(!isFinishing()) {
                preFightWindow.setVisible(true);
            }

            messageHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * On death, any open edit mode is closed with false, and the minimap, fast chat and screenshot
     * button are added to the top-level ui. onAlive adds them back to battleUi.
     */
    @Override
    public void onDead() {
        super.onDead();
        if (ui.getManagers().getMoveManager().isEditMode())
            ui.getManagers().getMoveManager().editClose(false);

        ui.add(miniMap);
        ui.add(fastChat);
        ui.add(screenShooter);

    }

    @Override
    public void onAlive() {
        super.onAlive();

        battleUi.add(screenShooter);
        battleUi.add(miniMap);
        battleUi.add(fastChat);
    }

    /**
     * dT is passed as the progress value of loadingResult.
     */
    @Override
    public void renderWork(int dT) {
        super.renderWork(dT);
        loadingResult.updateProgress(dT);
    }

    /**
     * The switcher is updated first with false as its second argument. Zoom is reset, the stage
     * changed and the first cannon's shot stopped only when the requested stage differs from the
     * desired one.
     */
    public void setDesiredStage(ClientTank.ART_STAGE stage, boolean teleport) {
        attachmentSwitcher.setValue(stage == ClientTank.ART_STAGE.SHOOT, false);
        if (myShip.getDesiredStage() != stage) {
            unZoom();
            myShip.setDesiredStage(stage, teleport);
            myShip.getFirstCannon().setEnableShot(false);
        }
    }

    /**
     * Resets the sight changer to 0. For non-artillery tanks, the camera type becomes 1 when the
     * inner sight is active, otherwise 0. Artillery instead toggles artillery mode. Dead tanks are
     * ignored.
     */
    protected void uiZoom() {
        if (!myShip.isDead()) {
            myShip.getSightChanger().change(0);

            if (myShip.getShipType() != ShipType.ARTILLERY) {
                if (cameraController.isInnerSightActive())
                    cameraController.setType(1, false);
                else
                    cameraController.setType(0, false);
            } else {
                ((TankArtillerySight) cameraController).setArtilleryMode(!((TankArtillerySight) cameraController).isArtilleryMode());
            }
        }
    }

    /**
     * Unlike uiZoom, it only switches to type 1 when the inner sight is active and never enables
     * artillery mode, so repeated calls keep the view unzoomed.
     */
    protected void unZoom() {
        if (!myShip.isDead()) {
            myShip.getSightChanger().change(0);

            if (myShip.getShipType() != ShipType.ARTILLERY) {
                if (cameraController.isInnerSightActive())
                    cameraController.setType(1, false);
            } else
                ((TankArtillerySight) cameraController).setArtilleryMode(false);
        }
    }

    /**
     * A response without battle results is the start of the battle; one with results means the
     * battle is over. The order follows the dependencies: time sync, event step and string table
     * come first, then static obstacles and the initial physics state (from an empty PhysRequest),
     * then base loading, then receivers that read myShip. gameEngine.start comes last, which lets
     * gameWork continue past its started check.
     */
    @Override
    public void onLoading(LoadingResponse response, long clientTime) {
        Logger.logToFile("onLoading " + clientTime);
        if (response.getBattleResults() == null) {
            timeSyncronizer.setServerTime(response.getServerTime(), clientTime, SystemClock.elapsedRealtime());
            checkLog.addLabel(Checkpoint.FIRST_RESPONSE);

            float stepTime = response.getStepTime();
            eventEngine.setStepTime(stepTime);

            final Vector3d map_dim = response.getMapDimensions();

            stringTable.setTable(response.getStringTable());

            gameEngine.getStaticObjectsBvht().load(response.getStaticObstacles());
            checkLog.addLabel(Checkpoint.FIRST_RESPONSE_BVHT);

            physicsEngine.processNetwork(new PhysRequest(), response.getPhysResponse());
            checkLog.addLabel(Checkpoint.FIRST_RESPONSE_PHYS);

            super.onLoading(response, clientTime);

            // Compressed tank data is decompressed with a trajectory compressor sized to the map
            // dimensions, then passed to the physics engine.
            networkTank.getReceiverRoot().register(CompressedTankData_V49.class, new DecompressingReceiver(
                    new CachedTankTrajectoryCompressor(map_dim.x, map_dim.y, map_dim.z),
                    new TankDataReceiver(physicsEngine)));

            networkTank.getReceiverRoot().register(Trajectory.class, new TrajectoryReceiver(physicsEngine));

            serverRocketProcessor = new ServerRocketProcessor(physicsEngine, gameEngine);
            serverRocketProcessor.init(map_dim);
            networkTank.getReceiverRoot().register(ServerRocketDTO.class, serverRocketProcessor);
            networkTank.getReceiverRoot().register(ServerShot_V49.class, MonotonousChecker.wrap(new ServerShotReceiver(gameEngine, physicsEngine)));


            // hit facts are received but ignored
            networkTank.getReceiverRoot().register(HitFactDTO.class, new Receiver() {
                @Override
                public void receive(int instance, int size, int realN, Object object) {
                }

                @Override
                public void reset(int instance) {

                }
            });

            // The hit sound volume depends on the distance between the player's tank and the hit
            // tank, and anything at 0.1 or below stays silent (for example 0.05). The hit type
            // picks ricochet, hit or empty sound, sized by the player's first cannon radius.
            networkTank.getReceiverRoot().register(CompressedHitPointDTO.class, SingleTimeChecker.wrap(new HitPointProcessor(eventEngine, physicsEngine) {

                @Override
                protected void onHit(HitPointDTO hitPoint) {
                    TankCommonContainer tank = gameEngine.getTankByTankId(hitPoint.getTankId());

                    float volume = getVolume(getMyShip().getPos(), tank.getPos());

                    if (volume > .1f) {

                        switch (hitPoint.getType()) {
                            case RICOCHET:
                                getSoundPlayer().play(Sound.getRicochetSound(myShip.getFirstCannon().getRadius()),
                                        volume, false, 1);
                                break;
                            case HALF_PENETRATION:
                            case PENETRATION:
                                getSoundPlayer().play(Sound.getHitSound(myShip.getFirstCannon().getRadius()),
                                        volume, false, 1);
                                break;
                            case NO_PENETRATION:
                                getSoundPlayer().play(Sound.getEmptySound(myShip.getFirstCannon().getRadius()),
                                        volume, false, 1);
                                break;
                        }
                    }
                }
            }));

            // Glare is only tracked with a TankCameraSight outside tutorial mode. A carrier also
            // gets a receiver keyed by its main tank's id.
            if (cameraController instanceof TankCameraSight && isNotTutor()) {
                networkTank.getReceiverRoot().register("GL", MonotonousChecker.wrap(new GlareProcessor(eventEngine, ((TankCameraSight) cameraController).getIndicators())));

                if (myShip.getMainTank() != null)
                    networkTank.getReceiverRoot().register("GL_" + myShip.getMainTank().getId(), MonotonousChecker.wrap(new GlareProcessor(eventEngine, ((TankCameraSight) cameraController).getIndicators())));
            }

            networkTank.getReceiverRoot().register(CannonSightsDTO.class, new CannonSightProcessor(eventEngine, this));


            networkTank.getReceiverRoot().register(AwardMessageDTO.class, new AwardProcessor(eventEngine, this));
            networkTank.getReceiverRoot().register(DestructionDTO.class, new DestructionProcessor(eventEngine, destructionEngine));

            // Global receivers for cannon params, respawn, progress and carrier state use fixed
            // keys. "CARRIER_STATE" matches the name onInit uses for the outgoing stage.
            networkTank.getReceiverRoot().register("CN", MonotonousChecker.wrap(new CannonParamsProcessor(eventEngine, gameEngine)));

            networkTank.getReceiverRoot().register("RESP", MonotonousChecker.wrap(new RespawnStateProcessor(eventEngine, respawnDialogContainer)));
            networkTank.getReceiverRoot().register("PGRS", MonotonousChecker.wrap(new ProgressReceiver(eventEngine, myGameSide, progressBaseContainer, myProgressRect, enemyProgressRect)));

            networkTank.getReceiverRoot().register("CARRIER_STATE", MonotonousChecker.wrap(new CarrierStateReceiver(this)));

            // Module receivers are registered for the player's tank and, for a carrier, its main
            // tank.
            initModulesReceiver(myShip.getCommon());

            if (myShip.getMainTank() != null)
                initModulesReceiver(myShip.getMainTank().getCommon());


            ChatMessageReceiver cmr = new ChatMessageReceiver(eventEngine, chatMessageProcessor);
            networkTank.getReceiverRoot().register("CHAT_MSG", SingleTimeChecker.wrap(cmr));

            // Each server system message is copied into a SystemMessage and shown through
            // addSystemMessage when the event engine runs it.
            if (isNotTutor()) {
                networkTank.getReceiverRoot().register("SYS_MSG",
                        SingleTimeChecker.wrap(new MessageToEventMapper<SystemMessageDTO>(eventEngine) {
                            @Override
                            public Event createEvent(SystemMessageDTO message) {
                                final SystemMessage sm = new SystemMessage();
                                sm.setPart1(message.getPart1());
                                sm.setPart2(message.getPart2());
                                sm.setGameSide(message.getGameSide());
                                sm.setIcon(message.getIcon());
                                return new Event() {
                                    @Override
                                    public void process() {
                                        addSystemMessage(sm);
                                    }
                                };
                            }
                        }));
            }

            networkTank.getReceiverRoot().register("HIT_DIR", SingleTimeChecker.wrap(new HitDirectionReceiver(eventEngine, enemyHitDetector)));

            networkTank.getReceiverRoot().register("LOC_ST", SingleTimeChecker.wrap(new LocationStateReceiver(eventEngine, this, mixer, networkTank)));

            if (isNotTutor())
                networkTank.getReceiverRoot().register("INF_MSG_ALL", SingleTimeChecker.wrap(new InfoMessageReceiver(eventEngine, infoMessageContainer)));

            gameEngine.start();

        } else {
            // Battle already over: no further traffic is needed, so the network stops before the
            // results are shown.
            networkTank.stop();
            showResults(response.getBattleResults(), response.getLocationState());
        }
    }

    /**
     * One module receiver per module, keyed "MD_<tank id>_<module index>"; for example tank 7,
     * module 2 gives "MD_7_2". Each module DTO must be a ModuleDTO_V23.
     */
    private void initModulesReceiver(TankCommon tank) {
        for (ModuleDTO moduleDTO : tank.getAllModulesDTO()) {
            final ModuleDTO_V23 moduleDTO_v23 = (ModuleDTO_V23) moduleDTO;
            networkTank.getReceiverRoot().register("MD_" + tank.getTank().getId() + "_" + moduleDTO_v23.getIndex(),
                    MonotonousChecker.wrap(new AsyncModuleStateProcessor(eventEngine, (TankModuleStateProcessor) moduleStateProcessor,
                            tank, moduleDTO_v23.getIndex())));
        }
    }

    /**
     * Runs after the base class has created the whole batch, so every id recorded by createObject
     * can be looked up. If the referenced tank is the player's, the new object becomes the
     * player's main tank and the attachment switcher is activated. Otherwise the referenced object
     * must be a ForeignTank and gets the child as its main tank.
     */
    @Override
    protected void processGameMovingObjects(List<TankDTO> tanks, int size) {
        super.processGameMovingObjects(tanks, size);
        for (Pair<TankCommonContainer, Long> pair : linkingProcess) {
            TankCommonContainer tank = gameEngine.getTankByTankId(pair.second);
            TankCommonContainer child = pair.first;

            if (tank instanceof ClientTank) {
                myShip.setMainTank((ForeignTank) child);
                attachmentSwitcher.setActive(true);
            } else
                ((ForeignTank) tank).setMainTank(child);
        }
        // Both lists are cleared after use so that the next batch only resolves its own links.
        linkingProcess.clear();


        // Soldiers are only registered when their owner is the player's ClientTank. Each gets an
        // "SR_<id>" recharge receiver, and pairs owned by other tanks are dropped.
        for (Pair<TankCommonContainer, Byte> pair : linkingProcessSoldier) {
            TankCommonContainer tank = gameEngine.getTankByTankId(pair.second);
            TankCommonContainer child = pair.first;
            if (tank instanceof ClientTank) {
                ((ClientTank) tank).getSoldierManager().registerSoldier((ForeignTank) child);

                networkTank.getReceiverRoot().register("SR_" + ((ForeignTank) child).getId(),
                        MonotonousChecker.wrap(new SoldierRechargeProcessor(eventEngine, (ClientTank) tank, (ForeignTank) child)));
            }
        }
        linkingProcessSoldier.clear();

    }


    /**
     * Declares outgoing states with SendAnywayPolicy. "CHAT_MSG" and "CARRIER_STATE" reuse names
     * that onLoading also registers for incoming traffic. The returned soldier state id is stored
     * for the player's soldier manager.
     */
    public void onInit(SenderRoot root) {
        root.addState("RESP_REQ", respawnSync, SendAnywayPolicy.INSTANCE, new RespawnRequestMapper());
        root.addState("CHAT_MSG", chatMessageSync, SendAnywayPolicy.INSTANCE, new ChatMessageMapper());
        root.addState("FAST_MSG", fastChatMessage, SendAnywayPolicy.INSTANCE, new FastMessageMapper());
        root.addState("CARRIER_STATE", tankStage, SendAnywayPolicy.INSTANCE, new IntStateMapper());

        soldierStateId = root.registerState("SOLDIER_CONTROL");

        root.addHolder("MAGIC", usedAbilities, SendAnywayPolicy.INSTANCE, new AbilityMapper());
    }

    public TankGameRequest_V27 firstRequest() {
        return new TankGameRequest_V27();
    }

    /**
     * When the tool at pointer index 0 is a mouse, the event is consumed and the base class never
     * sees it. The check is the same on every pass, so the first pass decides.
     */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
                event.getPointerCoords(event.getPointerId(i), coords);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }

    /**
     * An active chat gets every key. Keys the movement keyboard handles are consumed only when no
     * keyEventListener is set; otherwise they fall through. I, K, J and L nudge the free target
     * controller back, forward, right and left by 1. Space fires while shoot1 is enabled, left Alt
     * zooms and C toggles the free camera.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (chatElement != null && chatElement.isActive()) {
            return chatElement.onKeyDown(keyCode, event);
        } else {
            if (keyboard != null && keyboard.onKeyDown(keyCode, event))
                if (keyEventListener == null)
                    return true;

            if (targetController != null)
                switch (keyCode) {
                    case KeyEvent.KEYCODE_I:
                        targetController.moveBack(1);
                        return true;
                    case KeyEvent.KEYCODE_J:
                        targetController.moveRight(1);
                        return true;
                    case KeyEvent.KEYCODE_K:
                        targetController.moveForward(1);
                        return true;
                    case KeyEvent.KEYCODE_L:
                        targetController.moveLeft(1);
                        return true;
                }

            if (myShip != null && shoot1 != null && shoot1.isEnable())
                if (myShip != null && keyCode == KeyEvent.KEYCODE_SPACE) {
                    myShip.getFirstCannon().setEnableShot(true);
                    shoot();
                    return true;
                }

            if (myShip != null && keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
                uiZoom();
                return true;
            }

            if (cameraController != null && keyCode == KeyEvent.KEYCODE_C) {
                ((TankCameraSight) cameraController).setFreeCam(!((TankCameraSight) cameraController).getFreeCam());
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Space release disables the first cannon's shot and then calls shoot, so the base logic
        // and network send see the stopped state. Release is handled even if the press was
        // ignored.
        if (myShip != null && event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
            myShip.getFirstCannon().setEnableShot(false);
            shoot();
            return true;
        }

        if (keyboard != null && keyboard.onKeyUp(keyCode, event)) return true;

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Runs once per content switch. The overlays are added to the ui before the surface swaps to
     * the tank content, so they are present when it is first drawn.
     */
    @Override
    public void onLoadRendered() {
        if (tankContent != glsurface.getContent()) {
            getUi().add(preFightWindow);
            ui.add(loadingContent.getScreen());
            getUi().add(communicationError);
            getUi().add(exitDialogContainer);
            getUi().add(fightResultDialogContainer);

            glsurface.SetSurfaceContent(tankContent);
        }
    }

    /**
     * Builds a tank that is not the player's: markers distinguish own fleet, same side and enemy.
     * For enemies, only physics parts named with the g_body or g_tower prefix become pickable,
     * which is what pickObject can hit.
     */
    @Override
    protected MovingObject createMovingObject(GameMovingObject go, int side, Scene scene, Object3d picture0, int shadowType, List<String> meshImage) {
        ForeignTank ship = new ForeignTank(side, gameEngine, scene, picture0, shadowType, meshImage);
        ship.setCommon(new TankCommon(scene, physicsEngine, (TankDTO_V51) go, false, gameEngine, ship));

        TankDTO_V20 dto_v20 = (TankDTO_V20) go;
        if (dto_v20.isMyFleet()) {
            ship.initMarker(TankMarker.type.FLEET);
            ship.setMyFleet(true);
        } else
            ship.initMarker((go.getGameSide() == myGameSide ? TankMarker.type.MY_TEAM : TankMarker.type.ENEMY_TEAM));

        miniMap.add(ship.getMarker());

        if (go.getGameSide() != myGameSide) {
            ship.getCommon().getBody().iterate(new PhysObjectIterator() {
                @Override
                public void iterate(PhysObject object) {
                    if (object.getName().startsWith("g_body") || object.getName().startsWith("g_tower"))
                        object.setPickable(true);
                }
            }, false);
        }

        // Holding Alt inverts the nick, tank name and rating options and forces kill stats on,
        // matching updateNickChange.
        boolean val = altButton != null && altButton.isPressed();

        if (!val) {
            ship.getInfoContainer().setNickNameVisible(optionsDialogContainer.isNickVisible());

            ship.getInfoContainer().setTankNameVisible(optionsDialogContainer.isTankVisible());

            ship.getInfoContainer().setKillStatVisible(optionsDialogContainer.isKillStatVisible());

            ship.getInfoContainer().setTankRatingVisible(optionsDialogContainer.isRatingVisible());
        } else {


            ship.getInfoContainer().setNickNameVisible(!optionsDialogContainer.isNickVisible());

            ship.getInfoContainer().setTankNameVisible(!optionsDialogContainer.isTankVisible());

            ship.getInfoContainer().setTankRatingVisible(!optionsDialogContainer.isRatingVisible());

            ship.getInfoContainer().setKillStatVisible(true);

        }

        ship.setNickHeight(((TankDTO_V27) go).getNickHeight());
        ship.getInfoContainer().setRating(((TankDTO_V23) go).getRating());

        return ship;
    }

    /**
     * Recomputes nameplate flags for every info. With no options dialog every flag starts false,
     * so holding Alt turns nick, name and rating on. For example, nick visible plus Alt pressed
     * hides nicks. Kill stats are forced on while Alt is held.
     */
    @Override
    protected void updateNickChange() {
        final boolean val = (altButton != null && altButton.isPressed());
        boolean nick_name = optionsDialogContainer != null && optionsDialogContainer.isNickVisible();

        boolean tank_name = optionsDialogContainer != null && optionsDialogContainer.isTankVisible();

        boolean kill_stat = optionsDialogContainer != null && optionsDialogContainer.isKillStatVisible();

        boolean tank_rating = optionsDialogContainer != null && optionsDialogContainer.isRatingVisible();

        if (val) {
            nick_name = !nick_name;

            tank_name = !tank_name;

            tank_rating = !tank_rating;

            kill_stat = true;
        }

        // Locks gameEngine, the same lock the physics step takes in gameWork.
        synchronized (gameEngine) {
            for (int tankIndex = 0; tankIndex < gameEngine.getAllInfos().size(); ++tankIndex) {
                gameEngine.getAllInfos().get(tankIndex).setNickNameVisible(nick_name);
                gameEngine.getAllInfos().get(tankIndex).setTankNameVisible(tank_name);
                gameEngine.getAllInfos().get(tankIndex).setKillStatVisible(kill_stat);
                gameEngine.getAllInfos().get(tankIndex).setTankRatingVisible(tank_rating);
            }
        }
    }

    /**
     * Fills and shows the result dialog. A missing repair cost becomes 0 for the current login's
     * frag entry, chat is deactivated on the UI thread, and the result is reported to analytics.
     */
    public void showResults(BattleResultResponse battleResult, LocationState locationState) {

        PVPDeathMatchStatistic fightResultStatisticDTO = battleResult.getPvpDeathMatchStatistic();

        preFightWindow.setVisible(false);
        respawnDialogContainer.hide();
        fightResultDialogContainer.setLocationState(locationState);
        fightResultDialogContainer.setLocationType(fightResultStatisticDTO.getTypeLocation());
        fightResultDialogContainer.setMyGameSide(fightResultStatisticDTO.getMyGameSide());
        fightResultDialogContainer.setListStatistic(fightResultStatisticDTO.getPlayerFrags());

        PlayerFrag playerFrag = fightResultDialogContainer.getPlayerFrag(PiratesFightApp.getInstance().getClientData().getLogin());

        if (playerFrag != null) {
            playerFrag.setRepairCost(fightResultStatisticDTO.getRepairCost() != null ? fightResultStatisticDTO.getRepairCost() : 0);
            playerFrag.setLanguage(language);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deactivateChat();
            }
        });
        profileDialogContainer.hide();
        fightResultDialogContainer.show();
        Analitics.getInstance().eventBattle(battleResult);
    }

    /**
     * Casts a ray through the screen point, takes the scene intersection and maps its uniqueId to
     * a physics object, whose owner is returned. It returns null when either the ray or the
     * physics lookup finds nothing.
     */
    @Override
    protected MovingObject pickObject(float x, float y) {
        float[] start = new float[3];
        float[] end = new float[3];
        renderer.getPickVector(start, end, (int) x, (int) y);
        NativeObject obj = scene.findIntersect(start, end, false);
        if (obj == null)
            return null;

        PhysObject phisObject = physicsEngine.findObjectByUniqueId(obj.uniqueId);

        if (phisObject == null)
            return null;

        return phisObject.getOwner();
    }
}
