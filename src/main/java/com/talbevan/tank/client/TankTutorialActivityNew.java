/*
 * Runs a scripted tutorial battle on top of TankActivity3D, with controls disabled at first and
 * unlocked one step at a time as the player meets each goal. gameWork projects two fixed target
 * points every frame to find out when they come into view, and engineTact uses those flags, the
 * lastTact timestamp and the tank position to time the popups and to detect arrival at a waypoint.
 * Later stages arrive from the server under the TUTOR_STAGE key registered in onLoading. Each
 * stage shows popups and installs a buttonHandler, which the tutorial info container calls on OK,
 * and progress goes back through clientTutorState, sent under the same key. showResults only
 * stores the battle result until the last popup's handler hands it to the base class.
 */
package com.talbevan.tank.client;

import android.content.Context;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.rensabex.core.Scene;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.piratesfight.client.FirstLocationState;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TabComponent;
import com.talbevan.piratesfight.client.gui.android.FightResultPvEDialogContainer;
import com.talbevan.piratesfight.client.gui.android.ProfileDialogContainer;
import com.talbevan.piratesfight.client.gui.android.RespawnDialogContainer;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.gui.CameraIndicatorPoint;
import com.talbevan.tank.client.gui.OptionsChooser;
import com.talbevan.tank.client.gui.SettingsIcon;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.gui.TankInfo;
import com.talbevan.tank.client.gui.TankTutorInfoMessageContainer;
import com.talbevan.tank.client.gui.minimap.TutorMarker;
import com.talbevan.tank.client.gui.tutor.TutorSwipeHelper;
import com.talbevan.tank.client.lazystat.TankFlurryAgent;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.statesync.SendAnywayPolicy;
import com.talbevan.tank.common.net.async.statesync.SenderRoot;
import com.talbevan.tank.common.net.async.statesync.mapper.IntStateMapper;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.async.statesync.receivers.MonotonousChecker;
import com.talbevan.tank.common.net.async.statesync.states.IntState;
import com.talbevan.tank.common.net.bean.game.BattleResultResponse;
import com.talbevan.tank.common.net.bean.game.CannonBallInfo;
import com.talbevan.tank.common.net.bean.game.GameMovingObject;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.net.bean.game.LoadingResponse;
import com.talbevan.tank.common.net.bean.game.delta.IntMessageDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;
import com.talbevan.tank.common.types.LocationState;

import java.util.ArrayList;
import java.util.List;

public class TankTutorialActivityNew extends TankActivity3D {
	/**
	 * World points the player must look at in the first step; the same values place the arrow
	 * meshes and the camera indicators.
	 */
	protected static final Vector3d TARGET_LEFT = new Vector3d(-146f, 201f, 0);
	protected static final Vector3d TARGET_RIGHT = new Vector3d(-179f, 183f, 0);
	/**
	 * Tutor stage numbers; within this class only REPAIR_COMPLETE is sent, from useAbility through
	 * clientTutorState.
	 */
	public static final int QUEST1_COMPLETE = 1;
	public static final int TARGET1_COMPLETE = 2;
	public static final int REPAIR_TRY_STAGE = 3;
	public static final int REPAIR_COMPLETE = 4;
	public static final int HEAL_TRY = 5;
	public static final int HEAL_COPLETE = 6;
	public static final int TARGET2_KILLED_LESS_3 = 7;
	public static final int TARGET2_KILLED = 8;
	public static final int PREM_AMMO_TRY = 9;
	public static final int BATTLE_FINISHED = 10;
	public static final int BATTLE_FINISHED_WITH_BONUS = 11;
	/**
	 * When a later loading response's first tutor message has this title, isComletedPopup_4_1 is
	 * set and gameWork then keeps menuContainer at layer 250.
	 */
	public static final String PRESS_EDIT_COMPONENTS = "PRESS_EDIT_COMPONENTS";
	/**
	 * Milliseconds: TIME_OUT repeats popup 2 while the targets are not found, TIME_OUT2 repeats
	 * popup 4 while the waypoint is not reached, and TIME_OUT3 is the 2 s pause before popups 3
	 * and 5.
	 */
	protected static final long TIME_OUT = 30000;
	protected static final long TIME_OUT2 = 60000;
	protected static final long TIME_OUT3 = 2000;
	/**
	 * Indexes into informationMessages, in the order the server's tutor message list gives them.
	 */
	protected static final Integer POP_UP_1 = 0;
	protected static final Integer POP_UP_2 = 1;
	protected static final Integer POP_UP_3 = 2;
	protected static final Integer POP_UP_4 = 3;
	protected static final Integer POP_UP_5 = 4;
	protected static final Integer POP_UP_6 = 5;
	protected static final Integer POP_UP_7 = 6;
	protected static final Integer POP_UP_8 = 7;
	protected static final Integer POP_UP_9 = 8;
	protected static final Integer POP_UP_10 = 9;
	protected static final Integer POP_UP_11 = 10;
	protected static final Integer POP_UP_12 = 11;
	protected static final Integer TUTOR_POP_UP_BONUS = 12;
	protected static final Integer POP_UP_SETTINGS = 13;
	/**
	 * Scratch vectors: targetLeft and targetRight are overwritten by project() every frame, so
	 * gameWork copies the constants back into them before each projection.
	 */
	protected Vector3d target = new Vector3d();
	protected Vector3d targetLeft = new Vector3d();
	protected Vector3d targetRight = new Vector3d();
	protected float beamStage;
	protected TabComponent endTabMainMenu;
	protected TutorMarker miniMarker;
	protected boolean init1PartInfoMessages;
	protected TutorSwipeHelper swipeHelper;
	private LocationState lastState;
	private BattleResultResponse results;
	private Mesh3d marker;
	private Mesh3d markerTargetLeft;
	private Mesh3d markerTargetRight;
	/**
	 * Base time for every timeout in engineTact; it is reset whenever a step completes, so each
	 * delay counts from the latest transition.
	 */
	private long lastTact = 0;
	protected List<InformationMessage> informationMessages = new ArrayList<InformationMessage>();
	private boolean targetLeftVisible;
	private boolean targetRightVisible;
	/**
	 * One angle drives the spin and the bobbing of all three arrow meshes.
	 */
	private float arrowRotationAngle = 0.F;
	private boolean isCompletedPart1;
	private boolean isCompletedPart2;
	private CameraIndicatorPoint indicator1 = new CameraIndicatorPoint();
	private CameraIndicatorPoint indicator2 = new CameraIndicatorPoint();
	private CameraIndicatorPoint indicator3 = new CameraIndicatorPoint();
	private boolean isComletedPopup_4_1;
	private boolean isCompletedPopup1;
	private boolean isCompletedPopup3;
	private boolean isCompletedPopup5;
	protected boolean tutorAccepted = false;
	private boolean zoomWasBeam;
	private boolean moverWasBeam;
	/**
	 * Set at stage 9 and shown again each time the player switches back to ammo with subtype 0.
	 */
	private InformationMessage changeCannonBallMessage;
	protected Color beamColor = new Color(0, 0, 0, 0);
	/**
	 * Written by server stage events and OK handlers, read each frame by updateBeam, so it is
	 * volatile.
	 */
	private volatile boolean beamSettings;
	protected boolean infoVisible = true;
	private boolean isSettingsPressed;
	/**
	 * Current reaction to the OK button; each server stage replaces it, and some handlers replace
	 * it themselves to chain several popups.
	 */
	private volatile InfoMessageButtonHandler buttonHandler;
	/**
	 * Ability subtypes that useAbility compares against to tell medicine from repair.
	 */
	private int medicineSubType = 1;
	private int repairSubType = 2;
	/**
	 * Client-side stage value that onInit registers with the sender under TUTOR_STAGE.
	 */
	private IntState clientTutorState = new IntState();

	private interface InfoMessageButtonHandler {
		/**
		 * isOk is true when the container's numberMessage equals the number of tutor messages; the
		 * handlers in this class ignore it.
		 */
		void handle(boolean isOk);
	}

	private enum GameEventState {
		WAIT,
		READY;
	}
	
	/**
	 * Only the first response with a non-null message list loads the messages and shows popup 0;
	 * later responses can only set isComletedPopup_4_1. An empty first list still marks the
	 * messages as loaded, but shows nothing.
	 */
	private void actionHandler(LoadingResponse loadingResponse) {
    	List<InformationMessage> tutorMessages = loadingResponse.getTutorMessages();
    	if(tutorMessages != null && !init1PartInfoMessages) {
    		init1PartInfoMessages = true;
    		informationMessages = new ArrayList<InformationMessage>(tutorMessages);
    		if(informationMessages.size() > POP_UP_1) {
    			infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_1));
    		}
    	} else if(tutorMessages != null && !tutorMessages.isEmpty() && PRESS_EDIT_COMPONENTS.equals(tutorMessages.get(0).getTitle())) {
    		isComletedPopup_4_1 = true;
    	}
    }
	
	@Override
	protected Component createMoveControl() {
		// The base class builds the move control, but moving stays off until engineTact reaches
		// popup 3.
		super.createMoveControl();
		
		mover.setEnable(false);
		
		return mover.getContainer();
	}
	
	@Override
	protected MovingObject createMovingObject(GameMovingObject ship,
			int id, Scene scene, Object3d object3d, int defaultId, List<String> designList) {
		MovingObject m = super.createMovingObject(ship, id, scene, object3d, defaultId, designList);
		
		// Ratings are hidden on every tank in the tutorial; updateNickChange does the same for
		// infos that are refreshed later.
		m.getInfoContainer().setTankRatingVisible(false);
		
		return m;
	}
	
	@Override
	public void engineTact(long currentTimeMillis, float timeFromLastTact) {
		// Advances the first part of the tutorial through one-way flags; once a flag is set it is
		// never cleared, so each popup fires at most once, except the reminder popups 2 and 4.
		super.engineTact(currentTimeMillis, timeFromLastTact);
		
		// The second shoot button pulses only while it is enabled, an enemy is targeted and the
		// first cannon has reloaded.
		shoot2.beam(shoot2.isEnable() && cameraController.getTargetEnemy() != null && myShip.getFirstCannon().isRecharged(currentTimeMillis));
		
		if(cameraController.getTargetEnemy() != null && cameraController.isInnerSightActive()) {
			zoom.beam(false);
		}
		 
		 if(lastTact == 0) {
			 lastTact = currentTimeMillis;
		 }
		 
		// Both targets have been seen, so the minimap marker is moved to the waypoint at (-110,
		// 145).
		if (!isCompletedPart1 && targetLeftVisible && targetRightVisible) {
			isCompletedPart1 = true;
			lastTact = currentTimeMillis;
			miniMarker.setVisible(true);
			miniMarker.setMarkerPosition(-110, 145);
		}
		
		// For example, if part 1 completes at t=10000, popup 3, the green arrow and the indicator
		// appear on the first tick after t=12000, and moving is unlocked.
		if (isCompletedPart1 && !isCompletedPopup3 && currentTimeMillis - lastTact > TIME_OUT3) {
			isCompletedPopup3 = true;
			infoMessageContainer.clearAll();
			if(informationMessages.size() > POP_UP_3) {
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_3));
			}
			marker.setDiffuseColor(0, 1, 0, 1);
			marker.setPosition(-110, 145, 2);
			indicator3.setPosition(new Vector3d(-110, 145, 2));
			scene.addChild(marker);
			((TankCameraSight)cameraController).getIndicators().add(indicator3);
			setMoveEnable(true);
			mover.beam(true);
		}

		// Until the first OK, lastTact follows the clock, so the 30 s timeout below counts from
		// acceptance and not from battle start.
		if (!isCompletedPopup1) {
			lastTact = currentTimeMillis;
		}
		// Repeats popup 2 every 30 s while the player has not yet seen both targets; resetting
		// lastTact starts the next 30 s period.
		if (isCompletedPopup1 && !isCompletedPart1 && currentTimeMillis - lastTact > TIME_OUT) {
			if(informationMessages.size() > POP_UP_2) {
				lastTact = currentTimeMillis;
				infoMessageContainer.clearAll();
				if(informationMessages.size() > POP_UP_2) {
					infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_2));
				}
			}
		}
		
		// The waypoint counts as reached within 10 units on X and Y; at (-104, 150) the offsets
		// are 6 and 5, so part 2 completes.
		if (isCompletedPart1 && !isCompletedPart2 && Math.abs(myShip.getModelObjPos().getX() + 110) < 10 && Math.abs(myShip.getModelObjPos().getY() - 145) < 10) {
			isCompletedPart2 = true;
			lastTact = currentTimeMillis;
			marker.remove();
			((TankCameraSight)cameraController).getIndicators().remove(indicator3);
		}
		
		// 2 s after arrival, zoom and shooting are unlocked and the zoom button pulses.
		if (isCompletedPart2 && currentTimeMillis - lastTact > TIME_OUT3 && !isCompletedPopup5) {
			isCompletedPopup5 = true;			
			infoMessageContainer.clearAll();
			if(informationMessages.size() > POP_UP_5) {
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_5));
			}
			zoom.setEnable(true);
			zoom.beam(true);
			setShootEnable(true);
		}
		
		// Repeats popup 4 every 60 s while the player is on the way to the waypoint.
		if (isCompletedPart1 && !isCompletedPart2 && currentTimeMillis - lastTact > TIME_OUT2) {
			lastTact = currentTimeMillis;
			infoMessageContainer.clearAll();
			if(informationMessages.size() > POP_UP_4) {
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_4));
			}
		}
	}
	
	@Override
	public void gameCreate() {
		// Starts the timed "initial_tutor" event; gameDestroy ends it as an exit and the results
		// dialog ends it as complete.
		TankFlurryAgent.logEvent("initial_tutor");
		
		if (sharedPreference == null) {
    		sharedPreference = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE));
    	}
    	
    	// Writes a default firstLocation value of NONE only when none is stored yet.
    	if (sharedPreference.getString("firstLocation", null) == null) {
    		SharedPreference.savePreferences("firstLocation", FirstLocationState.NONE.name());
    	}

    	super.gameCreate();
    	
    	TankActivity3D.TUTOR_1_MODE = true;
    	
    	// Replaces the base info container; its OK button drives the tutorial, so it has to exist
    	// before any popup is added.
    	infoMessageContainer = new TankTutorInfoMessageContainer(this) {
    		
    		public void init() {
    			super.init();
    			
    			clickableInfoMessage = false;
    		}
    		
    		@Override
    		protected void onClickBtnOK() {
    			super.onClickBtnOK();
    			
    			// From the first OK on, gameWork updates the swipe helper.
    			tutorAccepted = true;
    			
    			// The first OK enables the camera sight and shows both target arrows and
    			// indicators, which starts the search for the targets.
    			if (!isCompletedPopup1) {
    				((TankCameraSight)cameraController).setEnable(true);
    				isCompletedPopup1 = true;
    				scene.addChild(markerTargetLeft);
    				scene.addChild(markerTargetRight);
    				((TankCameraSight)cameraController).getIndicators().add(indicator1);
    				((TankCameraSight)cameraController).getIndicators().add(indicator2);
    				indicator1.setPosition(TARGET_LEFT);
    				indicator2.setPosition(TARGET_RIGHT);
    			} 
    			if (!tankUpBattleInfo.isQuestActivated()) {
    				tankUpBattleInfo.openQuest();
    			}
    			
    			if(buttonHandler != null) {
    				// Runs the handler of the current server stage, if any.
    				buttonHandler.handle(numberMessage == informationMessages.size());
    			}
    		}
    	};
	}
	
	@Override
	public void gameDestroy() {
		super.gameDestroy();
		
		// If the results dialog was shown, the event was already ended as complete.
		if (!fightResultDialogContainer.isActivated()) {
			TankFlurryAgent.endTimedEvent("initial_tutor", "status", "exit");
		}
	}

	@Override
	public void gameWork(int msec) {
		super.gameWork(msec);

		// The settings icon pulse is updated before the widgets so the color is set for this
		// frame.
		updateBeam(msec);
			
		if (endTabMainMenu != null) endTabMainMenu.update(msec);
		zoom.update(msec);
		shoot2.update(msec);
		cannonBallContainer.update(msec);
		soldierContainer.update(msec);
		mover.update(msec);
		
		if(tutorAccepted) {
			swipeHelper.update(msec);
		}
		
		if (!isCompletedPart2 && isCompletedPart1) {
			// The angle grows 0.18 per ms, about 2.9 per 16 ms frame, and the arrow bobs between
			// heights 1 and 3.
			arrowRotationAngle += 0.18f * msec;
			marker.setPositionZ((float) (2 + Math.sin(arrowRotationAngle * 0.05f)));
			marker.setRotationZ(arrowRotationAngle);
		}
		// This never adds to the angle in the same frame as the block above, because part 1 needs
		// both targets seen and no flag is cleared.
		if (!targetLeftVisible || !targetRightVisible) {
			arrowRotationAngle += 0.18f * msec;
		}
		if (!targetLeftVisible) {
			targetLeft.set(TARGET_LEFT);
			project(targetLeft);
			markerTargetLeft.setPositionZ((float) (4.5f + Math.sin(arrowRotationAngle * 0.05f)));
			markerTargetLeft.setRotationZ(arrowRotationAngle);
			// A target counts as seen when its projected X and Y both lie within 0.8 of zero and Z
			// exceeds 0.5; then its arrow and indicator are removed.
			if(Math.abs(targetLeft.getX()) <= 0.8f && Math.abs(targetLeft.getY()) <= 0.8f && targetLeft.getZ() > 0.5f) {
				cameraController.getTargetPosition(target);
				targetLeftVisible = true;
				markerTargetLeft.remove();
				((TankCameraSight)cameraController).getIndicators().remove(indicator1);
			}
		}

		if (!targetRightVisible) {
			targetRight.set(TARGET_RIGHT);
			project(targetRight);
			markerTargetRight.setPositionZ((float) (4.5f + Math.sin(arrowRotationAngle * 0.05f)));
			markerTargetRight.setRotationZ(arrowRotationAngle);
			if(Math.abs(targetRight.getX()) <= 0.8f && Math.abs(targetRight.getY()) <= 0.8f && targetRight.getZ() > 0.5f) {
				cameraController.getTargetPosition(target);
				targetRightVisible = true;
				
				// The swipe hint is removed only when the right target is seen, whatever the state
				// of the left one.
				battleUi.remove(swipeHelper);
				markerTargetRight.remove();
				((TankCameraSight)cameraController).getIndicators().remove(indicator2);
			}
		}
		
		// The info popups are hidden while options or layout editing are open; infoVisible keeps
		// the container from being added or removed twice.
		if(optionsChooser.isVisible() || optionsDialogContainer.isVisible() || ui.getManagers().getMoveManager().isEditMode()) {
			if(infoVisible) {
				ui.remove(infoMessageContainer.getMainContainer());
				infoVisible = false;
			}
		} else {
			if(!infoVisible) {
				ui.add(infoMessageContainer.getMainContainer());
				infoVisible = true;
			}
			if(isComletedPopup_4_1 && menuContainer.getLayer() != 250) {
				menuContainer.setLayer(250);
			}
			isSettingsPressed = false;
		}
	}
	
	@Override
	protected void initAmmo(LoadingResponse loadingResponse) {
		super.initAmmo(loadingResponse);
		// Premium ammo stays locked until server stage 9 enables it.
		cannonBallContainer.setButtonPremiumEnable(false);
	}
	
	@Override
	protected void initBattleUI() {
		super.initBattleUI();
		
		// Shooting, auto-move, zoom, chat and repair start locked; the tutorial steps and stage
		// handlers unlock them.
		setShootEnable(false);
		setAutoMoveEnable(false);
		zoom.setEnable(false);
		mover.setSwitchOffBeamOnPress(true);
		
		// The arrow meshes are built here but are added to the scene only by the first OK or by
		// popup 3.
		marker = new Mesh3d("tank_arrow.rw3");
		markerTargetLeft = new Mesh3d("tank_arrow.rw3");
		markerTargetLeft.setDiffuseColor(0.f, 1.f, 0.f, 1.f);
		markerTargetLeft.setPosition(TARGET_LEFT.getX(), TARGET_LEFT.getY(), TARGET_LEFT.getZ());
		
		markerTargetRight = new Mesh3d("tank_arrow.rw3");
		markerTargetRight.setDiffuseColor(0.f, 1.f, 0.f, 1.f);
		markerTargetRight.setPosition(TARGET_RIGHT.getX(), TARGET_RIGHT.getY(), TARGET_RIGHT.getZ());
		
		miniMarker = new TutorMarker();
		miniMarker.setVisible(false);
		miniMap.add(miniMarker);
		
		swipeHelper = new TutorSwipeHelper();
		battleUi.add(swipeHelper);
		
		fastChat.setEnable(false);
		repairContainer.setEnable(false);
	}
	
	@Override
	protected void initSettingsIcon(OptionsChooser optionsChooser) {
		gameSettingsIco = new SettingsIcon(optionsChooser, Atlas.battle_settings_icon, Atlas.battle_settings_icon_sel, 0, 0, 0.21f, 0.21f, true, 10, BasePoint.LEFT_CENTER) {
			@Override
			public boolean onUp(PointerInfo pointerInfo) {
				// Pressing the enabled settings icon lowers the menu layer and stops the pulse
				// started by stages 10 and 11.
				if(enabled) {
					isSettingsPressed = true;
					menuContainer.setLayer(10);
					beamSettings = false;
				}
				return super.onUp(pointerInfo);
			}
		};
		menuContainer.add(gameSettingsIco);
	}
	
	@Override
	protected void initUIContainer() {
		profileDialogContainer = new ProfileDialogContainer(this);  
		// When the results appear, the main menu tab is kept in endTabMainMenu so that gameWork
		// updates its pulse, and the tutor event is ended as complete.
		fightResultDialogContainer = new FightResultPvEDialogContainer(this, profileDialogContainer, players) {
			public void show() {
				endTabMainMenu = tabMainMenu;
				endTabMainMenu.beam(true);
				TankFlurryAgent.endTimedEvent("initial_tutor", "status", "complete");
				super.show();
			}
		};
		respawnDialogContainer = new RespawnDialogContainer(this);
	}
	
	@Override
	protected boolean isNotTutor() {
		// This activity is the tutorial.
		return false;
	}
	
	@Override
	protected ICameraSight newSight(float w, float h, float hillHeight) {
		ICameraSight recalcSight = super.newSight(w, h, hillHeight);
		
		// The camera sight stays disabled until the player presses OK on the first popup.
		if(recalcSight instanceof TankCameraSight) {
        	((TankCameraSight)recalcSight).setEnable(false);
        }
		
		return recalcSight;
	}

	@Override
	protected void onChangeCannonBall(CannonBallInfo cannonBall) {
		super.onChangeCannonBall(cannonBall);
		
		// Premium ammo (subtype above 0) allows shooting again; switching back after stage 9 shows
		// the hint again and blocks shooting.
		if(cannonBall.getSubType() > 0) {
			cannonBallContainer.setButtonPremiumBeam(false);
			setShootEnable(true);
		} else if(changeCannonBallMessage != null) {
			infoMessageContainer.addInfoMessage(changeCannonBallMessage);
			cannonBallContainer.setButtonPremiumBeam(true);
			setShootEnable(false);
		}
	}
	
	@Override
	public void onInit(SenderRoot senderRoot) {
		super.onInit(senderRoot);
		
		// The client stage is always sent, so the server receives values 2 and 4 from the handlers
		// and useAbility.
		senderRoot.addState("TUTOR_STAGE", clientTutorState, SendAnywayPolicy.INSTANCE, new IntStateMapper());
	}
	
	@Override
	public void onLoading(final LoadingResponse loadingResponse, long time) {
		// Tutor messages are taken from the response before the base class handles it.
		actionHandler(loadingResponse);
		
		super.onLoading(loadingResponse, time);
		
		// Server stage values become events on eventEngine; values without a case, such as 4 and
		// 6, do nothing.
		networkTank.getReceiverRoot().register("TUTOR_STAGE", MonotonousChecker.wrap(new MessageToEventMapper<IntMessageDTO>(eventEngine) {
			@Override
			protected Event createEvent(final IntMessageDTO data) {
				return new Event() {
					@Override
					public void process() {
						switch (data.getValue()) {
							// Stage 1 freezes the controls until a medicine ability in useAbility
							// unfreezes them.
							case 1: setControlsEnabled(false); break;
							case 2: {
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_6));
								setShootEnable(false);
								// OK on popup 6 reports stage 2 back to the server.
								buttonHandler = new InfoMessageButtonHandler() {
									@Override
									public void handle(boolean msg) {
										clientTutorState.setValue(2);
									}
								};
								break;
							}
							case 3: {
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_10));
								buttonHandler = new InfoMessageButtonHandler() {
									@Override
									public void handle(boolean msg) {
										// OK on popup 10 unlocks repair; using it then reports
										// REPAIR_COMPLETE from useAbility.
										repairContainer.setEnable(true);
									}
								};
								break;
							}
							case 5: {
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_11));
								buttonHandler = null;
								break;
							}
							case 7: {
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_7));
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_8));
								buttonHandler = null;
								break;
							}
							case 8: {
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_8));
								break;
							}
							case 9: {
								// Kept so onChangeCannonBall can show the hint again if the player
								// switches back.
								changeCannonBallMessage = informationMessages.get(POP_UP_12);
								infoMessageContainer.addInfoMessage(changeCannonBallMessage);
								buttonHandler = new InfoMessageButtonHandler() {
									@Override
									public void handle(boolean msg) {
										cannonBallContainer.setButtonPremiumEnable(true);
										cannonBallContainer.setButtonPremiumBeam(true);
										setShootEnable(false);
									}
								};
								break;
							}
							case 10: {
								// Raises the menu above the popup and pulses the settings icon; OK
								// then shows popup 9, and the OK after that shows the stored
								// results.
								infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_SETTINGS));
								menuContainer.setLayer(250);
								beamSettings = true;
								buttonHandler = new InfoMessageButtonHandler() {
									@Override
									public void handle(boolean msg) {
										beamSettings = false;
										
										menuContainer.setLayer(10);
										
										infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_9));
										
										buttonHandler = new InfoMessageButtonHandler() {
											@Override
											public void handle(boolean msg) {
												// Calls the base showResults, because this class's
												// override only stores the result.
												TankTutorialActivityNew.super.showResults(results, lastState);
											}
										};
									}
								};
								break;
							}
							case 11: {
								// Stage 11 first shows the bonus popup, then runs the same
								// settings, popup 9 and results chain as stage 10.
								infoMessageContainer.addInfoMessage(informationMessages.get(TUTOR_POP_UP_BONUS));
								buttonHandler = new InfoMessageButtonHandler() {
									@Override
									public void handle(boolean msg) {
										infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_SETTINGS));
										menuContainer.setLayer(250);
										beamSettings = true;
										buttonHandler = new InfoMessageButtonHandler() {
											@Override
											public void handle(boolean msg) {
												beamSettings = false;
												
												menuContainer.setLayer(10);
												
												infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_9));
												
												buttonHandler = new InfoMessageButtonHandler() {
													@Override
													public void handle(boolean msg) {
														TankTutorialActivityNew.super.showResults(results, lastState);
													}
												};
											}
										};
									}
								};
								break;
							}
						}
					}
				};
			}
		}));
	}
	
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
	
	protected void setAutoMoveEnable(boolean b) {
		autoMoveButton.setEnable(b);
	}
	
	/**
	 * When controls are disabled, records whether zoom and mover were pulsing, and restores those
	 * pulses when they are enabled again.
	 */
	public void setControlsEnabled(boolean b) {
		setShootEnable(b);
		setMoveEnable(b);
		if(!b && zoom.isBeamActive()) {
			zoomWasBeam = true;
			zoom.beam(false);
		} else if(b) {
			zoom.beam(zoomWasBeam);
		}
		if(!b && mover.isBeamActive()) {
			moverWasBeam = true;
			mover.beam(false);
		} else if(b) {
			mover.beam(moverWasBeam);
		}
	}

	protected void setMoveEnable(boolean b) {
		mover.setEnable(b);
	}

	protected void setShootEnable(boolean b) {
		shoot1.setEnable(b);
		shoot2.setEnable(b);
		// Disabling shooting also blocks the first cannon directly, not only the buttons.
		if(!b && myShip != null && myShip.getFirstCannon() != null) {
			myShip.getFirstCannon().setEnableShot(false);
		}
	}

	@Override
	protected void shoot() {
		super.shoot();
		
		// A fired shot stops the shoot button pulse until engineTact turns it on again.
		shoot2.beam(false);
	}
	
	@Override
	public void showResults(BattleResultResponse r, LocationState lastState) {
		// The result is only stored here; a stage 10 or 11 OK chain shows it later.
		this.results = r;
		this.lastState = lastState;
	}
	
	public void updateBeam(float msec) {
		if(beamSettings) {
			// The phase grows 0.009 per ms, so one pulse takes about 698 ms, and the added alpha
			// moves between -1 and 0.
			beamStage += msec * 0.18f * 0.05f;
			beamColor.setA((float) Math.sin(beamStage) * 0.5f - 0.5f);
			gameSettingsIco.setColorAdd(beamColor);
		} else {
			// With the pulse off, the added color is reset to alpha 0.
			beamColor.setA(0);
			gameSettingsIco.setColorAdd(beamColor);
		}
	}

	protected void updateNickChange() {
		super.updateNickChange();
		
		// Hides ratings on all infos while holding the gameEngine lock.
		synchronized (gameEngine) {
			for (int i = 0; i < gameEngine.getAllInfos().size(); i++) {
				((TankInfo) gameEngine.getAllInfos().get(i)).setTankRatingVisible(false);
			}
		}
	}

	@Override
	public void useAbility(UsedAbilities usedAbilities) {
		super.useAbility(usedAbilities);
		
		// A repair ability (subtype 2) reports REPAIR_COMPLETE to the server; medicine (subtype 1)
		// unfreezes controls frozen at stage 1.
		if ( repairSubType == usedAbilities.getSubType() ) {
			clientTutorState.setValue(REPAIR_COMPLETE);
		} else if ( medicineSubType == usedAbilities.getSubType() ) {
			setControlsEnabled(true);
		}
	}
}
