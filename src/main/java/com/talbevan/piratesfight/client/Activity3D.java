/*
 * Runs the shared client side of a 3D battle screen on Android and leaves networking, sights, ship
 * factories and several UI parts to subclasses through abstract hooks. onCreateActivity must run
 * before gameCreate: it assigns sharedPreference, the system-message handler, the dialogs and the
 * voice interface, and gameCreate and initBattleUI all read them. gameCreate then builds the
 * engine, the camera sight and the battle UI. onLoading applies the server's first response, which
 * creates ships, abilities, team panels and the voice channel. After that, gameWork and engineTact
 * drive each frame, and the touch container built in initBattleUI turns drags, pinches and taps
 * into camera moves and target picks. exit and gameDestroy save state, report statistics and tear
 * everything down.
 */
package com.talbevan.piratesfight.client;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.rensabex.input.ScaledMotionEvent;
import com.rensabex.platform.FS;
import com.torlavan.ts.Voicechat;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.d3.FreeTargetController;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.AbilitySender;
import com.talbevan.ge.shoot.Cannon;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.ShootListener;
import com.talbevan.pirates.engine.PiratesActivity;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticRequest;
import com.talbevan.piratesfight.client.bean.client.ClientGameStatisticResponse;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.binary.ConnectionStateListener;
import com.talbevan.piratesfight.client.game.IPlayerInfoContainer;
import com.talbevan.piratesfight.client.game.PlayerInfoContainer;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.ChatMessageProcessor;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.CommunicationError;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.EnemyHitDetector;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.InfoMessageContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.PreFightWindow;
import com.talbevan.piratesfight.client.gui.ScalableContainer;
import com.talbevan.piratesfight.client.gui.Sight;
import com.talbevan.piratesfight.client.gui.SystemMessageView;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.gui.UserInterface;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.align.ComponentMask;
import com.talbevan.piratesfight.client.gui.android.AndroidEditText;
import com.talbevan.piratesfight.client.gui.android.FightResultPvPDialogContainer;
import com.talbevan.piratesfight.client.gui.android.KeyEventListener;
import com.talbevan.piratesfight.client.gui.android.ProfileDialogContainer;
import com.talbevan.piratesfight.client.gui.android.RespawnDialogContainer;
import com.talbevan.piratesfight.client.gui.chat.ChatTextView;
import com.talbevan.piratesfight.client.helper.Converter;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.processors.CannonInfoProcessor;
import com.talbevan.piratesfight.client.processors.ModuleStateProcessor;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.VoiceChatSingelton;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.sound.SoundPlayerFactory;
import com.talbevan.piratesfight.client.util.AverageCounter;
import com.talbevan.piratesfight.client.util.MUtil;
import com.talbevan.piratesfight.client.util.PingCounter;
import com.talbevan.piratesfight.client.util.TimeCompressor;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.piratesfight.client.voice.Speech2Text;
import com.talbevan.piratesfight.client.voice.TeamSpeakPushToTalk;
import com.talbevan.piratesfight.client.voice.TeamSpeakVoiceDetection;
import com.talbevan.piratesfight.client.voice.TeamSpeakVoicechatEventListener;
import com.talbevan.piratesfight.client.voice.VoiceInterface;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.client.engine.FPSCounter;
import com.talbevan.tank.client.engine.GraphicTesting;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.client.ge.Updateble;
import com.talbevan.tank.client.gui.MovableUI.AutoMove;
import com.talbevan.tank.client.gui.MovableUI.FastChatInfo;
import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.client.gui.TankArtillerySight;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.gui.TankInfoInterface;
import com.talbevan.tank.client.gui.TankPlayerInfoContainer;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.client.logging.Checkpoint;
import com.talbevan.tank.client.logging.CheckpointLog;
import com.talbevan.tank.client.net.LoadingListener;
import com.talbevan.tank.client.net.async.states.ChatMessageSync;
import com.talbevan.tank.client.net.async.states.FastMessageSync;
import com.talbevan.tank.client.net.async.states.RespawnSync;
import com.talbevan.tank.client.processors.TankModuleStateProcessor;
import com.talbevan.tank.client.sound.SoundPlayerWrapper;
import com.talbevan.tank.client.sound.tank.SoundMixer;
import com.talbevan.tank.client.sound.track.SoundStreamPool;
import com.talbevan.tank.common.net.async.statesync.MessageHolder;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;
import com.talbevan.tank.common.net.bean.game.AutoSightProperties;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.bean.game.ChannelInfo;
import com.talbevan.tank.common.net.bean.game.GameMovingObject;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.LeaveGameRequest;
import com.talbevan.tank.common.net.bean.game.LeaveGameResponse;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.bean.game.PlayerInfo;
import com.talbevan.tank.common.net.bean.game.SystemMessage;
import com.talbevan.tank.common.net.bean.game.TankDTO;
import com.talbevan.tank.common.net.bean.game.TankDTO_V11;
import com.talbevan.tank.common.net.bean.game.TankDTO_V14;
import com.talbevan.tank.common.net.bean.game.TankDTO_V8;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V27;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.types.AbilityType;
import com.talbevan.tank.common.types.LocationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives abilities from the ship through useAbility, the server's first state through onLoading,
 * and connection progress through the ConnectionStateListener callbacks, which show or hide the
 * communication error popup.
 */
public abstract class Activity3D extends PiratesActivity implements AbilitySender, LoadingListener,
      ConnectionStateListener {

   /**
    * A single coordinate transform from the Spring singleton, shared by project() and the enemy
    * hit detector so both map world Y the same way.
    */
   public static final CoordinateTransform TRANSFORM = Spring.getInstance().getTransform();
   /**
    * Width and height of the base-progress panel that initBattleUI creates hidden near the top of
    * the screen.
    */
   public static final float PROGRESS_WIDTH = 0.7f;
   public static final float PROGRESS_HEIGHT = 0.08f;
   /**
    * When true, initBattleUI applies the saved FPS, ping, glue and FPS-limit options as soon as
    * the options window exists.
    */
   protected static final boolean SHOW_IU = true;
   public static final boolean SHOW_HEALTH = true;
   /**
    * updatePing colors the ping text red when the counter's ping is above this value and white
    * otherwise.
    */
   public static final long PING_ALARM = 600;
   /**
    * Layer index handed to UserInterface in gameCreate.
    */
   public static final int POINTER_LAYER = 10;
   public static final int CHAT_MESSAGE_LIMIT = 2;
   /**
    * Maximum input length passed to the in-battle AndroidEditText chat field.
    */
   public static final int CHAT_MESSAGE_CHAR_LIMIT = 80;

   /**
    * Full-screen touch surface built in initBattleUI that turns drags into camera rotation,
    * pinches into zoom and short taps into target picks.
    */
   protected ScalableContainer water;
   public Container markersContainer;
   /**
    * Own ship; most methods check it for null because it is only usable after the loading response
    * has been processed.
    */
   protected ClientTank myShip;
   private String externalDir;
   protected Container battleUi;
   protected Interface userInterface;
   protected UserInterface ui;
   protected Container fpsContainer;
   public Image fpsLockObject;

   protected Display display;

   protected String language;
   public FightResultPvPDialogContainer fightResultDialogContainer;

   protected DialogContainer exitDialogContainer;
   protected PropertiesWindow optionsDialogContainer;
   protected ProfileDialogContainer profileDialogContainer;
   protected RespawnDialogContainer respawnDialogContainer;
   protected Random random = new Random();

   protected TankGameEngine gameEngine;
   protected ICameraSight cameraController;
   /**
    * Time of the last once-per-second update in engineTact, compared against time + 1000.
    */
   protected long lastEngineTact = 0;
   /**
    * Set in gameWork each time the FPS counter reports a finished frame period.
    */
   protected long lastGameWorkTact = 0;
   /**
    * Set by exit and gameDestroy.
    */
   protected boolean exitActivity = false;
   public TankInfoInterface tankInfoContainer;
   /**
    * Holds the outgoing chat text written by the chat field's onEnter and by
    * setLocationChatMessage.
    */
   protected ChatMessageSync chatMessageSync = new ChatMessageSync();
   protected FastMessageSync fastChatMessage = new FastMessageSync();
   /**
    * Queue of system messages; the handler and hideSystemMessages both lock on this list, and its
    * first three entries map to the three message views.
    */
   protected LinkedList<SystemMessage> systemMessages = new LinkedList<SystemMessage>();
   /**
    * Abilities used by the player, stamped with server time in useAbility before they are queued
    * here.
    */
   protected MessageHolder<UsedAbilities> usedAbilities = new MessageHolder<UsedAbilities>();
   /**
    * Copy-on-write so the shoot listener can iterate while onLoading swaps in a whole new list.
    */
   protected List<AbilityInfoStd> abilityInfos = new CopyOnWriteArrayList<AbilityInfoStd>();

   /**
    * This same list object is passed to the fight result dialog in initUIContainer, and
    * fillPlayerInfo refills it in place rather than replacing it.
    */
   protected ArrayList<PlayerInfo> players = new ArrayList<PlayerInfo>();
   protected ArrayList<PlayerInfo> myPlayers = new ArrayList<PlayerInfo>();
   protected ArrayList<PlayerInfo> opposingPlayers = new ArrayList<PlayerInfo>();

   protected VoiceInterface voiceInterface = null;
   protected Voicechat voiceChat;
   protected ChannelInfo channelInfo;

   /**
    * Measures the ping shown by updatePing.
    */
   protected PingCounter pingCounter = new PingCounter();
   /**
    * Converts between server and local clock; used for the time left, ability recharge times and
    * the shot time of used abilities.
    */
   protected TimeSynchronizer timeSyncronizer = new TimeSynchronizer();
   /**
    * Running averages reported by sendClientGameStatistic; the constructor argument is the size
    * given to AverageCounter.
    */
   protected AverageCounter pingStatisticCounter = new AverageCounter(100);
   protected AverageCounter responseProcessingCounter = new AverageCounter(50);
   protected int lagCounter = 0;
   /**
    * Number of reconnect attempts started, counted in onConnectionAttemptStart and sent with the
    * game statistics.
    */
   private int connectionSuspense = 0;

   /**
    * Volatile so that a write from one thread is seen by readers on other threads.
    */
   public volatile boolean endLocation = false;
   protected String locationType = "PvE";
   protected ModuleStateProcessor moduleStateProcessor;

   protected AutoSightProperties autoSightProperties;
   /**
    * Position in the list of living teammates that the camera follows while the own ship is dead;
    * see switchMyTeamShips.
    */
   protected int myTeamShipsIndex = 0;

   protected InfoMessageContainer infoMessageContainer;
   protected Text fpsObject;
   protected Text pingObject;

   protected Vector2d center = new Vector2d();
   protected Object3d battleMarkers = new Object3d();
   protected EnemyHitDetector enemyHitDetector = new EnemyHitDetector(TRANSFORM);

   protected Container healthBarContainer;
   protected TouchableContainer helmCnt;
   protected Sight sightCnt;
   protected AligningContainer Container;
   protected AligningContainer downMenu;
   /**
    * One wrapper reused for every touch event; onPreCreate sets its scale from the viewport
    * preference.
    */
   private ScaledMotionEvent sEvent = new ScaledMotionEvent(1.0f);
   protected Text timeLeftText;
   protected Image speedImage;
   protected Text mySpeedText;
   protected Image damageImage;
   protected Text myDamageText;
   protected boolean visibleBoardingRect;
   protected AndroidEditText chatElement;

   protected PreFightWindow preFightWindow;
   protected Container progressBaseContainer;
   protected Image myProgressRect;
   protected Image enemyProgressRect;
   protected boolean isDefeat;
   protected AutoMove autoMoveButton;
   protected boolean inFleet;
   protected TimeCompressor activityStartCompressor;

   /**
    * Treats a primary down, a pointer down or either of two more raw action codes as the start of
    * a touch, so any new finger can close the chat.
    */
   private boolean anyActionDown(ScaledMotionEvent event) {
      return event.getAction() == MotionEvent.ACTION_DOWN
            || MotionEvent.ACTION_POINTER_DOWN == event.getAction()
            || 0x0105 == event.getAction() || 0x0205 == event.getAction();
   }

   public SoundPlayer getSoundPlayer() {
      return soundPlayer;
   }

   protected SoundPlayerWrapper soundPlayer = new SoundPlayerWrapper();

   /**
    * Volume by horizontal distance, using only the X and Y components; Z is ignored.
    */
   public float getVolume(Vector3d camPos, Vector3d dumpPos) {
      return getVolume(camPos.getX(), dumpPos.getX(), camPos.getY(), dumpPos.getY());
   }

   public float getVolume(Vector2d camPos, Vector2d dumpPos) {
      return getVolume(camPos.getX(), dumpPos.getX(), camPos.getY(), dumpPos.getY());
   }

   /**
    * Volume falls linearly with planar distance: 1 at distance 0, 0.5 at 100 (1 − 100/200), 0 at
    * 200, and it is not clamped here, so at 300 it returns −0.5.
    */
   public float getVolume(float camPosX, float dumpPosX, float camPosY, float dumpPosY) {
      float x = camPosX - dumpPosX;
      float y = camPosY - dumpPosY;
      return ((float) (1 - Math.sqrt(y * y + x * x) / 200));
   }

   public void play(Sound sample, float volume) {
      soundPlayer.play(sample, volume);
   }

   public UserInterface getUi() {
      return ui;
   }

   public TankInfoInterface getTankInfoContainer() {
      return tankInfoContainer;
   }

   public ClientShip getMyShip() {
      return myShip;
   }

   public GameEngine getGameEngine() {
      return gameEngine;
   }

   /**
    * Subclasses build the outgoing game request; firstRequest just delegates to it.
    */
   protected abstract TankGameRequest_V27 generateRequest();

   public TankGameRequest_V27 firstRequest() {
      return generateRequest();
   }

   protected abstract int getCriBarLength();

   protected abstract void showEnterScreen();

   protected abstract void initHealthBarUI();

   public abstract void stopNetwork();

   protected abstract void pseudoGameDestroy();

   public void setKeyEventListener(KeyEventListener keyEventListener) {
      this.keyEventListener = keyEventListener;
   }

   protected KeyEventListener keyEventListener;

   /**
    * The key listener, when set, sees every key event first, but its result is not used and normal
    * dispatch still runs.
    */
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      if (this.keyEventListener != null) {
         this.keyEventListener.dispatchKeyEvent(event);
      }
      return super.dispatchKeyEvent(event);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The menu key opens the options window once initBattleUI has created it; before that the
      // key falls through to the default handling.
      if (keyCode == KeyEvent.KEYCODE_MENU) {
         if (optionsDialogContainer != null) {
            optionsDialogContainer.showOptionsDialog();
            return true;
         }
      }
      return super.onKeyDown(keyCode, event);
   }

   /**
    * The in-game key hooks consume nothing and leave keys to the normal handlers.
    */
   @Override
   public boolean gameKeyDown(int keyCode, KeyEvent event) {
      return false;
   }

   @Override
   public boolean gameKeyUp(int keyCode, KeyEvent event) {
      return false;
   }

   protected PiratesFightApp app;
   protected long userId;

   protected GameSide myGameSide;

   /**
    * Takes the game side of the tank whose gid matches the own tank id; if none matches,
    * myGameSide keeps its old value, and with duplicate ids the last one wins.
    */
   private void detectMyGameSide(LoadingResponse response) {
      for (GameMovingObject tank : response.getTanks()) {
         if (tank.getGid() == response.getOwnTankId()) {
            myGameSide = tank.getGameSide();
         }
      }
   }

   /**
    * Requires sharedPreference, app and the dialogs from onCreateActivity. The engine, the module
    * processor and the camera sight are created before initBattleUI because initBattleUI hands
    * containers to the processor and reads the sight.
    */
   @Override
   public void gameCreate() {

      this.userInterface = new Interface(volume, camera);
      this.ui = new UserInterface(this.userInterface, this, scene, volume, camera, POINTER_LAYER);
      this.ui.setEnable(true);
      showEnterScreen();
      createCommunicationError();

      gameEngine = new TankGameEngine(this, timeSyncronizer);
      gameEngine.getLocator().init(renderer, scene);
      // The stored int is used as an index into LocationType.values(); a missing value falls back
      // to index 0.
      gameEngine.setLocationType(LocationType.values()[sharedPreference.getInt("LocationType", 0)]);

      // The first_fight event is logged only for a team death match when onCreateActivity found no
      // won or lost maps in the player's statistics.
      if (gameEngine.getLocationType() == LocationType.PvP_COMMAND_DEATH_MATCH) {
         if (firstPVPmatch) {
            TankFlurryAgent.logEvent("first_fight");
         } else {
            firstPVPmatch = false;
         }
      }

      this.moduleStateProcessor = createModuleStateProcessor();

      // A stored value of 0 counts as missing, so the camera starts at −30 degrees pitch and
      // distance 1000 unless the last session saved nonzero values.
      float a = sharedPreference.getFloat("CAMERA_LAST_ANGLE_Y", 0) == 0 ? Geom
            .deg2rad(-30.f) : sharedPreference.getFloat("CAMERA_LAST_ANGLE_Y", 0);
      float camDist = sharedPreference.getFloat("CAMERA_LAST_DISTANCE", 0) == 0 ? 1000.f
            : sharedPreference.getFloat("CAMERA_LAST_DISTANCE", 0);
      cameraController = newSight(a, Geom.deg2rad(-90.f), camDist);
      // Until the own ship exists the camera follows a free target at the origin;
      // setActivateRespawnDialog(false) later points it at the ship.
      cameraController.setTarget(new FreeTargetController(cameraController, Vector3d.NULL));

      cannonInfoProcessor = createCannonInfoProcessor(timeSyncronizer);

      // Device language code, taken once at creation.
      language = Locale.getDefault().getLanguage();

      initBattleUI();

      // onEnter acts only while the field is active: it trims the input, queues it for sending
      // through chatMessageSync, clears and hides the preview, hides and clears the field, and
      // restores immersive mode that the keyboard disturbed.
      chatElement = new AndroidEditText(this, 0.09f, CHAT_MESSAGE_CHAR_LIMIT) {

         @Override
         protected void onEnter(String input) {
            if (isActive()) {
               chatMessageSync.setText(input.trim());
               chatTextObjectProcess.setText("");
               chatTextObjectProcess.setVisible(false);
               hide();
               clear();
               setImmersive();
            }
         }
      };
      chatElement.setPosition(0, GLSettings.getGLHeight() * 0.15f, GLSettings.getGLWidth() * 0.8f,
            -1, 49);
      chatElement.setColor(Color.WHITE);

      // The logged-in user's id, default 0; team panels compare player ids with it so the player
      // cannot open their own profile.
      userId = sharedPreference.getLong("userID", 0);
      webClient = WebClientSingleton.getInstance();

      // Login used as the nickname when connecting to the voice channel.
      selfLogin = app.getLogin();
   }

   @Override
   public void onFirstConnectionAttemptFinish() {
      communicationError.hide();
   }

   /**
    * The connecting popup is suppressed while the fight result is on screen, so the end of a
    * battle is not covered by it.
    */
   @Override
   public void onFirstConnectionAttemptStart() {
      if (!fightResultDialogContainer.isVisible()) {
         showCommunicationError(
               getResources().getString(R.string.connection_to_battle),
               getResources().getString(R.string.wait_a_few_seconds));
      }
   }

   @Override
   public void onConnectionAttemptFinish() {
      communicationError.hide();
   }

   @Override
   public void onConnectionFail() {
   }

   /**
    * Each started reconnect adds to the statistics counter, whether or not the popup is shown.
    */
   @Override
   public void onConnectionAttemptStart() {
      connectionSuspense++;
      if (!fightResultDialogContainer.isVisible()) {
         showCommunicationError(
               getResources().getString(R.string.error_connection),
               getResources().getString(R.string.check_connection));
      }
   }

   /**
    * Shows the input field and an empty preview line; deactivateChat reverses both and re-enters
    * immersive mode.
    */
   public void activateChat() {
      chatElement.show();
      chatElement.requestFocus();
      this.chatTextObjectProcess.setText("");
      chatTextObjectProcess.setVisible(true);
   }

   public void deactivateChat() {
      chatElement.hide();
      setImmersive();
      this.chatTextObjectProcess.setText("");
      chatTextObjectProcess.setVisible(false);
   }

   /**
    * Writes the own ship's speed rounded to an integer, e.g. 12.6 becomes "13"; nothing happens
    * until the ship exists.
    */
   protected void updateWindDirectionAngle() {
      if (myShip == null) {
         return;
      }
      mySpeedText.setText(Integer.toString(Math.round(myShip.getControllable().getSpeed())));
   }

   /**
    * The camera is updated on every call, while the time left and, if enabled, the ping are
    * refreshed at most once per 1000 units of the time argument.
    */
   public void engineTact(long time, float tactFactor) {
      cameraController.engineTact();
      if (time > lastEngineTact + 1000) {
         lastEngineTact = time;
         updateLeftTime(time);
         if (optionsDialogContainer.isPingVisible()) {
            updatePing(time);
         }
      }

   }

   /**
    * Creates the ping label on first use, so ping can be shown even if the option was switched on
    * after startup.
    */
   protected void updatePing(long time) {
      if (pingObject == null) {
         showPingObject(true);
      }
      pingCounter.update(time);
      int ping = pingCounter.getPing();
      if (ping > PING_ALARM) {
         pingObject.setColor(new Color(1.0f, 0.0f, 0.0f, 1.0f));
      } else {
         pingObject.setColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
      }
      pingObject.setText("ping:" + ping);
   }

   public abstract void startNetwork();

   /**
    * Needs myShip, because each player is sorted into own or opposing team by comparing game sides
    * with it. Names are shortened for display first.
    */
   public void fillPlayerInfo(List<PlayerInfo> players) {
      this.players.clear();
      myPlayers.clear();
      opposingPlayers.clear();

      for (PlayerInfo player : players) {
         player.setNameCutt(cuttLogin(player.getName()));
         this.players.add(player);
         if (myShip.getGameSide() == player.getGameSide()) {
            myPlayers.add(player);
         } else {
            opposingPlayers.add(player);
         }
      }

      // Both team panels are filled only when each side has at least one player, so a one-sided
      // list leaves the previous panel contents.
      if (myPlayers.size() > 0 && opposingPlayers.size() > 0) {
         myTeamContainer.fill(myPlayers, this.gameEngine);
         opposingTeamContainer.fill(opposingPlayers, this.gameEngine);
      }
   }

   /**
    * Keeps at most the first 10 characters, e.g. "Blackbeard_the_Great" becomes "Blackbeard";
    * shorter names are returned unchanged.
    */
   public String cuttLogin(String name) {
      if (name.length() > 10) {
         return name.substring(0, 10);
      }

      return name;
   }

   protected IPlayerInfoContainer myTeamContainer;
   protected IPlayerInfoContainer opposingTeamContainer;

   /**
    * Does nothing until the engine has started. Each frame it runs the engine tact, moves
    * graphics, refreshes the speed, runs the registered updatables, the pre-fight window and UI
    * animations, and turns the hit detector to the camera heading.
    */
   public void gameWork(float tacts, int step) {
      if (!gameEngine.isStarted()) {
         return;
      }
      optionsDialogContainer.update();
      if (fightResultDialogContainer != null) {
         fightResultDialogContainer.update();
      }

      long time = SystemClock.elapsedRealtime();
      gameEngine.tact(tacts, time, step);
      this.moveObjects(step, time);
      this.updateWindDirectionAngle();

      for (Updateble updateble : updateble) {
          updateble.update(time, tacts, step);
      }

      preFightWindow.update();
      ui.getManagers().getAnimationEngine().update(step);

      enemyHitDetector.update(time);
      // The camera angle is in radians and the detector takes degrees with the opposite sign,
      // hence −rad2deg.
      enemyHitDetector.setRotation(-Geom.rad2deg(cameraController.getAngleZ()));

      // onFrame reports when a counting period ends; only then are info messages, the FPS label
      // and graphic testing refreshed, once per period instead of every frame.
      if (fpsCounter.onFrame()) {
         infoMessageContainer.checkUpdate(time);
         lastGameWorkTact = time;
         if (fpsObject != null && fpsObject.isVisible()) {
            fpsObject.setText("fps:" + fpsCounter.getFPS());
         }
         if (graphicTesting != null) {
            graphicTesting.secondTact(fpsCounter.getFPS());
         }
      }
   }

   /**
    * Per-frame listeners driven by gameWork; initBattleUI registers the chat message processor
    * here.
    */
   protected List<Updateble> updateble = new ArrayList<>();

   /**
    * Locks the engine so the graphic tact, camera update and marker update cannot interleave with
    * other code that synchronizes on the same engine. The ship-dependent steps are skipped before
    * the own ship exists.
    */
   protected void moveObjects(float step, long time) {
      synchronized (gameEngine) {
         gameEngine.graphicTact(step, time);
         cameraController.update(time, step);
         if (myShip != null) {
            myShip.updateSight();
            gameEngine.graphicTactAfter(step, time);
            gameEngine.updateMarkers();
            myShip.updateOpticalSight(myShip.isAlive(), time, step);
         }

      }
   }

   public ICameraSight getCameraController() {
      return cameraController;
   }

   public CannonInfoProcessor getCannonInfoProcessor() {
      return cannonInfoProcessor;
   }

   /**
    * Undoes onDead: hides the respawn dialog, shows ship overlays, battle UI and markers, and
    * re-enables zoom and sight switching.
    */
   public void onAlive() {
      setActivateRespawnDialog(false);
      if (myShip != null) {
         myShip.setGui3dVisible(true);
      }
      battleUi.setVisible(true);
      cameraController.setZoomAvailability(true);
      if (myShip != null) {
         myShip.getSightChanger().setEnabled(true);
      }
      battleMarkers.setVisible(true);
   }

   protected abstract ICameraSight newSight(float angle_ver, float angle_hor, float distance);

   protected abstract void updateNickChange();

   protected abstract void updateJoystickAngle();

   /**
    * timeLocationFinish is in server time, so it is converted to the local clock before
    * subtracting the current time and formatting the remainder.
    */
   protected void updateLeftTime(long time) {
      long leftTime = timeSyncronizer.getLocalTime(timeLocationFinish) - time;
      timeLeftText.setText(MUtil.timeFormat1.format(leftTime));
   }

   /**
    * Hides the battle UI while dead but moves the time-left label to the top and adds it straight
    * to the root UI so the timer stays visible.
    */
   public void onDead() {
      if (myShip != null) {
         myShip.setGui3dVisible(false);
         respawnDialogContainer.setNickName(myShip.getNickname());
      }
      battleUi.setVisible(false);
      timeLeftText.setPosition(0, GLSettings.getGLHeight() - 0.1f);
      ui.add(timeLeftText);

      cameraController.setZoomAvailability(false);
      ((TankArtillerySight) cameraController).setArtilleryMode(false);
      if (myShip != null) {
         myShip.getSightChanger().setEnabled(false);
      }
      battleMarkers.setVisible(false);
      setActivateRespawnDialog(true);
   }

   /**
    * Synchronized with switchMyTeamShips. When activating, the three system message views move to
    * the middle (0.2, 0, −0.2) so they sit with the dialog; when deactivating they return under
    * the top edge, 0.2 apart, and the camera goes back to the own ship.
    */
   protected synchronized void setActivateRespawnDialog(boolean activate) {
      if (activate) {
         if (myShip != null) {
            myShip.removeDrop();
         }
         respawnDialogContainer.show();
         systemMessageView1.setHeight(0.2f);
         systemMessageView2.setHeight(0f);
         systemMessageView3.setHeight(-0.2f);
      } else {
         respawnDialogContainer.hide();
         systemMessageView1.setHeight(GLSettings.getGLHeight() - 0.2f);
         systemMessageView2.setHeight(GLSettings.getGLHeight() - 0.2f - 0.2f);
         systemMessageView3.setHeight(GLSettings.getGLHeight() - 0.2f - 0.2f - 0.2f);
         cameraController.setTarget(myShip);
      }
      respawnDialogContainer.setActivateRespawnDialog(activate);
   }

   /**
    * While alive the camera stays on the own ship. Otherwise it cycles through living teammates:
    * with 3 teammates, index 2 plus shift 1 wraps to 0, and index 0 minus 1 wraps to 2. With no
    * teammates it falls back to the own ship.
    */
   public synchronized void switchMyTeamShips(int shift) {
      if (myShip.isAlive()) {
         cameraController.setTarget(myShip);
         respawnDialogContainer.setNickName(myShip.getNickname());
         return;
      }
      List<MovingObject> ships = gameEngine.getShips(myShip.getGameSide());
      ships.remove(myShip);
      myTeamShipsIndex += shift;
      // Overflow resets to 0 rather than wrapping modulo, so a shift of 5 with 3 teammates also
      // lands on 0.
      if (ships.size() <= myTeamShipsIndex) {
         myTeamShipsIndex = 0;
      } else if (myTeamShipsIndex < 0) {
         myTeamShipsIndex = ships.size() - 1;
      }
      MovingObject target;
      if (!ships.isEmpty() && myTeamShipsIndex >= 0 && myTeamShipsIndex < ships.size()) {
         target = ships.get(myTeamShipsIndex);
      } else {
         target = myShip;
      }
      cameraController.setTarget(target);
      respawnDialogContainer.setNickName(target.getNickname());
   }

   protected CannonInfoProcessor cannonInfoProcessor;

   public void showCommunicationError(String title, String additional) {
      communicationError.show(title, additional);
   }

   public void hideCommunicationErrorPopup() {
      communicationError.hide();
   }

   public abstract void createMicroIco();

   public void hideInfoMessageContainer() {
      this.infoMessageContainer.hideMessage();
   }

   /**
    * The FPS panel is built once, at the top-left, with a lock icon that mirrors the FPS-limit
    * option; later calls only toggle visibility, and hiding before creation does nothing.
    */
   public void showFpsObject(boolean show) {
      if (show) {
         if (fpsContainer == null) {
            float fps_width = 0.5f;
            fpsContainer = new Container(-GLSettings.getGLWidth() + 0.01f, -0.05f, fps_width,
                  fps_width, false, 1, BasePoint.LEFT_TOP);
            fpsObject = new Text(0, 0, "", "arial.ttf", 0.065f, UiConst.HEALTH_TEXT_COLOR, true, 1,
                  BasePoint.LEFT_CENTER);
            fpsLockObject = new Image(Atlas.lock, 0.25f, 0, 0.06f, 0.06f, true, 1, BasePoint.RIGHT_CENTER);
            fpsLockObject.setVisible(optionsDialogContainer.isFpsLimit());
            fpsContainer.add(fpsObject);
            fpsContainer.add(fpsLockObject);
            ui.add(fpsContainer);
         }
      }
      if (fpsContainer != null) {
         fpsContainer.setVisible(show);
      }
   }

   /**
    * Same lazy pattern as the FPS panel: the label is created on the first show and only toggled
    * afterwards.
    */
   public void showPingObject(boolean show) {
      if (show) {
         if (pingObject == null) {
            pingObject = new Text(-GLSettings.getGLWidth() + 0.01f, 0.015f, "", "arial.ttf", 0.065f,
                  UiConst.HEALTH_TEXT_COLOR, false, 1, BasePoint.LEFT_CENTER);
            ui.add(pingObject);
         }
      }
      if (pingObject != null) {
         pingObject.setVisible(show);
      }
   }

   @Override
   public boolean gameGenericMotionEvent(MotionEvent event) {
      return false;
   }

   /**
    * Wraps the raw event in the shared scaled event. A new touch anywhere closes an open chat
    * before the UI sees it. Exceptions are printed and swallowed, and the event is reported as
    * handled either way.
    */
   @Override
   public boolean gameTouchEvent(MotionEvent event) {
      sEvent.event = event;
      try {
         if (anyActionDown(sEvent) && chatElement.isActive()) {
            deactivateChat();
         }

         ui.dispatchTouch(sEvent);

         return true;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return true;
   }

   /**
    * Advances the communication error popup's progress indicator on the render thread's step.
    */
   @Override
   public void renderWork(int step) {
      communicationError.updateProgress(step);
   }

   public InfoMessageContainer getInfoMessageContainer() {
      return this.infoMessageContainer;
   }

   public Container getBattleUi() {
      return battleUi;
   }

   public ChannelInfo getChannelInfo() {
      return channelInfo;
   }

   public boolean isInFleet() {
      return inFleet;
   }

   /**
    * Scales the world point by the scene scale, maps Y through TRANSFORM, projects it to screen
    * space and writes the result back into the same vector. X is multiplied by width/height so it
    * matches the UI's aspect-scaled horizontal range.
    */
   public void project(Vector3d vector) {
      float scaleX = scene.getScaleX();
      float[] b = renderer.projectOnScreen(vector.getX() * scaleX,
            TRANSFORM.posY((vector.getY() * scaleX)),
            vector.z * scaleX, 7);
      vector.set(GLSettings.getGLWidth() * b[0] / GLSettings.getGLHeight(), b[1], b[2]);
   }

   /**
    * Fires the own ship's weapon with the current elapsed-realtime clock; requires the ship to
    * exist.
    */
   protected void shoot() {
      ClientTank myTank = myShip;
      long time = SystemClock.elapsedRealtime();
      myTank.shoot(time);
   }

   /**
    * Hook called from onLoading after the ship is registered; empty here.
    */
   protected void initAmmo(LoadingResponse response) {

   }

   /**
    * Switching ammunition restarts the reload of the ship's first cannon.
    */
   protected void onChangeCannonBall(CannonBallInfo ammoInfo) {
      myShip.getFirstCannon().recharge();
   }

   /**
    * Stores the requested spawn point in respawnSync.
    */
   public void setRequestRespawnIndex(byte spawnIndex) {
      this.respawnSync.setRespawnIndex(spawnIndex);
   }

   /**
    * Saves the subtypes of at most the first three abilities (the loop breaks after index 2): with
    * five abilities, only those at 0, 1 and 2 are stored. With none, null is saved under the key.
    */
   private void saveAbilityPosition() {
      if (abilityInfos.size() != 0) {
         ArrayList<Integer> positions = new ArrayList<Integer>();
         for (int i = 0; i < abilityInfos.size(); i++) {
            positions.add(abilityInfos.get(i).getSubType());
            if (i >= 2) {
               break;
            }
         }
         SharedPreference.saveIntegerList("abilityPosition", positions);
      } else {
         SharedPreference.saveIntegerList("abilityPosition", null);
      }
   }

   /**
    * Marks the activity as exiting and saves ability order. If the previous screen was
    * TankStartActivityGL, it opens TabsMainActivity with CLEAR_TOP so the menu does not stack.
    * Then it finishes and sends statistics.
    */
   public void exit() {
      exitActivity = true;
      saveAbilityPosition();
      if (PiratesFightApp.getInstance().getIsPrevActivityInstanceOf(TankStartActivityGL.class)) {
         Intent intent = new Intent(this, TabsMainActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
      }
      finish();
      sendClientGameStatistic();

   }

   /**
    * Reports session quality: average ping, average FPS, reconnect count, response processing
    * average and maximum, and lag count. Both callbacks are empty, so the result is ignored.
    */
   private void sendClientGameStatistic() {
      ClientGameStatisticRequest request = new ClientGameStatisticRequest();
      request.setUserId(userId);
      request.setPing(pingStatisticCounter.get());
      request.setFps(fpsCounter.getAverageFPS());
      request.setConnectionSuspense(connectionSuspense);
      request.setResponseProcessingAverage(responseProcessingCounter.get());
      request.setResponseProcessingMax(responseProcessingCounter.getMax());
      request.setLagCount(lagCounter);

      webClient.request(new WebRequest<>("/service/game-statistic", request,
            ClientGameStatisticResponse.class, new WebListener<ClientGameStatisticResponse>() {
               @Override
               public void onError(ErrorResponse response) {
               }

               @Override
               public void onResponse(ClientGameStatisticResponse response) {
               }
            }));
   }

   /**
    * The viewport scale preference is a percentage: 100 gives 1.0 and 75 gives 0.75. It is applied
    * both to touch scaling and to the render downscale so touches match the scaled surface.
    */
   @Override
   public void onPreCreate() {
      checkLog.flush();
      checkLog.addLabel(Checkpoint.ON_PRE_CREATE);
      float scale = PiratesFightApp.getInstance().getSharedPreference()
            .getInt("viewportScale", 100) / 100.0f;
      sEvent.scale = scale;
      downscale = scale;

      // Immersive mode is set up only when CheckActivity.isBluestacks() is false, and it is
      // re-applied whenever the system UI visibility changes, so bars that reappear get hidden
      // again.
      if (!CheckActivity.isBluestacks()) {
         setImmersive();
         getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
               new View.OnSystemUiVisibilityChangeListener() {
                  @Override
                  public void onSystemUiVisibilityChange(int visibility) {
                     setImmersive();
                  }
               });
      }
      checkLog.addLabel(Checkpoint.ON_PRE_CREATE_FIN);
   }


   protected void setImmersive() {
      Services.getInstance().getAndroidUIService().setImmersive(this);
   }

   /**
    * Regaining focus, e.g. after a dialog or the keyboard, re-enters immersive mode.
    */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         setImmersive();
      }
   }

   protected boolean firstPVPmatch = false;

   protected CheckpointLog checkLog = CheckpointLog.getInstance();

   /**
    * Must run before gameCreate, because it assigns app, sharedPreference, the dialog containers
    * and the voice interface that gameCreate and initBattleUI use.
    */
   @Override
   public void onCreateActivity(Bundle savedInstanceState) {
      checkLog.addLabel(Checkpoint.ON_CREATE_ACTIVITY);
      ClientData clientData = PiratesFightApp.getInstance().getClientData();

      if (clientData != null) {
         if (clientData.getFleetInfo() != null) {
            inFleet = clientData.getFleetInfo().isInFleet();
         }
         if (clientData.getStatistic() != null) {
            int win = clientData.getStatistic().getCountWinMaps();
            int lose = clientData.getStatistic().getCountLoseMaps();
            // A player with no won or lost maps counts as being in a first PvP match; gameCreate
            // uses this to log the first_fight event.
            firstPVPmatch = (lose + win) == 0;
         }
      }

      this.activityStartCompressor = new TimeCompressor(SystemClock.elapsedRealtime());

      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      PiratesFightApp.getInstance().setCurrentActivity(this);
      app = PiratesFightApp.getInstance();
      app.init3DResource();
      initUIContainer();

      FastChatInfo.init(this.getBaseContext());

      display = this.getWindowManager().getDefaultDisplay();
      // Resource files are read from an external "resources" directory, set as the FS root with a
      // trailing slash.
      externalDir = FileUtils.createExternalDir(this, "resources").toString();
      FS.setRootPath(externalDir + "/");
      FS.setBehavior(7);

      sharedPreference = PiratesFightApp.getInstance().getSharedPreference();

      // Message 1 drops the oldest system message, hides all three views and refills them from the
      // next three queued entries. If any remain, it schedules itself again after 5000 ms. For
      // example, queue [A,B,C,D] becomes B, C, D on screen, and after 5 s C and D.
      messageHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            if (msg.what == 1) {
               synchronized (systemMessages) {
                  if (systemMessages.size() > 0) {
                     systemMessages.removeFirst();
                     systemMessageView1.setVisible(false);
                     systemMessageView2.setVisible(false);
                     systemMessageView3.setVisible(false);
                     if (systemMessages.size() > 0) {
                        initSystemMessageView(systemMessages.get(0), systemMessageView1);
                        messageHandler.sendEmptyMessageDelayed(1, 5000);
                     }
                     if (systemMessages.size() > 1) {
                        initSystemMessageView(systemMessages.get(1), systemMessageView2);
                     }
                     if (systemMessages.size() > 2) {
                        initSystemMessageView(systemMessages.get(2), systemMessageView3);
                     }
                  }
               }
            } else {
               super.handleMessage(msg);
            }
         }
      };

      // Runs last because it reads sharedPreference, which was assigned above.
      initVoiceInterface();
      checkLog.addLabel(Checkpoint.ON_CREATE_ACTIVITY_FIN);
   }

   /**
    * The view is reused, so a null part or icon leaves the previous message's content in place.
    * Color: award is orange, AI side grey, own side red, any other side green. The side comparison
    * needs myShip to exist.
    */
   public void initSystemMessageView(SystemMessage msg, SystemMessageView systemMessageView) {
      if (msg.getPart1() != null) {
         systemMessageView.setPart1(msg.getPart1());
      }
      if (msg.getPart2() != null) {
         systemMessageView.setPart2(msg.getPart2());
      }
      if (msg.getIcon() != null) {
         systemMessageView.setIcon(msg.getIcon());
      }
      if (msg.isAward()) {
         systemMessageView.setColor(SystemMessageView.Color.ORANGE);
      } else if (GameSide.AI == msg.getGameSide()) {
         systemMessageView.setColor(SystemMessageView.Color.GREY);
      } else if (myShip.getGameSide() == msg.getGameSide()) {
         systemMessageView.setColor(SystemMessageView.Color.RED);
      } else {
         systemMessageView.setColor(SystemMessageView.Color.GREEN);
      }
   }

   public ScaledMotionEvent getsEvent() {
      return sEvent;
   }

   /**
    * Marks the ship matching the player's name as talking or silent; unknown names are ignored.
    */
   public void playerTalk(String player, boolean talking) {
      MovingObject ship = gameEngine.findByName(player);
      if (ship != null) {
         ship.setVoiceTalk(talking);
      }
   }

   protected abstract void initCannonBallsUI();

   public abstract void removeMicroIco();

   /**
    * Only logs the new surface size.
    */
   @Override
   public void onResize(int width, int height) {
      Logger.trace("Activity3D.onResize " + width + " x " + height);
   }

   public abstract TouchableImage getMicroIco();

   protected Handler messageHandler;
   protected SharedPreferences sharedPreference;
   protected CommunicationError communicationError;
   protected ChatTextView chatTextObject;
   protected ChatTextView chatTextObjectProcess;
   protected SystemMessageView systemMessageView1;
   protected SystemMessageView systemMessageView2;
   protected SystemMessageView systemMessageView3;

   protected ChatMessageProcessor chatMessageProcessor;

   protected String selfLogin;
   protected WebClient webClient;

   /**
    * Queues the text for sending through the same chatMessageSync that the chat field uses.
    */
   public void setLocationChatMessage(String str, boolean messageWithGameSideColor) {
      this.chatMessageSync.setText(str);
   }

   public PropertiesWindow getOptionsDialogContainer() {
      return this.optionsDialogContainer;
   }

   @Override
   public void onUserInteraction() {
      super.onUserInteraction();
      PiratesFightApp.getInstance().onUserInteraction();
   }

   /**
    * Back closes the first visible layer in priority order: fight result, then profile (reset to
    * the default avatar), otherwise it opens the exit confirmation once it exists.
    */
   @Override
   public void onBackPressed() {
      if (fightResultDialogContainer != null && fightResultDialogContainer.isVisible()) {
         fightResultDialogContainer.exit();
      } else if (profileDialogContainer != null && profileDialogContainer.isVisible()) {
         profileDialogContainer.setDefaultAvatar();
         profileDialogContainer.setVisible(false);
      } else if (exitDialogContainer != null) {
         exitDialogContainer.setVisible(true);
      }
   }

   protected Mover mover;

   public RespawnDialogContainer getRespawnDialogContainer() {
      return this.respawnDialogContainer;
   }

   /**
    * Builds the three dialogs early in onCreateActivity; initBattleUI later calls their init3D
    * after the scene exists.
    */
   protected void initUIContainer() {
      profileDialogContainer = new ProfileDialogContainer(this);
      fightResultDialogContainer = new FightResultPvPDialogContainer(
            this, profileDialogContainer, players);
      respawnDialogContainer = new RespawnDialogContainer(this);
   }

   /**
    * Order: subclass teardown, network stop, voice disconnect and interface destroy, then the
    * engine stop and the own ship's destructor, so nothing network-driven touches the engine while
    * it stops.
    */
   @Override
   public void gameDestroy() {
      pseudoGameDestroy();
      stopNetwork();
      if (voiceChat != null) {
         voiceChat.disconnect();
      }
      if (voiceInterface != null && voiceInterface.isSupported()) {
         voiceInterface.destroy();
      }
      exitActivity = true;
      if (gameEngine != null) {
         gameEngine.stop();
      }
      if (myShip != null) {
         myShip.destructor(true);
      }
   }

   /**
    * Idempotent: a second call keeps the existing dialog. Confirming leaves the game through
    * leaveGame.
    */
   protected void createExitDialog() {
      if (exitDialogContainer != null) {
         return;
      }

      exitDialogContainer = new DialogContainer(this,
            getResources().getString(R.string.exitFromBattle),
            getResources().getString(R.string.Yes),
            getResources().getString(R.string.No), 300) {

         @Override
         public void onYesButtonClick() {
            leaveGame();
         }
      };
      this.getUi().add(exitDialogContainer);
   }

   protected abstract Component createMoveControl();

   protected abstract void initTopInfoUI();

   protected void initSightsUI() {
   }

   /**
    * Two panels anchored at the top-left and top-right corners. A click on a row opens that
    * player's profile unless it is the player's own id.
    */
   protected void initTeamsUI() {
      myTeamContainer = new PlayerInfoContainer(ui,
            "battle/my_team_panel_new.png",
            -GLSettings.getGLWidth() + UiConst.TEAM_FORM_WIDTH / 2f,
            GLSettings.getGLHeight() - UiConst.TEAM_FORM_HEIGHT / 2f,
            UiConst.TEAM_FORM_WIDTH - 0.02f, UiConst.TEAM_FORM_HEIGHT,
            BasePoint.CENTER, true) {

         @Override
         public void onItemPlayerClick(int position) {
            if (myPlayers.get(position) != null) {
               if (myPlayers.get(position).getPid() != Activity3D.this.userId) {
                  Activity3D.this.profileDialogContainer
                        .showDifferentProfile(Activity3D.this.myPlayers.get(position));
               }
            }
         }
      };

      opposingTeamContainer = new PlayerInfoContainer(ui,
            "battle/opposing_team_panel_new.png",
            GLSettings.getGLWidth() - UiConst.TEAM_FORM_WIDTH / 2f,
            GLSettings.getGLHeight() - UiConst.TEAM_FORM_HEIGHT / 2f,
            UiConst.TEAM_FORM_WIDTH - 0.02f, UiConst.TEAM_FORM_HEIGHT,
            BasePoint.CENTER, false) {
         @Override
         public void onItemPlayerClick(int position) {
            if (opposingPlayers.get(position) != null) {
               if (opposingPlayers.get(position).getPid() != Activity3D.this.userId) {
                  Activity3D.this.profileDialogContainer.
                        showDifferentProfile(Activity3D.this.opposingPlayers.get(position));
               }
            }
         }
      };
   }

   protected abstract ModuleStateProcessor createModuleStateProcessor();

   protected abstract void createCommunicationError();

   /**
    * Initialize battle user interface
    */
   protected void initBattleUI() {
      // Needs ui, cameraController and moduleStateProcessor from gameCreate and the dialogs from
      // initUIContainer. Subclass hooks are called in a fixed order, so initHealthBarUI must set
      // healthBarContainer before it is used below.
      Logger.trace("Activity3D.initBattleUI");

      // Battle widgets go into this full-screen container so onDead and onAlive can hide or show
      // them together.
      battleUi = new Container(0, 0, GLSettings.getGLWidth() * 2f,
            GLSettings.getGLHeight() * 2f, false, 5,
            BasePoint.CENTER);
      ui.add(battleUi);



      tankInfoContainer = new TankInfoInterface(
            new Interface(PiratesActivity.volume, PiratesActivity.camera),
            getBaseContext(), this.scene, volume, camera);

      markersContainer = new Container(0, 0, GLSettings.getGLWidth() * 2f, GLSettings.getGLHeight() * 2f,
            false, 0, BasePoint.CENTER);
      ui.add(markersContainer);

      initSightsUI();

      // The microphone icon is created only when onCreateActivity produced a supported voice
      // interface.
      if (voiceInterface != null && this.voiceInterface.isSupported()) {
         createMicroIco();
      }

      this.initTeamsUI();
      this.initHealthBarUI();
      // The module state row is laid out left-aligned inside the health bar, and the mask length
      // comes from the subclass's getCriBarLength.
      AligningContainer AlignerContainer = new AligningContainer(
            -healthBarContainer.getWidth() * 0.5f,
            healthBarContainer.getHeight() * 0.5f, healthBarContainer.getWidth(),
            healthBarContainer.getHeight(), true, 10,
            BasePoint.LEFT_TOP, Aligner.HOR_LEFT,
            new ComponentMask(this.getCriBarLength()));
      healthBarContainer.add(AlignerContainer);
      moduleStateProcessor.setContainer(AlignerContainer);

      initTopInfoUI();

      // Base progress panel: the own-team image is anchored right-top and the enemy image left-top
      // at the same point, so the two meet in the middle; it starts hidden.
      progressBaseContainer = new Container(Atlas.two_bases_new, 0,
            GLSettings.getGLHeight() - UiConst.HEALTH_BAR_FORM_HEIGHT * 5f / 2f,
            PROGRESS_WIDTH,
            PROGRESS_HEIGHT, false,
            5, BasePoint.CENTER);
      progressBaseContainer.setVisible(false);

      myProgressRect = new Image(Atlas.battle_my_base_panel, 0, 0.036f, 0.35f,
            0.072f, true, 0, BasePoint.RIGHT_TOP);
      enemyProgressRect = new Image(Atlas.battle_opposing_base_panel, 0, 0.036f,
            0.35f, 0.072f, true,
            0, BasePoint.LEFT_TOP);
      progressBaseContainer.add(myProgressRect);
      progressBaseContainer.add(enemyProgressRect);

      ui.add(progressBaseContainer);

      // The bottom menu spans the screen minus 0.8 on each side; with a half-width of 1.78 that is
      // 3.56 − 1.6 = 1.96.
      float menuWidth = GLSettings.getGLWidth() * 2f - 0.8f - 0.8f;
      downMenu = new AligningContainer(-GLSettings.getGLWidth() + 0.8f,
            -GLSettings.getGLHeight(),
            menuWidth, 0, false,
            5, BasePoint.LEFT_DOWN,
            Aligner.HOR_JUSTIFIED_CENTER);
      battleUi.add(downMenu);

      initCannonBallsUI();

      // Three system message views stacked 0.2 apart below the top edge; setActivateRespawnDialog
      // moves them while the respawn dialog is open.
      systemMessageView1 = new SystemMessageView(userInterface, GLSettings.getGLHeight() - 0.2f,
            0.2f, 0.09f);
      systemMessageView2 = new SystemMessageView(userInterface, GLSettings.getGLHeight() - 0.2f
            - 0.2f, 0.2f, 0.09f);
      systemMessageView3 = new SystemMessageView(userInterface, GLSettings.getGLHeight() - 0.2f
            - 0.2f - 0.2f, 0.2f, 0.09f);
      chatTextObject = new ChatTextView(userInterface, 0.0f, 0.0f, 1.0f, -GLSettings.getGLHeight()
            + 0.3f, 0.0f, 0.09f);
      chatTextObjectProcess = new ChatTextView(userInterface, GLSettings.getGLWidth() * 0.9f, 0.4f,
            -3.0f, -GLSettings.getGLHeight(), 0.07f, 0.07f);
      chatTextObjectProcess.setVisible(false);
      chatMessageProcessor = new ChatMessageProcessor(this.chatTextObject);
      // Registering the processor here makes gameWork update the chat each frame.
      updateble.add(chatMessageProcessor);

      // The returned component is not used here; the bottom UI only gets a mover if the subclass
      // assigned the mover field.
      this.createMoveControl();

      optionsDialogContainer = new PropertiesWindow(this, GLSettings.getGLHeight()
            , true, null, true) {

         // Sound toggling is applied to both the effects player and the mixer so they stay in
         // step.
         @Override
         public void onSoundChange(boolean isSoundOn) {
            Activity3D.this.soundPlayer.setSound(isSoundOn);
            mixer.setSoundEnabled(isSoundOn);
         }

         @Override
         public void onTankShowChange(boolean isTankShow) {
            updateNickChange();
         }

         @Override
         public void onRatingShowChange(boolean isRatingShow) {
            updateNickChange();
         }

         @Override
         public void onNickShowChange(boolean isNickShow) {
            updateNickChange();
         }

         @Override
         public void onFPSChange(boolean isFPSShow) {
            if (Activity3D.this.optionsDialogContainer != null) {
               showFpsObject(isFPSShow);
            }
         }

         @Override
         public void onFPSLimitChange(boolean isLimitFps) {
            if (Activity3D.this.optionsDialogContainer != null) {
               // Limiting passes 30 to the surface, otherwise 0.
               Activity3D.this.glsurface.setMaxFps(isLimitFps ? 30 : 0);
               if (fpsLockObject != null) {
                  fpsLockObject.setVisible(isLimitFps);
               }
            }
         }

         @Override
         public void onPingChange(boolean isPingVisible) {
            if (Activity3D.this.optionsDialogContainer != null) {
               showPingObject(isPingVisible);
            }
         }

         @Override
         public void onKillStatShowChange(boolean isKillShow) {
            updateNickChange();

         }

         // Each microphone choice writes all four VoiceState flags so that exactly one is true,
         // then rebuilds the voice interface from them.
         @Override
         public void onMicroOff() {
            removeMicroIco();
            SharedPreference.savePreferences(VoiceState.OFF.name(), true);
            SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
            initVoiceInterface();
         }

         @Override
         public void onMicroAuto() {
            createMicroIco();
            SharedPreference.savePreferences(VoiceState.OFF.name(), false);
            SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), true);
            initVoiceInterface();
         }

         @Override
         public void onMicroPush() {
            createMicroIco();
            SharedPreference.savePreferences(VoiceState.OFF.name(), false);
            SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE.name(), true);
            SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
            initVoiceInterface();
         }

         @Override
         public void onSpeechToText() {
            createMicroIco();
            SharedPreference.savePreferences(VoiceState.OFF.name(), false);
            SharedPreference.savePreferences(VoiceState.SPEECH_TEXT.name(), true);
            SharedPreference.savePreferences(VoiceState.VOICE.name(), false);
            SharedPreference.savePreferences(VoiceState.VOICE_DETECTION.name(), false);
            initVoiceInterface();
         }

         @Override
         public void onGlueChange(boolean enable) {
            if (Activity3D.this.cameraController != null
                  && Activity3D.this.cameraController instanceof TankCameraSight) {
               ((TankCameraSight) cameraController).setCanGlue(enable);
            }
         }

         @Override
         public void onSightNew() {
            // With the new sight, the mover is local only when auto-move is off; the classic sight
            // always uses a local mover.
            mover.setLocal(!autoMoveButton.isChecked());
         }

         @Override
         public void onSightClassic() {
            mover.setLocal(true);
         }
      };
      ui.add(optionsDialogContainer);
      if (SHOW_IU) {

         if (optionsDialogContainer.isFpsVisible()) {
            showFpsObject(true);
         }

         if (optionsDialogContainer.isPingVisible()) {
            showPingObject(true);
         }

         if (cameraController != null && this.cameraController instanceof TankCameraSight) {
            ((TankCameraSight) cameraController).setCanGlue(optionsDialogContainer.isGlueEnabled());
         }

         // Applies the saved FPS limit at startup, as onFPSLimitChange does later.
         glsurface.setMaxFps(optionsDialogContainer.isFpsLimit() ? 30 : 0);

      }
      renderer.makeReflection(false);
      if (mover != null) {
         battleUi.add(mover);
      }
      initSightUI();

      battleUi.add(enemyHitDetector);
      this.water = new ScalableContainer(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(),
            GLSettings.getGLWidth() * 2f, GLSettings.getGLHeight() * 2f, false,
            0,
            BasePoint.LEFT_DOWN) {

         private boolean verticalMoveStarted;
         private boolean horizontalMoveStarted;
         private boolean isPrevMovePointActual;
         private float prevMovePointX;
         private float prevMovePointY;
         private boolean cameraChanged;
         private static final long TAP_TIME = 500;
         private long startTime;
         private float startMovePointX;
         private float startMovePointY;
         private float initialDistance;

         // Records the zoom distance, start time and start point for later pinch, tap and drag
         // checks; the first move after a press only sets the reference point.
         @Override
         public boolean onPress(PointerInfo pi) {
            super.onPress(pi);
            initialDistance = cameraController.getDistance();
            isPrevMovePointActual = false;
            cameraChanged = false;
            startTime = SystemClock.elapsedRealtime();
            startMovePointX = pi.getRelX();
            startMovePointY = pi.getRelY();
            return true;
         }

         private void setPrevMovePoint(PointerInfo pi) {
            setPrevMovePointX(pi);
            setPrevMovePointY(pi);
         }

         private void setPrevMovePointX(PointerInfo pi) {
            prevMovePointX = pi.getRelX();
         }

         private void setPrevMovePointY(PointerInfo pi) {
            prevMovePointY = pi.getRelY();
         }

         // A drag has to move more than 0.1 from the reference point, or start with the sight
         // active, before rotation begins. Horizontal rotation is −dx × option factor × 3.2; for
         // example, dx 0.05 with factor 1 turns by −0.16. Artillery view uses factor 1 with no
         // multiplier.
         @Override
         public boolean onSingleMove(PointerInfo pi) {

            boolean visionSightMode = cameraController instanceof TankArtillerySight
                  && ((TankArtillerySight) cameraController).isArtilleryMode();

            if (isPrevMovePointActual) {
               if (!horizontalMoveStarted) {
                  if (Math.abs(pi.getRelX() - prevMovePointX) > 0.1
                        || cameraController.isSightActive()) {
                     horizontalMoveStarted = true;
                     setPrevMovePointX(pi);
                  }
               } else {
                  if (Math.abs(pi.getRelX() - startMovePointX) > 0.1) {
                     cameraChanged = true;
                  }
                  cameraController.rotateHorizontally(-(pi.getRelX() - prevMovePointX)
                        * (visionSightMode ? 1.0f : optionsDialogContainer
                        .getHorisontalFactor(cameraController.isInnerSightActive()) * 3.2f));

                  Activity3D.this.updateJoystickAngle();
                  gameEngine.updateLocator();
                  setPrevMovePointX(pi);
               }

               // Vertical rotation applies only while a sight is active, scaled by the vertical
               // factor × 1.3; in the outer view vertical drags do nothing.
               if (!verticalMoveStarted) {
                  if (Math.abs(pi.getRelY() - prevMovePointY) > 0.1
                        || cameraController.isSightActive()) {
                     verticalMoveStarted = true;
                     setPrevMovePointY(pi);
                  }
               } else {
                  if (cameraController.isSightActive()) {
                     if (Math.abs(pi.getRelY() - startMovePointY) > 0.1) {
                        cameraChanged = true;
                     }
                     cameraController.rotateVertically((pi.getRelY() - prevMovePointY)
                           * (visionSightMode ? 1 : optionsDialogContainer
                           .getVerticalFactor(cameraController.isInnerSightActive()) * 1.3f));

                     Activity3D.this.updateJoystickAngle();
                     gameEngine.updateLocator();
                     setPrevMovePointY(pi);
                  }
               }
            } else {
               horizontalMoveStarted = false;
               verticalMoveStarted = false;
               isPrevMovePointActual = true;
               setPrevMovePoint(pi);
            }

            // Moving more than 0.1 from the press point marks the camera as user-driven. The cast
            // requires the sight to be a TankCameraSight.
            if (cameraChanged) {
               ((TankCameraSight) cameraController).setUserMovingTime(true);
            }

            return true;
         }

         // A release counts as a tap only without camera change, with picking allowed, taps
         // enabled and under 500 ms since the press. Tapping the current target clears it, another
         // object becomes the target, and empty space clears it. The chat being open blocks
         // picking.
         @Override
         public boolean onUp(PointerInfo pi) {
            isPrevMovePointActual = false;
            if (!chatElement.isActive()) {
               if (!cameraChanged
                     && myShip.getSightChanger().canPick()
                     && optionsDialogContainer.isTapEnabled()
                     && (SystemClock.elapsedRealtime() - startTime < TAP_TIME)) {
                  MovingObject pickedObject = pickObject(pi.getX(), pi.getY());
                  if (pickedObject != null) {
                     if (myShip.getMainTarget() == pickedObject) {
                        myShip.setMainTarget(null);
                     } else {
                        myShip.setMainTarget(pickedObject);
                     }
                  } else {
                     myShip.setMainTarget(null);
                  }
               }
            }
            ((TankCameraSight) cameraController).setUserMovingTime(false);
            return true;
         }

         // Zoom is relative to the distance at the press: 800 with a pinch factor of 1.25 gives
         // 1000.
         @Override
         public boolean onScale(float delta) {
            cameraController.setDistance(initialDistance * delta);
            cameraChanged = true;
            gameEngine.updateLocator();
            return true;
         }

         @Override
         public boolean onScaleEnd() {
            cameraController.fixDistance();
            return true;
         }
      };
      ui.add(water);

      // The 2D interface and battle markers join the scene so they render with it.
      scene.addChild(userInterface);
      visibleBoardingRect = false;
      scene.addChild(getBattleMarkers());
      infoMessageContainer = new InfoMessageContainer(this);
      createExitDialog();
      fightResultDialogContainer.init3D();
      profileDialogContainer.init3D();
      respawnDialogContainer.init3D();
   }

   protected void initSightUI() {
   }

   protected abstract void initAbilitysRect();


   protected abstract MovingObject pickObject(float x, float y);

   /**
    * Flag precedence is OFF, then speech-to-text, push-to-talk, voice detection. If no flag is set
    * and voice chat is supported, push-to-talk is chosen and saved. Voice modes connect
    * immediately only if channel info already arrived; otherwise onLoading connects.
    */
   public void initVoiceInterface() {
      if (sharedPreference.getBoolean(VoiceState.OFF.name(), false)) {
         if (voiceInterface != null) {
            voiceInterface.destroy();
         }
         voiceInterface = null;
      } else if (sharedPreference.getBoolean(VoiceState.SPEECH_TEXT.name(), false)) {
         voiceInterface = new Speech2Text(this);
      } else if (sharedPreference.getBoolean(VoiceState.VOICE.name(), false) && Voicechat.isSupported()) {
         voiceChat = VoiceChatSingelton.getInstance();
         voiceChat.setEventListener(new TeamSpeakVoicechatEventListener(this));
         voiceChat.useMicrophone(true);
         if (channelInfo != null) {
            voiceChat.connect(channelInfo.getHost(), channelInfo.getPort(), "", selfLogin,
                  channelInfo.getName(), channelInfo.getPassword());
         }
         voiceInterface = new TeamSpeakPushToTalk(this, voiceChat);
      } else if (sharedPreference.getBoolean(VoiceState.VOICE_DETECTION.name(), false)
            && Voicechat.isSupported()) {
         voiceChat = VoiceChatSingelton.getInstance();
         voiceChat.setEventListener(new TeamSpeakVoicechatEventListener(this));
         voiceChat.useMicrophone(true);
         if (channelInfo != null) {
            voiceChat.connect(channelInfo.getHost(), channelInfo.getPort(), "", selfLogin,
                  channelInfo.getName(), channelInfo.getPassword());
         }
         // The detection threshold comes from the "voiceLevel" preference, default 0.
         int voiceLevel = sharedPreference.getInt("voiceLevel", 0);
         voiceInterface = new TeamSpeakVoiceDetection(this, voiceChat, voiceLevel);
      } else if (Voicechat.isSupported()) {
         // no mode chosen yet: fall back to push-to-talk and remember it
         SharedPreference.savePreferences(VoiceState.VOICE.name(), true);
         voiceChat = VoiceChatSingelton.getInstance();
         voiceChat.setEventListener(new TeamSpeakVoicechatEventListener(this));
         voiceChat.useMicrophone(true);
         if (channelInfo != null) {
            voiceChat.connect(channelInfo.getHost(), channelInfo.getPort(), "", selfLogin,
                  channelInfo.getName(), channelInfo.getPassword());
         }
         voiceInterface = new TeamSpeakPushToTalk(this, voiceChat);
      }
   }

   /**
    * Server time at the loading response.
    */
   protected long serverTimeOffset;

   /**
    * End of the location in server time; updateLeftTime converts it to the local clock.
    */
   protected long timeLocationFinish;

   /**
    * Order matters: game side and auto-sight properties first, then ships are created and the own
    * ship is registered and wired to its artillery listener, then abilities, module states, team
    * panels and voice.
    */
   @Override
   public void onLoading(LoadingResponse response, long time) {
      long now = SystemClock.elapsedRealtime();
      serverTimeOffset = response.getInitialTime();
      preFightWindow.setTimeOfStart(response.getGameStartTime());
      timeLocationFinish = response.getLeftTimeLocation();
      detectMyGameSide(response);
      autoSightProperties = response.getAutoSightProperties();
      gameEngine.getBombEngine().setFireMode(autoSightProperties.getFireMode());
      processGameMovingObjects(response.getTanks(), response.getOwnTankId());
      gameEngine.addMovingObject(myShip);
      // A fired artillery shell refreshes the ability buttons and restarts the recharge of every
      // ARTILLERY ability; a null shell changes nothing.
      myShip.getArtilleryShellProducer().setListener(new ShootListener() {
         @Override
         public void onShoot(ArmedMovingObject shooter, Shell shell) {
            if (shell != null) {
               initAbilitysRect();
               for (AbilityInfoStd abilityInfo : abilityInfos) {
                  if (abilityInfo.getAbilityType() == AbilityType.ARTILLERY) {
                     abilityInfo.startRecharge();
                  }
               }
            }
         }

         @Override
         public void onLoading(ArmedMovingObject shooter, Cannon cannon) {
         }
      });
      gameEngine.setMyShip(myShip);
      ((TankModuleStateProcessor) moduleStateProcessor).setEngine(gameEngine);
      initAmmo(response);
      ui.setEnable(true);
      checkLog.addLabel(Checkpoint.FIRST_RESPONSE_PROCESSION_FIN);
      if (response.getAbilityInfos() != null) {
         List converted = Converter.convertAbilityInfo(response.getAbilityInfos());
         for (int i = 0; i < converted.size(); i++) {
            AbilityInfoStd abilityInfo = (AbilityInfoStd) converted.get(i);
            // The last use is converted to local time and capped at now, so a server clock ahead
            // of the device cannot push it into the future.
            abilityInfo.setLastTimeUsed(Math.min(
                  timeSyncronizer.getLocalTime(abilityInfo.getCannonInfo().getLastShotTime()), now));
         }
         // A new list replaces the old one rather than being changed in place, so iterators in the
         // shoot listener keep a consistent snapshot.
         abilityInfos = new CopyOnWriteArrayList<AbilityInfoStd>(converted);
         initAbilitysRect();
      }
      moduleStateProcessor.process(response);
      if (response.getPlayerInfos() != null) {
         fillPlayerInfo(response.getPlayerInfos());
      }
      myTeamContainer.checkUpdate(now);
      opposingTeamContainer.checkUpdate(now);
      // Voice joins only when the response carries a channel and a voice client exists. An
      // existing connection with a nonzero status is closed first, and with voice switched off the
      // microphone is muted before connecting.
      if (response.getChannelInfo() != null && voiceChat != null) {
         channelInfo = response.getChannelInfo();
         if (voiceChat.getStatus() != 0) {
            voiceChat.disconnect();
         }
         if (voiceInterface == null) {
            voiceChat.setMicState(false, false);
         }
         voiceChat.connect(channelInfo.getHost(), channelInfo.getPort(), "", selfLogin,
               channelInfo.getName(), channelInfo.getPassword());
      }
   }

   /**
    * Objects whose gid is already known to the engine are skipped, so repeating a response does
    * not duplicate ships.
    */
   protected void processGameMovingObjects(List<TankDTO> tanks, int ownTankId) {
      for (GameMovingObject gameMovingObject : tanks) {
         if (gameEngine.getMovingObject(gameMovingObject.getGid()) == null) {
            MovingObject o =
                  createObject(gameMovingObject, gameMovingObject.getGid() == ownTankId);
            gameEngine.addMovingObject(o);
         }
      }
   }

   public void setFastchatMessage(FastChatMessage fastChatMessage) {
      this.fastChatMessage.setMessage(fastChatMessage);
   }

   /**
    * Builds a hidden 3D holder and creates the own ship through createClientShip, others through
    * createMovingObject, with the gid as layer. Optional DTO fields are applied only when
    * non-null, and health only when both current and max are present.
    */
   protected MovingObject createObject(GameMovingObject gameObject, boolean myShip) {
      Object3d object3d = new Object3d();
      object3d.setVisible(false);
      MovingObject movingObject;
      if (myShip) {
         movingObject = createClientShip(gameObject, (int) gameObject.getGid(), gameEngine, scene, object3d, 0,
               Collections.<String>emptyList());
      } else {
         movingObject = createMovingObject(gameObject, (int) gameObject.getGid(), scene, object3d, 0,
               Collections.<String>emptyList());
      }
      movingObject.setMyShip(myShip);
      movingObject.setShipBodyModel(gameObject.getSimplifiedModel(), gameObject.getSightModel());
      movingObject.setCameraHeight(gameObject.getCameraHeight());
      movingObject.setCameraZoomHeight(gameObject.getCameraZoomHeight());
      if (gameObject.getGameSide() != null) {
         movingObject.setGameSide(gameObject.getGameSide());
      }
      movingObject.init();
      if (gameObject.getShootAble() != null) {
         movingObject.setShootAble(gameObject.getShootAble());
      }
      if (gameObject.getName() != null) {
         movingObject.setName(gameObject.getName());
      }
      // These casts require the object to be an instance of all three DTO versions; otherwise a
      // ClassCastException is thrown.
      TankDTO_V8 tankV8 = (TankDTO_V8) gameObject;
      if (tankV8.getNickName() != null) {
         movingObject.setNickName(tankV8.getNickName());
      }
      TankDTO_V11 tankV11 = (TankDTO_V11) gameObject;
      if (tankV11.getClientId() != null) {
         movingObject.setClientId(tankV11.getClientId());
      }
      TankDTO_V14 tankV14 = (TankDTO_V14) gameObject;
      if (tankV14.getType() != null) {
         movingObject.setShipType(tankV14.getType());
      }
      if (tankV14.getClientId() != null) {
         long clientId = tankV14.getClientId();
         // The admin flag is true only for the three client ids listed here.
         movingObject.setAdmin(clientId == 1380463L || clientId == 1380483L || clientId == 1380502L);
      }
      if (gameObject.getHealth() != null && gameObject.getMaxHealth() != null) {
         movingObject.setHealth(gameObject.getHealth().intValue(), gameObject.getMaxHealth().intValue());
      }
      if (gameObject.getMaxSpeed() != null) {
         movingObject.setMaxSpeed(gameObject.getMaxSpeed().intValue());
      }
      if (gameObject.getDamage() != null) {
         movingObject.setDamage(gameObject.getDamage());
      }
      movingObject.setHeight(movingObject.getHeight());
      movingObject.setEngineType(gameObject.getEngineType());
      return movingObject;
   }

   protected abstract ClientShip createClientShip(
         GameMovingObject gameObject,
         int layer,
         TankGameEngine gameEngine, Scene scene, Object3d object3d,
         int segments, List<String> textures);

   protected abstract MovingObject createMovingObject(GameMovingObject gameObject,
                                                      int layer, Scene scene, Object3d object3d, int segments,
                                                      List<String> textures);

   protected abstract CannonInfoProcessor createCannonInfoProcessor(TimeSynchronizer timeSynchronizer);

   /**
    * Sends the leave request to the host stored under "GAME_HOST", or the default web host, and
    * exits at once without waiting for the empty-handled response.
    */
   public void leaveGame() {
      LeaveGameRequest request = new LeaveGameRequest();
      String host = sharedPreference.getString("GAME_HOST", WebClient.getHost());
      WebClientSingleton.getInstance().request(new WebRequest<>(host + "/service/leave-game", request,
            LeaveGameResponse.class, new WebListener<LeaveGameResponse>() {
               @Override
               public void onError(ErrorResponse response) {
               }

               @Override
               public void onResponse(LeaveGameResponse response) {
               }
            }));
      exit();
   }

   /**
    * Updates the first player with a matching pid and refreshes both team panels; unknown pids
    * change nothing.
    */
   public void updateAlivePlayer(long pid, boolean alive) {
      for (PlayerInfo player : players) {
         if (player.getPid() == pid) {
            player.setAlive(alive);
            if (myTeamContainer != null) {
               myTeamContainer.update();
            }
            if (opposingTeamContainer != null) {
               opposingTeamContainer.update();
            }
            return;
         }
      }
   }

   /**
    * The cast requires the subclass to have made the opposing panel a TankPlayerInfoContainer.
    */
   public void updateOpposingTeamContainer() {
      if (opposingTeamContainer != null) {
         ((TankPlayerInfoContainer) opposingTeamContainer).update();
      }
   }

   /**
    * Analytics sessions follow the visible lifetime: started in onStart and ended in onStop.
    */
   @Override
   protected void onStart() {
      super.onStart();

      TankFlurryAgent.onStartSession(this);
   }

   @Override
   protected void onStop() {
      super.onStop();

      TankFlurryAgent.onEndSession(this);

   }

   /**
    * Uses the same lock as the message handler, so clearing cannot interleave with a handler
    * refill.
    */
   public void hideSystemMessages() {
      synchronized (systemMessages) {
         systemMessages.clear();
         systemMessageView1.setVisible(false);
         systemMessageView2.setVisible(false);
         systemMessageView3.setVisible(false);
      }
   }

   public Object3d getBattleMarkers() {
      return battleMarkers;
   }

   /**
    * The shot time is set to the synchronized server time before the ability is queued, so the
    * server can order it.
    */
   @Override
   public void useAbility(UsedAbilities usedAbilities) {
      usedAbilities.setShotTime(timeSyncronizer.getServerTime());
      this.usedAbilities.addMessage(usedAbilities);
   }

   /**
    * Hides any popup and stops sounds; gameResume builds a fresh battle sound player and reapplies
    * the "soundOn" preference, default on, to it and to the mixer.
    */
   @Override
   public void gamePause() {
      app.getPopupManager().hideCurrent();
      soundPlayer.stop();
      PiratesFightApp.getInstance().activityPaused();
   }


   /**
    * The mixer plays through this shared stream pool; the options window's sound toggle enables or
    * disables it together with the effects player.
    */
   protected SoundStreamPool soundStreamPool = new SoundStreamPool(6, 22050, false);
   protected SoundMixer mixer = new SoundMixer(soundStreamPool);

   @Override
   public void gameResume() {
      soundPlayer.setInstance(SoundPlayerFactory.createBattleSoundPlayer(this));
      boolean isSound = sharedPreference.getBoolean("soundOn", true);
      soundPlayer.setSound(isSound);
      soundPlayer.initSounds(this);
      mixer.setSoundEnabled(isSound);
      PiratesFightApp.getInstance().activityResumed();
   }

   public VoiceInterface getVoiceInterface() {
      return voiceInterface;
   }

   /**
    * Holds the spawn index chosen through setRequestRespawnIndex.
    */
   protected RespawnSync respawnSync = new RespawnSync();

   /**
    * Gives gameWork its once-per-period tick and FPS value, and gives the statistics report its
    * average FPS.
    */
   protected FPSCounter fpsCounter = new FPSCounter();

   /**
    * gameWork forwards the FPS to it only when it has been set.
    */
   protected GraphicTesting graphicTesting = null;

}
