/*
 * Builds a footer that asks whether to play the double-up round, with No and Yes buttons, and
 * slides it in and out. Parent, measure, interface, background texture and double game must be set
 * before initialize. initialize measures the footer, adds the buttons and the message, attaches
 * the footer to the parent and sets up a RectVisibleController between a shown state and a gone
 * state. show re-enables both buttons before starting the show transition. Either button disables
 * both before forwarding to the double game, so each showing sends one choice.
 */
package com.talbevan.casinosdk.activity.poker.components.doublegame;

import com.rensabex.core.Rect2d;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.games.component.doublegame.DoubleGame;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.control.Button;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;
import com.talbevan.casinosdk.activity.slot.rects.control.SimpleButtonListener;
import com.talbevan.casinosdk.common.move.RectVisibleController;

public abstract class DoubleGameFooter extends GameRect2d {

    private Interface anInterface;

    private Rect2d parent;

    private Measure measure;

    private Button yesButton;

    private Button noButton;

    private String backgroundTexture;

    private DoubleGame doubleGame;

    private RectVisibleController rectVisibleController;

    public void setParent(Rect2d parent) {
        this.parent = parent;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }

    public void setAnInterface(Interface anInterface) {
        this.anInterface = anInterface;
    }

    public void setBackgroundTexture(String backgroundTexture) {
        this.backgroundTexture = backgroundTexture;
    }

    public void setDoubleGame(DoubleGame doubleGame) {
        this.doubleGame = doubleGame;
    }


    public void initialize() {
        // Order matters: the footer is measured first because the buttons and the message size
        // themselves from getWidth and getHeight.
        measure.measure(this);
        setTexture(backgroundTexture);

        initializeButtons();

        initializeMessage();

        // Z is set before the state configs below read getPositionZ, so both states keep -20.
        setPositionZ(-20f);
        parent.addChild(this);

        rectVisibleController = new RectVisibleController();
        rectVisibleController.setTarget(this);
        // The shown state puts Y at 0. The gone state moves it down by the footer's own height, so
        // the footer slides fully below its shown place.
        rectVisibleController.setVisibleStateConfig(
                new RectVisibleController.StateConfig(
                        getPositionX(), 0f,
                        getPositionZ(), 1f
                )
        );

        rectVisibleController.setGoneStateConfig(new RectVisibleController.StateConfig(
                getPositionX(), -getHeight(), getPositionZ(),
                0.3f
        ));

        rectVisibleController.initialize();
    }



    private void initializeMessage() {
        GameRect2d messageRect = new GameRect2d();

        messageRect.setTexture("textures/ui/double_want_to_text.png");
        // Built from 43% of the footer's width and 0.13296399, then shifted right by 25% of the
        // width and up by 20% of the height.
        Measure messageMeasure = Measure.WIDTH_PROPORTION_FACTORY.create(getWidth() * 0.43f, 0.13296399f, -0.1f)
                .moveByWidth(getWidth() * 0.25f)
                .moveByHeight(getHeight() * 0.2f);

        messageMeasure.measure(messageRect);
        addChild(messageRect);

    }

    private void initializeButtons() {
        // The No button takes 22% of the width at the left edge. The Yes button takes 26.4375%
        // starting at 72.1875%, so it ends at 98.625% of the width.
        Measure noButtonMeasure = Measure.WIDTH_PROPORTION_FACTORY.create(getWidth() * 0.22f,
                0.4715909f, -1);

        ButtonConfig noButtonConfig = new ButtonConfig();
        noButtonConfig.setMeasure(noButtonMeasure);
        noButtonConfig.setButtonTextures(new ButtonTextures(
                "textures/ui/double_no_button.png",
                "textures/ui/double_no_button_sel.png"
        ));

        noButton = new Button(anInterface, noButtonConfig);
        noButton.setButtonListener(new SimpleButtonListener() {
            @Override
            protected void onClick(int ptr, int id, float x, float y) {
                // Both buttons are disabled first, so a second tap cannot send another choice
                // until show re-enables them.
                noButton.setEnable(false);
                yesButton.setEnable(false);
                doubleGame.cancelDoubleGame();
            }
        });
        addChild(noButton);

        Measure yesButtonMeasure = Measure.WIDTH_PROPORTION_FACTORY.create(getWidth() * 0.264375f,
                0.3888889f, -1)
                .moveByWidth(getWidth() * 0.721875f);

        ButtonConfig yesButtonConfig = new ButtonConfig();
        yesButtonConfig.setMeasure(yesButtonMeasure);
        yesButtonConfig.setButtonTextures(new ButtonTextures(
                "textures/ui/double_yes_button.png",
                "textures/ui/double_yes_button_sel.png"
        ));

        yesButton = new Button(anInterface, yesButtonConfig);
        yesButton.setButtonListener(new SimpleButtonListener() {
            @Override
            protected void onClick(int ptr, int id, float x, float y) {
                noButton.setEnable(false);
                yesButton.setEnable(false);
                doubleGame.playDoubleGame();
            }
        });
        addChild(yesButton);
    }


    /**
     * Forwards the frame time to the slide controller, which drives the show and hide transitions.
     */
    public void run(int diff) {
        rectVisibleController.run(diff);
    }

    public void show() {
        noButton.setEnable(true);
        yesButton.setEnable(true);

        rectVisibleController.show();
    }

    public void hide() {
        rectVisibleController.hide();
    }

    protected abstract void onCancelPlayDouble();
    protected abstract void onStartPlayDouble();
}
