/*
 * Builds and drives the slot-machine screen. show() lays out a base panel holding the header,
 * footer, win/lose/not-enough-money banners, pay-table border, double-game card field and footer,
 * and the reel container with its frame and line overlays. It then registers this screen and those
 * components as listeners on the wheels, the double game and the slot game. Only after that does
 * it set runnable, so run(time) starts ticking every component each frame. Wheel and double-game
 * callbacks show or hide the result banners and restart the double game, and onBack swaps in an
 * ExitScreen.
 */
package com.talbevan.casinosdk.activity.screen;

import android.util.Log;

import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.GameSurfaceContent;
import com.talbevan.casinosdk.activity.games.component.card.CardRect;
import com.talbevan.casinosdk.activity.games.component.card.CardRectFactory;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGame;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.games.component.gameresult.LoseHeaderGameResult;
import com.talbevan.casinosdk.activity.games.component.gameresult.NotEnoughMoneyGameResult;
import com.talbevan.casinosdk.activity.games.component.gameresult.WinHeaderGameResult;
import com.talbevan.casinosdk.activity.slot.Slot3dActivity;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.PanelConfig;
import com.talbevan.casinosdk.activity.slot.rects.SlotBasePanel;
import com.talbevan.casinosdk.activity.slot.rects.SlotContainerPanel;
import com.talbevan.casinosdk.activity.slot.rects.SlotFooter;
import com.talbevan.casinosdk.activity.slot.rects.SlotFrame;
import com.talbevan.casinosdk.activity.slot.rects.SlotHeader;
import com.talbevan.casinosdk.activity.slot.rects.SlotRect2d;
import com.talbevan.casinosdk.activity.slot.rects.SlotWheelsListener;
import com.talbevan.casinosdk.activity.slot.rects.components.PayTableBorder;
import com.talbevan.casinosdk.activity.slot.rects.doublegame.SlotCardField;
import com.talbevan.casinosdk.activity.slot.rects.doublegame.SlotCardRect;
import com.talbevan.casinosdk.activity.slot.rects.doublegame.SlotDoubleGameFooter;
import com.talbevan.casinosdk.activity.slot.rects.line.BlinkLinesContainer;
import com.talbevan.casinosdk.activity.slot.rects.line.LinesContainer;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.games.SlotGameListener;
import com.talbevan.casinosdk.net.ResponseListener;
import com.talbevan.casinosdk.net.command.ThemeData;
import com.talbevan.casinosdk.net.slot.SlotExitListener;

public class SlotScreen extends Screen implements ResponseListener, SlotExitListener, SlotWheelsListener, SlotGameListener, DoubleGameListener {

    protected SlotRect2d slotRect2d;

    private BlinkLinesContainer blinkLinesContainer;
    /**
     * Stays false until the end of show(), so run(time) ignores frames that arrive before the
     * components it ticks have been created.
     */
    private boolean runnable;
    private LinesContainer linesContainer;

    private SlotBasePanel basePanel;

    private WinHeaderGameResult winHeaderGameResult;

    private LoseHeaderGameResult loseHeaderGameResult;

    private NotEnoughMoneyGameResult notEnoughMoneyGameResult;

    private SlotGame slotGame;

    /**
     * One DoubleGame instance is shared by the card rects, the double-game footer and this
     * screen's callbacks, so a card tap, the footer and the banners all act on the same round.
     */
    private DoubleGame doubleGame;

    private SlotCardField slotCardField;

    private SlotFrame slotFrame;

    private SlotHeader slotHeader;

    private SlotContainerPanel slotContainerPanel;

    private SlotFooter slotFooter;

    private SlotDoubleGameFooter slotDoubleGameFooter;

    private PayTableBorder payTableBorder;

    public SlotScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    public void initialize() {
    }

    public SlotRect2d getSlotRect2d() {
        return slotRect2d;
    }

    /**
     * Call order matters throughout: header and footer are sized before the areas derived from
     * their heights, and game listeners are registered before slotGame.initialize().
     */
    public void show() {
        slotGame = Main.getSlotGame();
        // The footer height scales with the GL width against an 800-unit reference: a width of 800
        // gives 114, and a width of 1600 gives 228.
        float footerSize = 114.0f * GLSettings.getGLWidth() / 800.0f;

        Interface anInterface = gameActivity.getGameSurfaceContent().getAnInterface();

        // The base panel spans the full GL range, from -width to +width horizontally and from
        // +height down to -height vertically.
        Measure basePanelMeasure = new Measure(-GLSettings.getGLWidth(), GLSettings.getGLHeight(), GLSettings.getGLWidth(), -GLSettings.getGLHeight(), 1);
        PanelConfig basePanelConfig = new PanelConfig();
        basePanelConfig.setMeasure(basePanelMeasure);
        basePanelConfig.setBackgroundTexture("textures/slot/background.jpg");
        basePanel = new SlotBasePanel();
        basePanel.setSlot3dActivity((Slot3dActivity) gameActivity);
        basePanel.setSlotGame(slotGame);
        basePanel.initialize();
        gameActivity.getGameSurfaceContent().getAnInterface().addChild(basePanel);

        // The base measure is copied first, so the child measures cut from it below leave
        // basePanelMeasure itself unchanged.
        Measure measure = basePanelMeasure.copy().trim();

        PanelConfig footerPanelConfig = new PanelConfig();
        footerPanelConfig.setBackgroundTexture("textures/slot/slot_footer_bg.png");
        footerPanelConfig.setMeasure(measure.createBottomChild(footerSize).setPositionZ(-1));

        measure = measure.createTopChild(footerSize);

        PanelConfig spinControlConfig = new PanelConfig();
        spinControlConfig.setMeasure(measure.createRightChild(0.7f).setPositionZ(-1));

        slotHeader = new SlotHeader();
        slotFooter = new SlotFooter();
        winHeaderGameResult = new WinHeaderGameResult();
        loseHeaderGameResult = new LoseHeaderGameResult();
        notEnoughMoneyGameResult = new NotEnoughMoneyGameResult();

        // The pay-table border is built against the base panel and the input interface for the
        // current sub-game id; the footer receives it below.
        payTableBorder = new PayTableBorder(basePanel, anInterface, slotGame.getSubGameId());
        doubleGame = new DoubleGame();

        slotCardField = new SlotCardField();
        slotDoubleGameFooter = new SlotDoubleGameFooter();

        slotHeader.setAnInterface(anInterface);
        slotHeader.setParent(basePanel);
        slotHeader.setSlotGame(slotGame);
        slotFooter.setAnInterface(anInterface);
        slotFooter.setParent(basePanel);
        slotFooter.setSlotGame(slotGame);
        slotFooter.setPayTableBorder(payTableBorder);
        winHeaderGameResult.setParent(basePanel);
        loseHeaderGameResult.setParent(basePanel);
        notEnoughMoneyGameResult.setParent(basePanel);

        doubleGame.setCardField(slotCardField);
        doubleGame.setResponseListener(this);

        doubleGame.setCardField(slotCardField);

        slotCardField.setParent(basePanel);
        slotCardField.setInterface(anInterface);
        // Each card rect the field creates is bound to the shared doubleGame, so picking a card
        // reports to the same round the footer and callbacks use.
        slotCardField.setCardRectFactory(new CardRectFactory() {
            @Override
            public CardRect create() {
                SlotCardRect cardRect = new SlotCardRect();
                cardRect.setDoubleGame(doubleGame);
                return cardRect;
            }
        });

        slotDoubleGameFooter.setParent(basePanel);
        slotDoubleGameFooter.setAnInterface(anInterface);
        slotDoubleGameFooter.setBackgroundTexture("textures/ui/double_slot_down_back.png");
        slotDoubleGameFooter.setDoubleGame(doubleGame);

        // These initializations must stay ahead of the lines below, which copy the footer's
        // measure and read header and footer heights to size the card field and reel container.
        slotHeader.initialize();
        slotFooter.initialize();
        winHeaderGameResult.initialize();
        loseHeaderGameResult.initialize();
        notEnoughMoneyGameResult.initialize();

        slotDoubleGameFooter.setMeasure(slotFooter.getMeasure());
        slotDoubleGameFooter.initialize();

        // The card field starts at the footer's top and fills the height left between footer and
        // header, using a 0.01 padding coefficient.
        slotCardField.setPositionY(slotFooter.getHeight());
        slotCardField.setSizeAndPaddingCoef(basePanel.getWidth(), basePanel.getHeight() - slotFooter.getHeight() - slotHeader.getHeight(), 0.01f);
        slotCardField.initialize();

        PanelConfig slotContainerPanelConfig = new PanelConfig();
        // The reel container takes the full base width and the height between header and footer
        // with a -0.02 vertical padding, and is then shifted up by the footer height so it sits
        // above the footer.
        Measure slotContainerRectMeasure = new Measure(basePanel.getWidth(), basePanel.getHeight() - slotHeader.getHeight() - slotFooter.getHeight()).paddingVertical(-0.02f);
        slotContainerRectMeasure.moveByHeight(slotFooter.getHeight());
        slotContainerPanelConfig.setMeasure(slotContainerRectMeasure.setPositionZ(-1));
        slotContainerPanel = new SlotContainerPanel(this, slotContainerPanelConfig);
        slotContainerPanel.initialize();
        basePanel.addChild(slotContainerPanel);

        slotFrame = new SlotFrame();
        slotFrame.setTexture("textures/slot/slot_reel_back.png");

        // The frame is first measured on a copy of the container area; it is measured again at
        // frameMeasure1 once the slot rect size is known.
        Measure frameMeasure = slotContainerRectMeasure.copy().trim();
        frameMeasure.measure(slotFrame);

        ThemeData themeData = Main.get().getThemeData();

        // The reel area is inset from the frame area by the theme's horizontal and vertical
        // offsets on each side.
        Measure slotRectMeasure = frameMeasure.copy().padding(
                themeData.getSlotFrameHorizontalOffside(),
                themeData.getSlotFrameVerticalOffside(),
                themeData.getSlotFrameHorizontalOffside(),
                themeData.getSlotFrameVerticalOffside()
        );

        PanelConfig slotPanelConfig = new PanelConfig();
        slotPanelConfig.setMeasure(slotRectMeasure);
        slotRect2d = new SlotRect2d(this, slotPanelConfig);
        slotRect2d.setSlotFrame(slotFrame);
        slotRect2d.initialize();

        // This is the horizontal margin that centres the reels in the panel: a base width of 1600
        // and a reel width of 1200 give 200 on each side.
        float slotRectOffset = 0.5f * (basePanel.getWidth() - slotRect2d.getWidth());

        // Both line overlays use one column per wheel, three rows, and the reel cell size and
        // offset, so the line geometry matches the reel grid.
        linesContainer = new LinesContainer(slotContainerPanel,
                slotGame.getWheels().length,
                3,
                slotRect2d.getCellWidth(),
                slotRect2d.getCellHeight(), slotRectOffset);

        blinkLinesContainer = new BlinkLinesContainer(slotContainerPanel,
                slotGame.getWheels().length,
                3, slotRect2d.getCellWidth(),
                slotRect2d.getCellHeight(), slotRectOffset);

        blinkLinesContainer.setSlotRect2d(slotRect2d);
        blinkLinesContainer.setSlotGame(slotGame);
        blinkLinesContainer.initialize();

        // The frame width grows the reel width by the theme offset on both sides: a reel width of
        // 1000 with an offset of 0.05 gives 1100. The height is the earlier frame measure's
        // height.
        Measure frameMeasure1 = new Measure(
                slotRect2d.getWidth() * (1 + themeData.getSlotFrameHorizontalOffside() * 2),
                frameMeasure.getHeight());

        // Shifting by half the size difference centres the frame on the reels; in the example
        // above it moves by -50, so the frame overhangs 50 on each side.
        frameMeasure1.moveByWidth((slotRect2d.getWidth() - frameMeasure1.getWidth()) * 0.5f);
        frameMeasure1.moveByHeight((slotRect2d.getHeight() - frameMeasure1.getHeight()) * 0.5f);
        // The frame is placed 10 units above the reel area on the z axis.
        frameMeasure1.setPositionZ(slotRectMeasure.getPositionZ() + 10);

        frameMeasure1.measure(slotFrame);

        slotContainerPanel.addChild(slotRect2d);
        slotRect2d.addChild(slotFrame);

        // This screen and the listed components receive reel spin start and finish events.
        slotRect2d.addSlotWheelsListener(this, slotContainerPanel, slotFooter, slotHeader, slotCardField, blinkLinesContainer);

        doubleGame.addDoubleGameListener(this, slotGame, slotContainerPanel, slotFooter, slotRect2d, slotDoubleGameFooter, slotCardField, linesContainer, blinkLinesContainer, slotHeader);
        // Card picks in the field are forwarded to the double game.
        slotCardField.addCardFieldListener(doubleGame);

        // The slot game is wired last, after every component it notifies exists, and only then
        // initialized.
        slotGame.setResponseListener(this);
        slotGame.addGameListener(this, linesContainer, blinkLinesContainer, slotHeader, slotFooter, slotRect2d);
        slotGame.setSlotScreen(this);
        slotGame.initialize();

        runnable = true;

        // Reel display begins only once runnable is set, so run(time) already ticks the reels when
        // they start.
        slotRect2d.show();
    }

    /**
     * This only detaches the base panel; runnable stays true, so run(time) keeps ticking the
     * components.
     */
    public void hide() {
        gameActivity.getGameSurfaceContent().getAnInterface().removeChild(basePanel);
    }

    /**
     * Every component that animates receives the same frame time, and nothing is ticked until
     * show() has completed.
     */
    public void run(int time) {
        if (runnable) {
            slotRect2d.run(time);
            linesContainer.run(time);
            blinkLinesContainer.run(time);
            winHeaderGameResult.run(time);
            loseHeaderGameResult.run(time);
            notEnoughMoneyGameResult.run(time);
            payTableBorder.run(time);
            slotDoubleGameFooter.run(time);
            slotCardField.run(time);
            slotContainerPanel.run(time);
            slotFooter.run(time);
        }
    }

    public LinesContainer getLinesContainer() {
        return linesContainer;
    }

    public void setLinesContainer(LinesContainer linesContainer) {
        this.linesContainer = linesContainer;
    }

    public BlinkLinesContainer getBlinkLinesContainer() {
        return blinkLinesContainer;
    }

    public void setBlinkLinesContainer(BlinkLinesContainer blinkLinesContainer) {
        this.blinkLinesContainer = blinkLinesContainer;
    }

    @Override
    public void onStartTask() {
    }

    @Override
    public void onFinishTask() {
    }

    @Override
    public void onConnectException() {

    }

    @Override
    public void onSlotExit() {
    }

    /**
     * Only logs the re-entry; the wheel-state check currently leads to no action.
     */
    public void onReEnter() {
        Log.i("Slot", "onReEnter");
        if (slotRect2d.isRunningWheels()) {
        }
    }

    public void onReEnterWithRecovery() {
    }

    public void onReEnterMachineBusy() {
        Log.i("Slot", "onReEnterMachineBusy");
    }

    public NotEnoughMoneyGameResult getNotEnoughMoneyGameResult() {
        return notEnoughMoneyGameResult;
    }

    /**
     * A positive win shows the win banner with the amount for 3000 time units and offers the
     * double game when the slot game allows it; a zero or negative win shows the lose banner
     * instead.
     */
    @Override
    public void onWheelsSpinFinish() {
        int win = slotGame.getWin();
        if (win > 0) {
            winHeaderGameResult.update(win).show();
            winHeaderGameResult.setAutoHideTime(3000);
            if (slotGame.isPossibleDoubleGame()) {
                doubleGame.start();
            }
        } else {
            loseHeaderGameResult.show();
            loseHeaderGameResult.setAutoHideTime(3000);
        }
    }

    /**
     * Clearing both banners when the reels start removes any result left from the previous spin.
     */
    @Override
    public void onWheelsSpinStart() {
        winHeaderGameResult.hide();
        loseHeaderGameResult.hide();
    }

    /**
     * Hides the banners as soon as a spin is requested, before the reels start.
     */
    @Override
    public void onSpin() {
        winHeaderGameResult.hide();
        loseHeaderGameResult.hide();
    }

    @Override
    public void onSpinResult(int[] positions, int[] lines, int win) {
    }

    @Override
    public void onChangeBet(int bet, int coins, int linesCount) {
    }

    @Override
    public void onStartDoubleGame() {
    }

    /**
     * The win banner is removed once the player begins playing the double game, because that round
     * decides the final win.
     */
    @Override
    public void onStartPlayDoubleGame() {
        winHeaderGameResult.hide();
    }

    /**
     * Cancelling re-arms the 3000 auto-hide, so the banner showing the kept win disappears on its
     * own.
     */
    @Override
    public void onCancelDoubleGame() {
        winHeaderGameResult.setAutoHideTime(3000);
    }

    /**
     * A double-game win immediately starts another round, and the banner shows the double game's
     * last win rather than the win argument.
     */
    @Override
    public void onWinDoubleGame(int win) {
        doubleGame.start();
        winHeaderGameResult.update(doubleGame.getLastDoubleWin()).show();
    }

    @Override
    public void onLoseDoubleGame() {
        loseHeaderGameResult.show();
    }

    @Override
    public void onChangeLinesCount(int linesCount) {
    }

    public GameSurfaceContent getGameSurfaceContent() {
        return gameActivity.getGameSurfaceContent();
    }

    /**
     * The back action replaces this screen with a newly created ExitScreen.
     */
    @Override
    public void onBack() {
        gameActivity.changeScreen(new ExitScreen(gameActivity));
    }
}
