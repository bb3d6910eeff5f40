/*
 * Runs a scripted first-battle tutorial on top of the normal tank battle screen. onResponse keeps
 * the server's first batch of info messages as a list of popups and shows only the first one, and
 * engineTact later shows the others by index. Pressing OK on the first popup turns on the camera
 * sight and starts the look-left/look-right quests. gameWork checks each frame whether the two
 * target points have come into view. engineTact then moves through the stages (drive to a point,
 * then shoot) using lastTact as a shared timer. The isCompleted flags are only ever set to true,
 * so each stage runs once.
 */
package com.talbevan.tank.client;

import android.content.Context;
import android.util.FloatMath;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.rensabex.core.Scene;
import com.rensabex.glfont.TextObject;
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
import com.talbevan.tank.common.net.bean.game.GameMovingObject;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.net.bean.game.TankGameRequest_V27;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;
import com.talbevan.tank.common.net.bean.game.TankGameResponse_V27;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.bean.quests.QuestInfo;
import com.talbevan.tank.common.net.bean.quests.QuestStatus;
import com.talbevan.tank.common.net.bean.quests.QuestType;

import java.util.ArrayList;
import java.util.List;

public class TankTutorialActivity extends TankActivity3D {

	/**
	 * Timeouts use the same units as the tact passed to engineTact. TIME_OUT repeats popup 2 while
	 * targets are unseen, TIME_OUT2 repeats popup 4 while driving, and TIME_OUT3 is the pause
	 * before popups 3 and 5.
	 */
	protected static final long TIME_OUT = 30000l;
	protected static final long TIME_OUT2 = 60000l;
	protected static final long TIME_OUT3 = 2000l;
	
	/**
	 * Indexes into informationMessages. Every use checks the list size first, so a shorter list
	 * just skips that popup.
	 */
	protected static final Integer POP_UP_1 = 0;	
	protected static final Integer POP_UP_2 = 1;	
	protected static final Integer POP_UP_3 = 2;
	protected static final Integer POP_UP_4 = 3;
	protected static final Integer POP_UP_5 = 4;
	/**
	 * World positions of the two look targets. Arrows and camera indicators are placed here, and
	 * gameWork projects these points to test whether they are on screen.
	 */
	protected static final Vector3d TARGET_LEFT = new Vector3d(-146f, 201f, 0f); 
	protected static final Vector3d TARGET_RIGHT = new Vector3d(-179f, 183f, 0f); 
	
	/**
	 * When this is the title of the first message in a later response, popup 4.1 counts as done
	 * and the menu is raised to layer 105.
	 */
	public static final String PRESS_EDIT_COMPONENTS = "PRESS_EDIT_COMPONENTS";
	
	/**
	 * Set by the first response that carries a non-null message list; later lists are not
	 * captured.
	 */
	protected boolean init1PartInfoMessages;
	/**
	 * Set once gameWork has seen both targets.
	 */
	private boolean isCompletedPart1;
	/**
	 * Set once the tank reaches the drive point.
	 */
	private boolean isCompletedPart2;
	/**
	 * Set by the first OK click, which starts the look stage.
	 */
	private boolean isCompletedPopup1;
	/**
	 * Set by PRESS_EDIT_COMPONENTS. It starts the settings-icon pulse and keeps the menu at layer
	 * 105.
	 */
	private boolean isComletedPopup_4_1;
	private boolean isCompletedPopup3;
	private boolean isCompletedPopup5;
	/**
	 * Set when the settings icon is released; gameWork clears it on frames where no options UI or
	 * edit mode is shown.
	 */
	private boolean isSettingsPressed;
	
	protected TabComponent endTabMainMenu;
	/**
	 * Receives the camera target position when a target is seen.
	 */
	protected Vector3d target = new Vector3d();
	/**
	 * Scratch vectors, reset from the TARGET constants each frame because project replaces their
	 * contents with screen coordinates.
	 */
	protected Vector3d targetLeft = new Vector3d();
	protected Vector3d targetRight = new Vector3d();
	private boolean targetRightVisible, targetLeftVisible;
	private Mesh3d marker, markerTargetLeft, markerTargetRight;
	/**
	 * Start of the current wait. Zero means unset, so the first tact initialises it.
	 */
	private long lastTact = 0;
	protected List<InformationMessage> informationMessages = new ArrayList<InformationMessage>();
	/**
	 * One angle drives the spin and bob of every arrow. It grows by 0.18 per unit of ratio.
	 */
	private float arrowRotationAngle = 0f;
	/**
	 * Phase of the settings-icon pulse.
	 */
	protected float beamStage;
	
	/**
	 * indicator1 marks TARGET_LEFT, indicator2 marks TARGET_RIGHT and indicator3 marks the drive
	 * point.
	 */
	private CameraIndicatorPoint indicator1 = new CameraIndicatorPoint();
	private CameraIndicatorPoint indicator2 = new CameraIndicatorPoint();
	private CameraIndicatorPoint indicator3 = new CameraIndicatorPoint();
	
	protected TutorSwipeHelper swipeHelper;
	protected TutorMarker miniMarker;
	/**
	 * Becomes true on the first OK click and gates the swipe-helper animation.
	 */
	protected boolean tutorAccepted = false;
	/**
	 * Additive tint for the settings icon; only its alpha changes.
	 */
	protected Color beamColor = new Color(0, 0, 0, 0);
	
	@Override
	public void gameCreate() {
		// Starts a timed analytics event, which ends as "complete" when the result dialog shows or
		// as "exit" in gameDestroy.
		TankFlurryAgent.logEvent("initial_tutor");
		
		// Seeds firstLocation with NONE when the preference is absent, before the base activity is
		// created.
		if (sharedPreference == null) {
			sharedPreference = SharedPreference.getInstance(getSharedPreferences("user_preference", Context.MODE_PRIVATE));
		}
		String firstLocation = sharedPreference
				.getString("firstLocation", null);
		if (firstLocation == null)
			SharedPreference.savePreferences("firstLocation",
					FirstLocationState.NONE.name());
		super.gameCreate();
		
		// Replaces the container built by super. Messages are not clickable, and the OK button
		// drives the first stage.
		infoMessageContainer = new TankTutorInfoMessageContainer(this) {
			@Override
			public void init() {
				super.init();
				clickableInfoMessage = false;
			}
			
			@Override
			protected void onClickBtnOK() {
				super.onClickBtnOK();
				tutorAccepted = true;
				// Only the first OK starts the look stage; later clicks only reopen the quest
				// panel.
				if (!isCompletedPopup1) {
					// Assumes the controller is a TankCameraSight. newSight disabled it, so the
					// player cannot look around until this click.
					ICameraSight sight = cameraController;
					((TankCameraSight)sight).setEnable(true);
					isCompletedPopup1 = true;
					fillQuests(new ArrayList<QuestInfo>() {{
						add(new QuestInfo(getResources().getString(R.string.tutor_1_look_right), QuestType.NONE, QuestStatus.STARTED));
						add(new QuestInfo(getResources().getString(R.string.tutor_1_look_left), QuestType.NONE, QuestStatus.STARTED));
					}});
					scene.addChild(markerTargetLeft);
					scene.addChild(markerTargetRight);
					
					sight = cameraController;
					((TankCameraSight)sight).getIndicators().add(indicator1);
					((TankCameraSight)sight).getIndicators().add(indicator2);
					
					indicator1.setPosition(TARGET_LEFT);
					indicator2.setPosition(TARGET_RIGHT);
				}
				
				if (!tankUpBattleInfo.isQuestActivated()) {
					tankUpBattleInfo.openQuest();
				}
			}
		};
	}
	
	@Override
	protected void initBattleUI() {
		super.initBattleUI();
		// Shooting, auto-move, zoom and fast chat start disabled; later stages enable zoom and
		// shooting.
		setShootEnable(false);
		setAutoMoveEnable(false);
		zoom.setEnable(false);
		mover.setSwitchOffBeamOnPress(true);
		// This arrow marks the drive point and is added to the scene only with popup 3. The two
		// green target arrows are added on the first OK.
		marker = new Mesh3d("tank_arrow.rw3");
		markerTargetLeft = new Mesh3d("tank_arrow.rw3");
		markerTargetLeft.setDiffuseColor(0f, 1f, 0f, 1f);
		markerTargetLeft.setPosition(TARGET_LEFT.getX(), TARGET_LEFT.getY(), TARGET_LEFT.getZ());
		markerTargetRight = new Mesh3d("tank_arrow.rw3");
		markerTargetRight.setDiffuseColor(0f, 1f, 0f, 1f);
		markerTargetRight.setPosition(TARGET_RIGHT.getX(), TARGET_RIGHT.getY(), TARGET_RIGHT.getZ());
		
		miniMarker = new TutorMarker();
		miniMarker.setVisible(false);
		miniMap.add(miniMarker);
		
		swipeHelper = new TutorSwipeHelper();
		battleUi.add(swipeHelper);
		
		fastChat.setEnable(false);
	}
	
	/**
	 * Drops system messages from every response. The first non-null message list is copied into
	 * informationMessages and the response list is emptied except for popup 1, so super displays
	 * only that one. For example, five messages arrive, one is shown, and indexes 1 to 4 wait for
	 * engineTact.
	 */
	private void actionHandler(TankGameResponse response) {
		List<InformationMessage> infos = response.getInformationMessages();
		response.setSystemMessageList(null);
		if (infos != null && !init1PartInfoMessages) {
			init1PartInfoMessages = true;
			informationMessages = new ArrayList<InformationMessage>(infos);
			response.getInformationMessages().clear();
			if (informationMessages.size() > POP_UP_1) {
				response.getInformationMessages().add(informationMessages.get(POP_UP_1));
			}
			
		} else if (infos != null && !(infos.isEmpty())) {
			String position = infos.get(0).getTitle();
			if (PRESS_EDIT_COMPONENTS.equals(position)) {
				isComletedPopup_4_1 = true;
				menuContainer.setLayer(105);
			}
		}
	}
	
	@Override
	public TankGameRequest_V27 onResponse(TankGameResponse_V27 tgResponse,
				boolean firstResponse) {
		// Must run before super so that super sees the trimmed message list.
		actionHandler(tgResponse);
		return super.onResponse(tgResponse, firstResponse);
	}
	
	@Override
	public void engineTact(long tact, float ratio) {
		super.engineTact(tact, ratio);
		
		// The shoot button pulses while an enemy is targeted and the cannon is recharged. The zoom
		// pulse stops once the inner sight is active on a target.
		shoot2.beam(cameraController.getTargetEnemy() != null && myShip.getCannon().isRecharged(tact));
		if (cameraController.getTargetEnemy() != null && cameraController.isInnerSightActive()) {
			zoom.beam(false);
		}
		
		if (lastTact == 0)
			lastTact = tact;
		// Stage 1 ends when gameWork has flagged both targets. Resetting lastTact starts the
		// TIME_OUT3 pause.
		if (!isCompletedPart1 && targetLeftVisible && targetRightVisible) {
			isCompletedPart1 = true;
			lastTact = tact;
			miniMarker.setVisible(true);
			miniMarker.setMarkerPosition(-110f, 145f);
		}
		
		// After TIME_OUT3 (for example, both seen at tact 10000, then the first tact above 12000),
		// this shows popup 3, places the arrow and indicator at (-110, 145), sets the drive quest
		// and enables the mover.
		if (isCompletedPart1 && !isCompletedPopup3)
		if (tact - lastTact > TIME_OUT3) {
			isCompletedPopup3 = true;
			infoMessageContainer.clearAll();
			
			if (informationMessages.size() > POP_UP_3) {
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_3));
			}
			marker.setDiffuseColor(0f, 1f, 0f, 1f);
			marker.setPosition(-110f, 145f, 2f);
			indicator3.setPosition(new Vector3d(-110f, 145f, 2f));
			
			scene.addChild(marker);
			ICameraSight sight = cameraController;
			((TankCameraSight)sight).getIndicators().add(indicator3);
			fillQuests(new ArrayList<QuestInfo>() {{
				add(new QuestInfo(getResources().getString(R.string.tutor_1_go_to_fire_horizont), QuestType.NONE, QuestStatus.STARTED));
			}});
			setMoveEnable(true);
			mover.beam(true);
		}
		// Until the first OK, lastTact follows tact, so the TIME_OUT wait starts from the click.
		if (!isCompletedPopup1) {
			lastTact = tact;
		}
		// While targets remain unseen, popup 2 is shown again every TIME_OUT.
		if (isCompletedPopup1 && !isCompletedPart1)
		if (tact - lastTact > TIME_OUT && informationMessages.size() > POP_UP_2) {
			lastTact = tact;
			infoMessageContainer.clearAll();
			if (informationMessages.size() > POP_UP_2) {
				
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_2));
			}
		}
		
		// Arrival means within 10 units of (-110, 145) on each axis. For example, x = -105 and y =
		// 152 pass, since |-105 + 110| = 5 and |152 - 145| = 7.
		if (isCompletedPart1 && !isCompletedPart2 && Math.abs(myShip.getModelObjPos().getX() + 110f) < 10f
				&& Math.abs(myShip.getModelObjPos().getY() - 145f) < 10f) {
			isCompletedPart2 = true;
			lastTact = tact;
			fillQuests(new ArrayList<QuestInfo>() {{
				add(new QuestInfo(getResources().getString(R.string.tutor_1_go_to_fire_horizont), QuestType.NONE, QuestStatus.COMPLETED));
			}});
			marker.remove();
			ICameraSight sight = cameraController;
			((TankCameraSight)sight).getIndicators().remove(indicator3);
		}
		
		// After another TIME_OUT3, this shows the last popup, sets the kill quest and enables zoom
		// and shooting.
		if (isCompletedPart2) {
			if (tact - lastTact > TIME_OUT3 && !isCompletedPopup5) {
				isCompletedPopup5 = true;
				infoMessageContainer.clearAll();
				if (informationMessages.size() > POP_UP_5)
					infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_5));
				fillQuests(new ArrayList<QuestInfo>() {{
					add(new QuestInfo(getResources().getString(R.string.tutor_1_kill_target1), QuestType.NONE, QuestStatus.STARTED));
				}});
				zoom.setEnable(true);
				zoom.beam(true);
				setShootEnable(true);
			}
		}
		
		// While driving, popup 4 repeats every TIME_OUT2, counted from when both targets were seen
		// and then from each repeat.
		if (isCompletedPart1 && !isCompletedPart2)
		if (tact - lastTact > TIME_OUT2) {
			lastTact = tact;
			infoMessageContainer.clearAll();
			if (informationMessages.size() > POP_UP_4)
				infoMessageContainer.addInfoMessage(informationMessages.get(POP_UP_4));
		}
		
	}
	
	/**
	 * Rebuilds the quest panel from scratch. Started quests are white, completed quests green and
	 * failed quests red. Completed and failed entries get an icon at the left. The quest panel is
	 * opened at the end.
	 */
	private void fillQuests(List<QuestInfo> questInfos) {
		questFieldRect.removeAllChild();
		float allHeight = 0;
		for (int i = 0; i < questInfos.size(); i++) {
			QuestInfo quest = questInfos.get(i);
			TextObject questsText = new TextObject();
			questsText.setFont("arial.ttf");
			switch (quest.getStatus()) {
			case STARTED:
				questsText.setColor(1f, 1f, 1f, 1f);
				break;
			case COMPLETED:
				questsText.setColor(0.157f, 0.714f, 0.0314f, 1f);
				Rect2d myRangeRect = new Rect2d();
				myRangeRect.setTexture(Atlas.quest_completed.getName());
				myRangeRect.setTextureCoords(Atlas.quest_completed.l, Atlas.quest_completed.t, Atlas.quest_completed.r, Atlas.quest_completed.b);
				myRangeRect.setMode(1);
				myRangeRect.setPickable(false);
				myRangeRect.transformByParent(true);
				myRangeRect.setPosition(-0.025f, -0f, 0f);
				myRangeRect.setSize(0.05f, 0.05f);
				myRangeRect.setBasePoint(0.5f, 0.5f);
				questsText.addChild(myRangeRect);
				break;
			case FAILED:
				questsText.setColor(0.93f, 0.007f, 0.007f, 1f);
				Rect2d myRangeRect1 = new Rect2d();
				myRangeRect1.setTexture(Atlas.quest_failed.getName());
				myRangeRect1.setTextureCoords(Atlas.quest_failed.l, Atlas.quest_failed.t, Atlas.quest_failed.r, Atlas.quest_failed.b);
				myRangeRect1.setMode(1);
				myRangeRect1.setPickable(false);
				myRangeRect1.transformByParent(true);
				myRangeRect1.setPosition(-0.025f, -0f, 0f);
				myRangeRect1.setSize(0.05f, 0.05f);
				myRangeRect1.setBasePoint(0.5f, 0.5f);
				questsText.addChild(myRangeRect1);
				break;
			}
			
			questsText.setStrokeWidth(0f);
			questsText.setMode(1);
			questsText.setPickable(false);
			questsText.transformByParent(true);
			questsText.setPosition(-0.5f, -(0.07f+allHeight), -0.2f);
			questsText.setSize(0.065f);
			questsText.setMaxLineWidth(1f);
			questsText.setLineAlign(0);
			questsText.setBasePoint(0, 0.5f);
			
			questsText.setText(quest.getDescription());
			allHeight += questsText.getHeight() + 0.02f;
			questFieldRect.addChild(questsText);
		}
		tankUpBattleInfo.openQuest();
	}
	
	protected void setShootEnable(boolean enabled) {
		shoot1.setEnable(enabled);
		shoot2.setEnable(enabled);
	}
	
	protected void setAutoMoveEnable(boolean enabled) {
		autoMoveButton.setEnable(enabled);
	}
	
	protected void setMoveEnable(boolean enabled) {
		mover.setEnable(enabled);
	}
	
	@Override
	protected Component createMoveControl() {
		super.createMoveControl();
		// The mover stays disabled until popup 3 enables it.
		mover.setEnable(false);
		return mover.getContainer();
	}
	
	@Override
	protected ICameraSight newSight(float horizontalDistance, float ry, float rotZ) {
		ICameraSight iCameraSight = super.newSight(horizontalDistance, ry, rotZ);
		// The sight stays disabled until the first OK click.
		if (iCameraSight instanceof TankCameraSight) {
			((TankCameraSight)iCameraSight).setEnable(false);
		}
		return iCameraSight;
	}
	
	@Override
	public void gameWork(int ratio) {
		super.gameWork(ratio);
		updateBeam(ratio);
		if (endTabMainMenu != null) {
			endTabMainMenu.update(ratio);
		}
		zoom.update(ratio);
		shoot2.update(ratio);
		mover.update(ratio);
		if (tutorAccepted) {
			swipeHelper.update(ratio);
		}
		
		// During the drive stage the arrow spins and bobs between Z 1 and 3. Before stage 1 the
		// angle is advanced below instead, so it grows once per frame.
		if (!isCompletedPart2 && isCompletedPart1) {
			arrowRotationAngle += ratio * 0.18f;
			marker.setPositionZ(2f + FloatMath.sin(arrowRotationAngle * 0.05f));
			marker.setRotationZ(arrowRotationAngle);
		}
		
		if (!(targetLeftVisible && targetRightVisible)) {
			arrowRotationAngle += ratio * 0.18f;
		}
		if (!targetLeftVisible) {
			// Copies the world point because project overwrites the vector with screen
			// coordinates.
			targetLeft.set(TARGET_LEFT);
			project(targetLeft);
			markerTargetLeft.setPositionZ(4.5f + FloatMath.sin(arrowRotationAngle * 0.05f));
			markerTargetLeft.setRotationZ(arrowRotationAngle);
			// the target counts as seen once its projection is near the screen centre and in front of the camera
			if (Math.abs(targetLeft.getX()) <= 0.8f && Math.abs(targetLeft.getY()) <= 0.8f && targetLeft.getZ() > 0.5f) {
				cameraController.getTargetPosition(target);
				targetLeftVisible = true;
				markerTargetLeft.remove();
				ICameraSight sight = cameraController;
				((TankCameraSight)sight).getIndicators().remove(indicator1);
				// Rebuilds both quest entries; the other target keeps its status from its own
				// flag.
				fillQuests(new ArrayList<QuestInfo>() {{
					add(new QuestInfo(getResources().getString(R.string.tutor_1_look_right), QuestType.NONE, targetRightVisible?QuestStatus.COMPLETED:QuestStatus.STARTED));
					add(new QuestInfo(getResources().getString(R.string.tutor_1_look_left), QuestType.NONE, QuestStatus.COMPLETED));
				}});
			}
		}
		
		if (!targetRightVisible) {
			targetRight = targetRight.set(TARGET_RIGHT);
			project(targetRight);
			markerTargetRight.setPositionZ(4.5f + FloatMath.sin(arrowRotationAngle * 0.05f));
			markerTargetRight.setRotationZ(arrowRotationAngle);
			if (Math.abs(targetRight.getX()) <= 0.8f && Math.abs(targetRight.getY()) <= 0.8f && targetRight.getZ() > 0.5f) {
				cameraController.getTargetPosition(target);
				targetRightVisible = true;
				// The swipe helper is removed only when the right target is seen.
				battleUi.remove(swipeHelper);
				markerTargetRight.remove();
				ICameraSight sight = cameraController;
				((TankCameraSight)sight).getIndicators().remove(indicator2);
				fillQuests(new ArrayList<QuestInfo>() {{
					add(new QuestInfo(getResources().getString(R.string.tutor_1_look_right), QuestType.NONE, QuestStatus.COMPLETED));
					add(new QuestInfo(getResources().getString(R.string.tutor_1_look_left), QuestType.NONE, targetLeftVisible?QuestStatus.COMPLETED:QuestStatus.STARTED));
				}});
			}
		}
		
		// The info container stays attached only while no options chooser, options dialog or edit
		// mode is shown. Layer 105 is restored after the settings icon has lowered the menu to 10.
		if (!optionsChooser.isVisible() && !optionsDialogContainer.isVisible() &&
				!ui.getManagers().getMoveManager().isEditMode()) {
			if (!infoVisible) {
				ui.add(infoMessageContainer.getMainContainer());
				infoVisible = true;
			}
			if (isComletedPopup_4_1 && menuContainer.getLayer() != 105) {
				menuContainer.setLayer(105);
			}
			isSettingsPressed = false;
		} else if (infoVisible) {
			ui.remove(infoMessageContainer.getMainContainer());
			infoVisible = false;
		}
	}
	
	@Override
	protected void shoot() {
		super.shoot();
		// Firing stops the shoot-button pulse until engineTact turns it on again.
		shoot2.beam(false);
	}
	
	protected boolean infoVisible = true;
	
	@Override
	protected void initUIContainer() {
		profileDialogContainer = new ProfileDialogContainer(this);
		// When the result dialog shows, tabMainMenu is handed to gameWork for updating and starts
		// pulsing, and the analytics event closes as complete.
		fightResultDialogContainer = new FightResultPvEDialogContainer(this, profileDialogContainer, players){
			@Override
			public void show() {
				endTabMainMenu = tabMainMenu;
				tabMainMenu.beam(true);
				TankFlurryAgent.endTimedEvent("initial_tutor", "status", "complete");
				super.show();
			}
		};
		
		respawnDialogContainer = new RespawnDialogContainer(this);
	}
	
	public void updateBeam(float ratio) {
		if (gameSettingsIco.isVisible() && isComletedPopup_4_1 
				&& !fightResultDialogContainer.isVisible() && !isSettingsPressed) {
			// The phase grows 0.009 per unit of ratio, so alpha = sin * 0.5 - 0.5 swings between
			// -1 and 0. For example, a ratio of 16 advances the phase 0.144 per frame.
			beamStage += 0.18f * ratio * 0.05f;
			beamColor.setA((float) Math.sin(beamStage) * 0.5f - 0.5f);
			gameSettingsIco.setColorAdd(beamColor);
		} else {
			// Otherwise the tint alpha is reset to 0 so the icon shows no pulse.
			beamColor.setA(0);
			gameSettingsIco.setColorAdd(beamColor);
		}
	}
	
	/**
	 * A settings icon that, when enabled, records the press and drops the menu to layer 10 before
	 * the normal release handling.
	 */
	class TutorIcon extends SettingsIcon {

		public TutorIcon(OptionsChooser optionsChooser, Atlas.Item texture,
				Atlas.Item hoverTexture, float x, float y, float width, float height,
				boolean relativeX, int layer, BasePoint point) {
			super(optionsChooser, texture, hoverTexture, x, y, width, height, relativeX, layer, point);
		}
		
		@Override
		public boolean onUp(PointerInfo pi) {
			if (enabled) {
				isSettingsPressed = true;
				menuContainer.setLayer(10);
			}
			return super.onUp(pi);
		}
		
	}
	
	@Override
	protected void initSettingsIcon(OptionsChooser optionsChooser) {
		// Installs the tutorial icon in place of the normal one, so pressing it stops the pulse.
		gameSettingsIco = new TutorIcon(optionsChooser, Atlas.battle_settings_icon, Atlas.battle_settings_icon_sel, 0f, 0f,
		0.21f, 0.21f, true, 10, BasePoint.LEFT_CENTER);
		menuContainer.add(gameSettingsIco);
	}
	
	@Override
	public void gameDestroy() {
		super.gameDestroy();
		
		// If the result dialog was never activated, the tutorial is logged as exited.
		if (!fightResultDialogContainer.isActivated()) {
			TankFlurryAgent.endTimedEvent("initial_tutor", "status", "exit");
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions follow the activity's start and stop.
		TankFlurryAgent.onStartSession(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		TankFlurryAgent.onEndSession(this);
	}
	
	@Override
	protected MovingObject createMovingObject(GameMovingObject gmo, int height,
			Scene scene, Object3d model, int planeY,
			List<String> appliedUpgradeNames) {
		MovingObject object = super.createMovingObject(gmo, height, scene, model, planeY, appliedUpgradeNames);
		// Tank ratings are hidden on every object created in the tutorial.
		object.getInfoContainer().setTankRatingVisible(false);
		return object;
	}
	
	@Override
	protected void updateNickChange() {
		super.updateNickChange();
		// Locks gameEngine while iterating its info list; the cast assumes every entry is a
		// TankInfo.
		synchronized(gameEngine) {
			for (int i = 0; i < gameEngine.getAllInfos().size(); i++) {
				((TankInfo)gameEngine.getAllInfos().get(i)).setTankRatingVisible(false);
			}
		}
	}
	
}
