/*
 * Template for menu-style screens. initialize builds a full-screen background on the interface,
 * then lets the subclass add content, then adds a footer line of star, value text and icon filled
 * by fillStarData. Last comes a bottom bar whose button starts the slot game with sub-game id 4.
 * backgroundRect2d is set before initializeContent runs, so subclasses can attach children to it
 * there. createTextObject and createIconRect2d give subclasses text and icons with matching style.
 */
package com.talbevan.casinosdk.activity.screen;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.Main;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.activity.component2d.ButtonTextures;
import com.talbevan.casinosdk.activity.games.component.GameRect2d;
import com.talbevan.casinosdk.activity.slot.rects.Measure;
import com.talbevan.casinosdk.activity.slot.rects.control.Button;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonConfig;
import com.talbevan.casinosdk.activity.slot.rects.control.ButtonText;
import com.talbevan.casinosdk.activity.slot.rects.control.SimpleButtonListener;
import com.talbevan.casinosdk.common.Background;
import com.talbevan.casinosdk.games.SlotGame;

public abstract class AbstractEnterScreen extends Screen {
    protected Rect2d backgroundRect2d;

    public AbstractEnterScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    public void initialize() {
        // The four extents are ±GLWidth and ±GLHeight, the same span as the background's 2*GLWidth
        // by 2*GLHeight size set below.
        Measure basePanelMeasure = new Measure(-GLSettings.getGLWidth(), GLSettings.getGLHeight(), GLSettings.getGLWidth(), -GLSettings.getGLHeight(), 0);

        backgroundRect2d = new Rect2d();
        backgroundRect2d.setSize(2f * GLSettings.getGLWidth(), 2f * GLSettings.getGLHeight());
        backgroundRect2d.setTexture(Background.MENU.getTexture(gameActivity));
        backgroundRect2d.setMode(1);
        basePanelMeasure.measure(backgroundRect2d);

        Interface anInterface = gameActivity.getGameSurfaceContent().getAnInterface();
        // The background is attached to the interface here; the subclasses' hide methods are what
        // remove it again.
        anInterface.addChild(backgroundRect2d);

        // Runs after the background is attached and before the star line and footer, so subclass
        // content is added to backgroundRect2d first.
        initializeContent();

        addStarFooterLine(backgroundRect2d);

        float footerProportion = 0.10375f;
        // The footer measure takes the full 2*GLWidth width and the 0.10375 proportion, e.g. 3.2
        // wide for GLWidth 1.6.
        Measure measure = Measure.WIDTH_PROPORTION_FACTORY.create(2f * GLSettings.getGLWidth(), footerProportion, -1f);
        GameRect2d footer = new GameRect2d();
        footer.setTexture("textures/ui/down_back.png");
        measure.measure(footer);
        backgroundRect2d.addChild(footer);

        // copy() leaves the footer's measure unchanged while the button's measure is derived from
        // it: a right child at 0.7, then vertical and general padding, then a -0.01 move by
        // height.
        measure = measure.copy().createRightChild(0.7f).paddingVertical(0.1f).padding(0.02f);
        measure.moveByHeight(-0.01f);

        ButtonConfig buttonConfig = new ButtonConfig();
        buttonConfig.setButtonTextures(new ButtonTextures("textures/ui/button.png", "textures/ui/button_pressed.png"));
        buttonConfig.setMeasure(measure);
        buttonConfig.setButtonText(new ButtonText("В КАЗИНО", 0.15f));
        Button button = new Button(anInterface, buttonConfig);
        button.setButtonListener(new SimpleButtonListener() {
            @Override
            protected void onClick(int nativePtr, int id, float x, float y) {
                // The shared SlotGame gets sub-game id 4 before startGame, so the id is already
                // set when the game starts.
                SlotGame slotGame = Main.getSlotGame();
                slotGame.setSubGameId(4);
                slotGame.startGame(gameActivity);
            }
        });
        footer.addChild(button);
    }

    /**
     * Lays out star, text and icon left to right from leftOffset. Each item's X is its left edge
     * plus half its width, because both factories set a horizontal base point of 0.5. Example with
     * star 0.1, text 0.4 and icon 0.18 wide: star at 0.17, text at 0.42, icon at 0.12 + 0.1 + 0.4
     * + 0.06 + 0.09 = 0.77.
     */
    private void addStarFooterLine(Rect2d backgroundRect2d) {
        float textSize = 0.15f;
        float iconSize = textSize * 1.2f;
        float positionY = 0.23f;
        float leftOffset = 0.12f;

        // The star sits 0.04 above the line's Y; all X positions are set below.
        TextObject star = createTextObject("*", 0, positionY + 0.04f);
        TextObject textObject = createTextObject("", 0.1f, positionY);
        star.setSize(textSize);
        textObject.setSize(textSize);
        Rect2d icon = createIconRect2d("", 0, positionY);
        icon.setSize(iconSize, iconSize);

        // Widths are read only after fillStarData sets the text and texture, so the positions
        // below use the filled-in widths.
        fillStarData(textObject, icon);

        float space = 0.06f;

        star.setPositionX(leftOffset + 0.5f * star.getWidth());
        textObject.setPositionX(leftOffset + star.getWidth() + 0.5f * textObject.getWidth());
        icon.setPositionX(leftOffset + star.getWidth() + textObject.getWidth() + space + 0.5f * icon.getWidth());

        backgroundRect2d.addChild(star);
        backgroundRect2d.addChild(textObject);
        backgroundRect2d.addChild(icon);
    }

    /**
     * Shared text style: arialbd.ttf, size 0.25, base point (0.5, 0.4) and Z -0.1; callers may
     * change the size afterwards.
     */
    protected TextObject createTextObject(String text, float x, float y) {
        TextObject textObject = new TextObject();
        textObject.setMode(1);
        textObject.setFont("arialbd.ttf");
        textObject.setSize(0.25f);
        textObject.setBasePoint(0.5f, 0.4f);
        textObject.setPosition(x, y, -0.1f);
        textObject.setText(text);
        return textObject;
    }

    /**
     * Icon style that matches createTextObject: a 0.25 square, base point (0.5, 0.55) and the same
     * Z of -0.1, so an icon and a text given the same Y sit on one line.
     */
    protected Rect2d createIconRect2d(String textureSrc, float x, float y) {
        Rect2d icon = new Rect2d();
        icon.setTexture(textureSrc);
        icon.setMode(1);
        icon.setSize(0.25f, 0.25f);
        icon.setBasePoint(0.5f, 0.55f);
        icon.setPosition(x, y, -0.1f);
        return icon;
    }

    protected abstract void fillStarData(TextObject textObject, Rect2d rect2d);

    protected abstract void initializeContent();

}
