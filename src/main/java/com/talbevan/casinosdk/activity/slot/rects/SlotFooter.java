/*
 * Builds and drives the slot screen's bottom control bar: a pay table toggle button, coin and line
 * tumblers, a bet label, and a spin button with a stop button stacked in its place. initialize
 * sizes the bar from the parent's width, places every child from that size, then attaches the bar
 * to the parent, so setParent, setAnInterface, setSlotGame and setPayTableBorder have to be called
 * before it. After that the bar only reacts: game, wheel and double game callbacks swap spin and
 * stop and switch controls on and off, the tumblers push coin and line counts into the slot game,
 * and run passes frame time to the tumblers.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.rensabex.glfont.TextObject;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.component2d.msg.AbstractMsg;
import com.talbevan.casinosdk.activity.component2d.tumbler.Tumbler;
import com.talbevan.casinosdk.activity.component2d.tumbler.TumblerConfig;
import com.talbevan.casinosdk.activity.component2d.tumbler.TumblerListener;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.activity.slot.rects.components.PayTableBorder;
import com.talbevan.casinosdk.activity.slot.rects.control.Button;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;
import com.talbevan.casinosdk.activity.slot.rects.control.LongPressButtonController;
import com.talbevan.casinosdk.activity.slot.rects.control.SimpleButtonListener;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.games.SlotGameListener;

public class SlotFooter extends GameRect2d implements SlotGameListener, SlotWheelsListener, DoubleGameListener{

    private Interface anInterface;
    private GameRect2d parent;
    private Measure measure;
    private Button payTableButton;
    private Tumbler coinsTumbler;
    /**
     * Both are fractions of the bar height set in initialize: usableHeight is the height given to
     * buttons, tumblers and bet text, bottomOffset is the gap under them and also the spin
     * button's right margin.
     */
    private float usableHeight;
    private float bottomOffset;
    private PayTableBorder payTableBorder;
    private Tumbler linesTumbler;
    private Button spinButton;
    private Button stopButton;
    private SlotGame slotGame;
    private TextObject betTextObject;

    public void setAnInterface(Interface anInterface){
        this.anInterface = anInterface;
    }

    public void setParent(GameRect2d parent) {
        this.parent = parent;
    }

    public void setSlotGame(SlotGame slotGame) {
        this.slotGame = slotGame;
    }

    public void setPayTableBorder(PayTableBorder payTableBorder) {
        this.payTableBorder = payTableBorder;
    }

    public Measure getMeasure(){
        return measure;
    }

    /**
     * The bar must be measured before the helpers run, because each of them reads usableHeight,
     * bottomOffset or getWidth(); called earlier, usableHeight and bottomOffset would still be 0.
     */
    public void initialize(){
        measure = Measure.WIDTH_PROPORTION_FACTORY.create(parent.getWidth(), 0.14625f, -10.0f);
        measure.measure(this);

        setTexture("textures/slot/slot_down_back.png");

        // Example: a bar 100 units high gives usableHeight 67 and bottomOffset 5.
        usableHeight = measure.getHeight() * 0.67f;
        bottomOffset = measure.getHeight() * 0.05f;

        initializePayTableButton();
        initializeCoins();
        initializeLines();
        initializeBet();
        initializeSpinButton();

        parent.addChild(this);
    }

    private void initializePayTableButton(){
    	// Sized from usableHeight with factor 1.0987654, then shifted 3 * bottomOffset right and
    	// bottomOffset up; with bottomOffset 5 that is 15 right and 5 up.
    	Measure measure = Measure.HEIGHT_PROPORTION_FACTORY.create(usableHeight, 1.0987654f, -0.1f)
                .moveByWidth(3 * bottomOffset)
                .moveByHeight(bottomOffset);

        ButtonConfig payTableButtonConfig = new ButtonConfig();

        ButtonTextures payTableTextures = new ButtonTextures("textures/slot/slot_paytable_button.png", "textures/slot/slot_paytable_button_sel.png");
        payTableButtonConfig.setButtonTextures(payTableTextures);
        payTableButtonConfig.setMeasure(measure);

        payTableButton = new Button(anInterface, payTableButtonConfig);

        payTableButton.setButtonListener(new SimpleButtonListener() {
        @Override
        protected void onClick(int nativePtr, int id, float x, float y) {
            // Toggles the pay table: it is shown from HIDE or INVISIBLE and hidden from any other
            // state.
            if(payTableBorder.getVisibleState() == AbstractMsg.VisibleState.HIDE || payTableBorder.getVisibleState() == AbstractMsg.VisibleState.INVISIBLE ) {
                payTableBorder.show();
            }else{
                payTableBorder.hide();
            }
        }
        });

        addChild(payTableButton);
    }

    private void initializeCoins(){
        // The coins and lines tumblers get the same size and height and differ only in x offset,
        // 14.5% against 34.5% of the bar width, so they sit side by side.
        Measure coinsTumblerMeasure =  Measure.HEIGHT_PROPORTION_FACTORY.create(usableHeight, 1.9135803f, -0.1f)
                .moveByWidth(getWidth() * 0.145f)
                .moveByHeight(bottomOffset);

        TumblerConfig tumblerConfig = new TumblerConfig();

        tumblerConfig.setMeasure(coinsTumblerMeasure);
        tumblerConfig.setButtonTextures(new ButtonTextures("textures/slot/slot_coins_button.png", "textures/slot/slot_coins_button_sel.png"));
        tumblerConfig.setBackgroundTexture("textures/slot/slot_coins_back.png");

        tumblerConfig.setButtonHeightCoef(1);
        tumblerConfig.setValueHeightCoef(0.5f);

        // Coin count runs from 1 to the game's maximum stake and starts at 1; each change goes
        // straight to slotGame.changeCoinCount.
        tumblerConfig.setMinValue(1)
                .setMaxValue(slotGame.getMaxStake())
                .setDefaultValue(1);

        tumblerConfig.setTic(new LongPressButtonController.Tic(50, 1));

        coinsTumbler = new Tumbler(tumblerConfig);
        coinsTumbler.setParent(this);
        coinsTumbler.setAnInterface(anInterface);

        coinsTumbler.setTumblerListener(new TumblerListener() {
            @Override
            public void onTumblerChange(int value) {
                slotGame.changeCoinCount(value);
            }
        });
        coinsTumbler.initialize();
    }

    private void initializeLines(){
        Measure linesTumblerMeasure =  Measure.HEIGHT_PROPORTION_FACTORY.create(usableHeight, 1.9135803f, -0.1f)
                .moveByWidth(getWidth() * 0.345f)
                .moveByHeight(bottomOffset);

        TumblerConfig tumblerConfig = new TumblerConfig();

        tumblerConfig.setMeasure(linesTumblerMeasure);
        tumblerConfig.setButtonTextures(new ButtonTextures("textures/slot/slot_lines_button.png", "textures/slot/slot_lines_button_sel.png"));
        tumblerConfig.setBackgroundTexture("textures/slot/slot_coins_back.png");

        tumblerConfig.setButtonHeightCoef(1);
        tumblerConfig.setValueHeightCoef(0.5f);

        // Line count runs from 1 to the game's line count, starts at 1, and each change goes to
        // slotGame.changeLinesCount.
        tumblerConfig.setMinValue(1)
                .setMaxValue(slotGame.getLinesCount())
                .setDefaultValue(1);

        tumblerConfig.setTic(new LongPressButtonController.Tic(100, 1));

        linesTumbler = new Tumbler(tumblerConfig);
        linesTumbler.setParent(this);
        linesTumbler.setAnInterface(anInterface);

        linesTumbler.setTumblerListener(new TumblerListener() {
            @Override
            public void onTumblerChange(int value) {
                slotGame.changeLinesCount(value);
            }
        });
        linesTumbler.initialize();
    }

    private void initializeBet(){
        // The label shows 0 until the first onChangeBet; it sits at 63% of the bar width and, with
        // usableHeight 67 and bottomOffset 5, at height 5 + 50.25 = 55.25.
        betTextObject = new TextObject();
        betTextObject.setMode(1);
        betTextObject.setFont("arialbd.ttf");
        betTextObject.setSize(usableHeight * 0.4f);
        betTextObject.setBasePoint(0.5f, 0.4f);
        betTextObject.setPosition(getWidth() * 0.63f, bottomOffset + usableHeight * 0.75f, -0.1f);
        betTextObject.setText("0");
        addChild(betTextObject);
    }

    private void initializeSpinButton(){
        Measure spinButtonMeasure =  Measure.HEIGHT_PROPORTION_FACTORY.create(usableHeight, 2.6024096f, -0.1f);

        // Right-aligned: x = bar width - button width - bottomOffset, so the right margin equals
        // the bottom gap.
        spinButtonMeasure.moveByWidth(getWidth() - spinButtonMeasure.getWidth() - bottomOffset);
        spinButtonMeasure.moveByHeight(bottomOffset);

        ButtonConfig spinButtonConfig = new ButtonConfig();
        spinButtonConfig.setMeasure(spinButtonMeasure);

        ButtonTextures spinButtonTextures = new ButtonTextures("textures/slot/slot_spin_button.png", "textures/slot/slot_spin_button_sel.png");
        spinButtonConfig.setButtonTextures(spinButtonTextures);

        spinButton = new Button(anInterface, spinButtonConfig);
        spinButton.setButtonListener(new SimpleButtonListener() {
            @Override
            protected void onClick(int nativePtr, int id, float x, float y) {
                slotGame.spin();
            }
        });
        addChild(spinButton);

        // The stop button shares the spin button's place and replaces it while the reels run
        ButtonConfig stopButtonConfig = new ButtonConfig();
        stopButtonConfig.setMeasure(spinButtonMeasure);

        ButtonTextures stopButtonTextures = new ButtonTextures("textures/slot/slot_stop_button.png", "textures/slot/slot_stop_button_sel.png");
        stopButtonConfig.setButtonTextures(stopButtonTextures);

        stopButton = new Button(anInterface, stopButtonConfig);
        stopButton.setButtonListener(new SimpleButtonListener() {
            @Override
            protected void onClick(int nativePtr, int id, float x, float y) {
                slotGame.extraStop();
            }
        });

        addChild(stopButton);
        // Hidden right after being added so only spin shows at start; onSpin and
        // onWheelsSpinFinish swap the two afterwards.
        stopButton.setVisible(false);
    }

    @Override
    public void onSpin() {
        // Disabling spin keeps a second spin from starting while the reels run; the remaining
        // controls are locked later in onWheelsSpinStart.
        spinButton.setVisible(false);
        stopButton.setVisible(true);

        spinButton.setEnable(false);
        stopButton.setEnable(true);
    }

    @Override
    public void onSpinResult(int[] positions, int[] lines, int win) {

    }

    @Override
    public void onChangeBet(int bet, int coins, int linesCount) {
        // Only the total bet is shown; coins and line count are not used here.
        betTextObject.setText(String.valueOf(bet));
    }

    @Override
    public void onChangeLinesCount(int linesCount) {

    }

    @Override
    public void onWheelsSpinFinish() {
        // Spin stays disabled when a double game is possible and there is a win, until
        // onCancelDoubleGame or onLoseDoubleGame enables it. Example: win 40 with double game
        // possible leaves spin off; win 0 enables it.
        if(slotGame.isPossibleDoubleGame() && slotGame.getWin() != 0) {
            System.out.println("enable spin didn't " + slotGame.getWin() + " " + slotGame.isPossibleDoubleGame());
        }else{
            System.out.println("enable spin");
            spinButton.setEnable(true);
        }
        // In both branches stop is swapped back out and the pay table and tumblers are unlocked,
        // so the bet can change even while spin waits on the double game.
        spinButton.setVisible(true);
        stopButton.setVisible(false);
        
        stopButton.setEnable(false);
        payTableButton.setEnable(true);
        coinsTumbler.setEnable(true);
        linesTumbler.setEnable(true);
    }

    @Override
    public void onWheelsSpinStart() {
        // Locks bet and pay table input for the whole reel run and closes any open pay table;
        // onWheelsSpinFinish lifts these locks.
        payTableButton.setEnable(false);
        coinsTumbler.setEnable(false);
        linesTumbler.setEnable(false);

        payTableBorder.hide();
    }

    @Override
    public void onStartDoubleGame() {
        // Only spin is locked here; pay table and tumblers stay usable until
        // onStartPlayDoubleGame.
        spinButton.setEnable(false);
    }

    @Override
    public void onStartPlayDoubleGame() {
        spinButton.setEnable(false);
        payTableButton.setEnable(false);
        coinsTumbler.setEnable(false);
        linesTumbler.setEnable(false);

        payTableBorder.hide();
    }

    @Override
    public void onCancelDoubleGame() {
        // Cancel and lose both restore every control that onStartPlayDoubleGame locked.
        spinButton.setEnable(true);
        payTableButton.setEnable(true);
        coinsTumbler.setEnable(true);
        linesTumbler.setEnable(true);
    }

    @Override
    public void onWinDoubleGame(int win) {
        // After a double game win spin stays off and the other controls keep their state.
        spinButton.setEnable(false);
    }

    @Override
    public void onLoseDoubleGame() {
        spinButton.setEnable(true);
        payTableButton.setEnable(true);
        coinsTumbler.setEnable(true);
        linesTumbler.setEnable(true);
    }

    public void run(int delayMillis){
        // Frame time goes only to the two tumblers; the buttons and label are not advanced here.
        coinsTumbler.run(delayMillis);
        linesTumbler.run(delayMillis);
    }
}
