/*
 * A single playing card that flips around its Y axis between a back face and a front face, plus a
 * hold overlay. The front face is cut from a 4x4 suit texture sheet. A small state machine moves
 * from BACK through SHOW to CARD, and from CARD through HIDE back to BACK. run advances the
 * rotation on each tick, counts down auto-hide, and swaps in a queued face only while the card is
 * turned away. Each state change is reported to the owning CardField. Set the card field,
 * interface and size before initialize, which builds the child rectangles and the touch control.
 */
package com.talbevan.casinosdk.activity.games.component.card;

import android.util.Log;

import com.rensabex.core.Rect2d;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.entity.poker.Card;

public abstract class CardRect extends GameRect2d {

    public static final String UNKNOWN_TEXTURE = "textures/poker/cards_back.png";
    public static final String BACK_TEXTURE = "textures/poker/cards_back.png";

    public static final float POSITION_Z = 1.f;

    /**
     * Width divided by height of a card face, used to fit the card into its slot.
     */
    public static final float CARD_PROPORTION = 0.72289157f;

    public enum State {
        /**
         * runnable marks the states in which run keeps rotating the card: SHOW turns it toward 0
         * degrees and HIDE toward 180.
         */
        CARD(false), HIDE(true), SHOW(true), BACK(false);

        private boolean runnable;

        State(boolean runnable) {
            this.runnable = runnable;
        }

        private boolean isRunnable() {
            return runnable;
        }
    }

    private GameRect2d cardRect;
    private GameRect2d holdRect2d;
    private GameRect2d backRect;
    /**
     * The face currently shown; null while unknown or after a reset.
     */
    private volatile Card card;
    protected int index;
    protected volatile boolean hold;
    private Interface anInterface;
    private CardField cardField;
    private State state = State.BACK;
    private volatile float rotationY;
    /**
     * A face change waiting until the card is turned away; run reads it once per tick as a
     * snapshot.
     */
    private volatile CardChangeCommand cardChangeCommand;
    /**
     * A countdown reduced by each run delta; zero or below means no auto-hide is pending.
     */
    private volatile int autoHideTime;

    /**
     * Starts at 180 degrees so the back faces the viewer, which matches the initial BACK state.
     */
    public CardRect() {
        setPositionZ(POSITION_Z);
        setBasePoint(0.5f, 0.5f);
        setRotationY(180);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInterface(Interface anInterface) {
        this.anInterface = anInterface;
    }

    public void setCardField(CardField cardField) {
        this.cardField = cardField;
    }

    /**
     * Fits a card of fixed proportion inside the given maximum box, then shrinks it with a 0.95
     * margin.
     */
    public void calcAndSetSize(float maxWidth, float maxHeight) {
        final float proportion = maxWidth / maxHeight;

        float offsetCoef = 0.95f;
        float width;
        float height;

        // A slot narrower than a card is limited by its width: 100x200 has a ratio of 0.5, giving
        // 100 by 138.3, and the 0.95 margin turns that into 95 by 131.4. A wider slot is limited
        // by its height instead.
        if (proportion < CARD_PROPORTION) {
            width = maxWidth;
            height = maxWidth / CARD_PROPORTION;
        } else {
            width = maxHeight * CARD_PROPORTION;
            height = maxHeight;
        }

        setSize(width * offsetCoef, height * offsetCoef);
    }

    /**
     * All three children share the card's size and centre. The face sits at z 0. The hold overlay
     * sits just above it at 0.01 and starts hidden. The back is rotated 180 degrees so it shows
     * when the card is turned away. changeCard(null) then puts the unknown texture on the face.
     */
    public void initialize() {
        Log.i("S2W", String.format("Card: CardField.initialize x=%s y=%s z=%s", getPositionX(), getPositionY(), getPositionZ()));
        cardRect = new GameRect2d();
        cardRect.noCull(false);
        cardRect.setBasePoint(0.5f, 0.5f);
        cardRect.setSize(getWidth(), getHeight());
        cardRect.setPosition(0, 0, 0);

        holdRect2d = new GameRect2d();
        holdRect2d.noCull(false);
        holdRect2d.setBasePoint(0.5f, 0.5f);
        holdRect2d.setSize(getWidth(), getHeight());
        holdRect2d.setPosition(0, 0, 0.01f);
        holdRect2d.setVisible(false);

        backRect = new GameRect2d();
        backRect.noCull(false);
        backRect.setBasePoint(0.5f, 0.5f);
        backRect.setSize(getWidth(), getHeight());
        backRect.setPosition(0, 0, 0);
        backRect.setTexture(BACK_TEXTURE);
        backRect.setRotationY(180);

        addChild(cardRect);
        addChild(holdRect2d);
        addChild(backRect);

        changeCard(null);

        initializeTouchControl();
    }

    private void initializeTouchControl() {
        ButtonControl buttonControl = new ButtonControl();
        buttonControl.setCallback(new TouchEventHandler() {
            @Override
            public void onEvent(int nativePtr, int objectId, int buttonAction, float absoluteX, float absoluteY) {
                // Only action code 0 is handled, and taps during SHOW or HIDE do nothing.
                if (buttonAction == 0) {
                    if (state == State.CARD) {
                        onCardClick();
                    } else if (state == State.BACK) {
                        onBackCardClick();
                    }
                }
            }
        });

        buttonControl.setTarget(this);
        anInterface.addControl(buttonControl);
    }

    @Override
    public synchronized void setRotationY(float angleY) {
        // Caches the angle in a volatile field so that run can test it directly.
        this.rotationY = angleY;
        super.setRotationY(angleY);
    }

    /**
     * The two-argument form always places the card at z 1.
     */
    public synchronized void setPosition(float x, float y) {
        setPosition(x, y, 1f);
    }

    public synchronized void setAutoHideTime(int autoHideTime) {
        this.autoHideTime = autoHideTime;
    }

    protected abstract void onCardClick();

    protected abstract void onBackCardClick();

    public synchronized State getState() {
        return state;
    }


    /**
     * Every change is reported to the field, which then checks whether all cards share the new
     * state.
     */
    private synchronized void setState(State state) {
        this.state = state;
        cardField.onChangeCardState(state);
    }

    /**
     * Example: with autoHideTime 2000 and a delta of 16, the card hides on the 125th tick, right
     * after onAutoHide runs.
     */
    public synchronized void run(int delta) {

        if (autoHideTime > 0) {
            autoHideTime -= delta;

            if (autoHideTime <= 0) {
                onAutoHide();
                hideCard();
            }
        }

        if (state.isRunnable()) {
            switch (state) {
                case SHOW:
                    runShow(delta);
                    break;
                case HIDE:
                    runHide(delta);
                    break;
            }
        }

        // the face is swapped while the card is turned away from the viewer
        if (rotationY > 90 && rotationY < 270) {
            CardChangeCommand ccc = cardChangeCommand;

            processCardChangeCommand(ccc);
        }
    }

    protected void onAutoHide() {
        //override for do somethink on autohide
    }

    private synchronized void runShow(int delta) {
        // Reaching 0 degrees moves the card to CARD only when a face is set; without a face it
        // stays in SHOW.
        if (runRotate(delta, 0) && card != null) {
            setState(State.CARD);
        }
    }

    private synchronized void runHide(int delta) {

        if (runRotate(delta, 180)) {
            setState(State.BACK);
        }
    }

    /**
     * Eases toward end. Each tick moves by 0.003*delta times the remaining forward angle, and
     * snaps to end once that step is under one degree. Example: going from 180 to 0 with delta 16
     * gives coef 0.048 and a step of 8.64, to 188.64; the snap comes once less than about 20.8
     * degrees remain. Returns true only on the tick that snaps.
     */
    private synchronized boolean runRotate(int delta, float end) {
        float coef = 0.003f * delta;
        boolean result = false;
        float rotation = getRotationY();
        float dRotation = calcDRotation(end, rotation) * coef;
        if (Math.abs(dRotation) < 1) {
            setRotationY(end);
            result = true;
        } else {
            rotation += dRotation;

            final float fullTurn = 360f;

            if (rotation >= fullTurn) {
                rotation = 0.003f % fullTurn;
            }

            setRotationY(rotation);
        }

        return result;
    }

    /**
     * Measures the angle forward from rotation to end, so the result lies in (0, 360]: from 270 to
     * 180 it is 270, and equal angles give 360.
     */
    private synchronized float calcDRotation(float end, float rotation) {
        if (rotation >= end) {
            end += 360f;
        }
        return end - rotation;
    }

    /**
     * Replaces any pending command; run applies it on a later tick, while the card is turned away.
     */
    public void setCardChangeCommand(CardChangeCommand cardChangeCommand) {

        if (cardChangeCommand != null && !cardChangeCommand.isDone()) {
            Log.w("S2W", String.format("CardChangeCommand isn't done yet... %s", cardChangeCommand));
        }

        Log.i("S2W", String.format("Poker (%s): setCardChangeCommand : %s", System.identityHashCode(this), cardChangeCommand));
        this.cardChangeCommand = cardChangeCommand;
    }

    /**
     * Queues a command with no face, so the face texture is reset on the next turned-away tick.
     * The card is also cleared at once, so applyHold and runShow already see no face.
     */
    public synchronized void resetCard() {
        Log.i("S2W", String.format("resetCard (%s)", System.identityHashCode(this)));
        setCardChangeCommand(new CardChangeCommand(null));
        card = null;
    }

    public synchronized boolean isHold() {
        return hold;
    }
    public synchronized void hold(boolean hold) {
        this.hold = hold;
    }

    public synchronized void applyHold() {
        applyHold(hold);
    }

    /**
     * With a face set, holding puts the cell at column 3, row 3 of the suit sheet onto the overlay
     * and stores the flag. Without a face the flag is left unchanged, but the overlay's visibility
     * still follows the argument.
     */
    public synchronized void applyHold(boolean hold) {
        if (card != null) {
            if (hold) {
                changeTexture(3, 3, card.getSuit().getImageSrc(), holdRect2d);
            }

            hold(hold);
        }

        holdRect2d.setVisible(hold);
    }

    private synchronized void processCardChangeCommand(CardChangeCommand ccc) {

        // done is set before the face is applied, so each command takes effect at most once even
        // though run checks it on every turned-away tick.
        if (ccc != null && !ccc.isDone()) {
            ccc.setDone(true);
            changeCard(ccc.getCard());
        }
    }

    private synchronized void changeCard(Card card) {
        Log.i("S2W", String.format("Poker (%s): changeCard : %s", System.identityHashCode(this), card));
        if (card != null) {

            int col = card.getRank().getImageCol();

            int row = card.getRank().getImageRow();

            changeTexture(col, row, card.getSuit().getImageSrc(), cardRect);

            this.card = card;
            // Reapplies the hold after a new face so that the overlay picks up the new suit.
            applyHold(hold);

        } else {
            this.card = null;
            cardRect.setTexture(UNKNOWN_TEXTURE);
            cardRect.setTextureCoords(0f, 0f, 1f, 1f);
            holdRect2d.setVisible(false);
        }
    }

    /**
     * The texture sheet is a 4x4 grid: column 2, row 1 maps to coordinates 0.5, 0.25 through 0.75,
     * 0.5.
     */
    private synchronized void changeTexture(int col, int row, String source, Rect2d rect) {
        float size = 0.25f;
        float textureX = col / 4f;
        float textureY = row / 4f;

        rect.setTexture(source);
        rect.setTextureCoords(
                textureX,
                textureY,
                textureX + size,
                textureY + size);
    }

    public synchronized void showCard() {
        // Clears auto-hide so that an earlier countdown cannot hide the card being shown.
        autoHideTime = 0;
        setState(State.SHOW);
    }

    public synchronized void hideCard() {
        autoHideTime = 0;
        // A card already hiding or showing its back is left alone, so it sends no repeated state
        // report.
        if (state != State.HIDE && state != State.BACK) {
            setState(State.HIDE);
        }
    }

    /**
     * Needs initialize to have run, because the child rectangles are created there.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        cardRect.setAlpha(alpha);
        holdRect2d.setAlpha(alpha);
        backRect.setAlpha(alpha);
    }
}
