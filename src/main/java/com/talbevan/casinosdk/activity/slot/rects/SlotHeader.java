/*
 * Shows the player's balance and last win in a bar along the top of the parent. initialize
 * measures the bar from the parent's width, places it, fills both labels with current values from
 * the slot game and attaches the bar to the parent, so setParent and setSlotGame are needed first.
 * Later, the game and double game callbacks reread credits and last win from the slot game rather
 * than using their arguments.
 */
package com.talbevan.casinosdk.activity.slot.rects;

import com.rensabex.glfont.TextObject;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGameListener;
import com.talbevan.casinosdk.games.SlotGame;
import com.talbevan.casinosdk.games.SlotGameListener;

public class SlotHeader extends GameRect2d implements SlotGameListener, SlotWheelsListener, DoubleGameListener{

    private Interface anInterface;
    private GameRect2d parent;
    private TextObject balanceTextObject;
    private TextObject lastWinTextObject;
    private SlotGame slotGame;
    private float textSize;

    public void setAnInterface(Interface anInterface){
        this.anInterface = anInterface;
    }

    public void setParent(GameRect2d parent) {
        this.parent = parent;
    }

    public void setSlotGame(SlotGame slotGame) {
        this.slotGame = slotGame;
    }

    public void initialize(){
        float parentWidth = parent.getWidth();
        float parentHeight = parent.getHeight();

        Measure measure = Measure.WIDTH_PROPORTION_FACTORY.create(parentWidth, 0.07625f, -5.0f);
        // Place the header at the top of the parent
        measure.moveByHeight(parentHeight - measure.getHeight());
        measure.measure(this);

        // Text height is 60% of the bar height, so it has to follow measure(this), which sizes the
        // header.
        textSize = getHeight() * 0.6f;

        setTexture("textures/slot/slot_up_back.png");

        initializeBalance();
        initializeLastWin();

        parent.addChild(this);
    }

    private void initializeBalance(){
        balanceTextObject = new TextObject();
        balanceTextObject.setMode(1);
        balanceTextObject.setBasePoint(0.5f, 0.4f);
        balanceTextObject.setSize(textSize);
        balanceTextObject.setFont("arialbd.ttf");

        // Both labels sit at 65% of the bar height and differ only in x: balance is centered at
        // 34% of the width, last win at 83.5%.
        balanceTextObject.setPosition(getWidth() * 0.34f, getHeight() * 0.65f, -0.1f);
        balanceTextObject.setText(String.valueOf(slotGame.getCredits()));
        addChild(balanceTextObject);
    }

    private void initializeLastWin(){
        lastWinTextObject = new TextObject();
        lastWinTextObject.setMode(1);
        lastWinTextObject.setBasePoint(0.5f, 0.4f);
        lastWinTextObject.setSize(textSize);
        lastWinTextObject.setFont("arialbd.ttf");

        lastWinTextObject.setPosition(getWidth() * 0.835f, getHeight() * 0.65f, -0.1f);
        lastWinTextObject.setText(String.valueOf(slotGame.getLastWin()));
        addChild(lastWinTextObject);
    }

    private void updateBalance(int balance){
        balanceTextObject.setText(String.valueOf(balance));
    }

    private void updateLastWin(int win){
        lastWinTextObject.setText(String.valueOf(win));
    }

	@Override
	public void onSpin() {
        // Only the balance is refreshed at spin start; the last win stays until the reels finish.
        updateBalance(slotGame.getCredits());
	}

	@Override
	public void onSpinResult(int[] positions, int[] lines, int win) {

	}

	@Override
	public void onChangeBet(int bet, int coins, int linesCount) {

	}

	@Override
	public void onChangeLinesCount(int linesCount) {

	}

	@Override
	public void onWheelsSpinFinish() {
        // Once the reels stop, both values are reread from the slot game.
        updateBalance(slotGame.getCredits());
        updateLastWin(slotGame.getLastWin());
	}

	@Override
	public void onWheelsSpinStart() {

	}

	@Override
	public void onStartDoubleGame() {

	}

	@Override
	public void onStartPlayDoubleGame() {

	}

	@Override
	public void onCancelDoubleGame() {
		// Cancel and win of the double game refresh both labels; lose changes neither.
		updateBalance(slotGame.getCredits());
		updateLastWin(slotGame.getLastWin());
	}

	@Override
	public void onWinDoubleGame(int win) {
		updateBalance(slotGame.getCredits());
		updateLastWin(slotGame.getLastWin());
	}

	@Override
	public void onLoseDoubleGame() {

	}
}
