/*
 * A welcome dialog shown after authentication that displays the server's information messages and
 * then continues into the main tabs. showBonusDialog stores the auth type and response, and init
 * builds the text and plays an optional sound. It then shows the dialog and registers it with
 * ScreenManager. The continue button reuses the stored auth type and response when it is released,
 * so those must come from a prior showBonusDialog call.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.FirstLocationState;
import com.talbevan.piratesfight.client.PiratesfightActivity;
import com.talbevan.piratesfight.client.bean.client.AuthResponse;
import com.talbevan.piratesfight.client.bean.client.AuthType;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.HtmlContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.sound.SoundPlayer;
import com.talbevan.piratesfight.client.sound.SoundPlayerFactory;
import com.talbevan.tank.client.R;
import com.talbevan.tank.client.TankStartActivityGL;
import com.talbevan.tank.common.net.bean.game.InformationMessage;

import java.util.List;

public class DailyBonusDialog extends Screen {

    private HtmlContainer htmlContainer;
    private AuthResponse response;
    private AuthType authType;
    /**
     * Typed as PiratesfightActivity, but the button casts it to TankStartActivityGL, so only that
     * activity type works here.
     */
    private PiratesfightActivity tankStartActivityGL;

    public DailyBonusDialog(final PiratesfightActivity tankStartActivityGL) {
        super(Atlas2.pop_up_back, 0f, 0f, GLSettings.getGLWidth() * 2f * 0.75f, GLSettings.getGLHeight() * 2f * 0.7f, false, DialogContainer.Z_INDEX - 2, BasePoint.CENTER);
        add(new Container(Atlas2.pop_up_back_up, 0, getHeight() / 2, getWidth(), getHeight() / 6.5f, false, 0, BasePoint.TOP_CENTER));

        this.tankStartActivityGL = tankStartActivityGL;

        htmlContainer = new HtmlContainer("Description", "helvetica_neue_cyr_roman.otf", 0.1f, 0, getHeight() / 8f, Color.WHITE, true, getWidth() * 0.9f);
        add(htmlContainer);

        // The button is sized from the GL dimensions rather than from the dialog.
        TouchableContainer enterButton = new TouchableContainer(Atlas2.btn_enter, 0f, -getHeight() / 3f, GLSettings.getGLWidth() * 0.6f, GLSettings.getGLHeight() * 0.25f, true, 0, BasePoint.CENTER) {
            @Override
            public boolean onCancel(PointerInfo pointerInfo) {
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onCancel(pointerInfo);
            }

            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                // Darkens the button to 60% brightness while it is held; cancel and release
                // restore full white.
                setColor(new Color(0.6f, 0.6f, 0.6f, 1f));
                return super.onPress(pointerInfo);
            }

            // Release shows the wait indicator, then hands the stored authType and response to
            // gotoTabsMain.
            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                ((TankStartActivityGL)tankStartActivityGL).showWait(true);
                ((TankStartActivityGL)tankStartActivityGL).gotoTabsMain(authType, response);
                setColor(new Color(1f, 1f, 1f, 1f));
                return super.onUp(pointerInfo);
            }
        };

        Text textEnter = new Text(0f, 0f, tankStartActivityGL.getString(R.string.menu_continue), "helvetica_neue_cyr_bold.otf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER_SHIFT_UP2);
        textEnter.setStrokeWidth(0);
        enterButton.add(textEnter);

        add(enterButton);

        setVisible(false);
    }

    private void init() {
        // At least one information message is required, because index 0 is read without a check.
        List<InformationMessage> messages = response.getInformationMessages();
        // Saves FirstLocationState.NONE under "firstLocation" each time the dialog is prepared.
        SharedPreference.savePreferences("firstLocation", FirstLocationState.NONE.name());

        StringBuilder stringBuilder = new StringBuilder(messages.get(0).getMessage());
        // Only the first message is checked for a sound tag, because the check runs before the
        // second message is appended.
        soundHandler(stringBuilder.toString());

        // At most two messages are shown; they are joined by an HTML line break.
        if(messages.size() > 1){
            stringBuilder.append("<br>").append(messages.get(1).getMessage());
        }

        htmlContainer.setHtmlText(stringBuilder.toString(), 0.1f);
    }

    private void soundHandler(String message) {
        // The check looks for "<snd", but the parse below needs "<snd:" and "ogg>".
        if (message.toString().contains("<snd")) {
            try {
                SoundPlayer soundPlayer = SoundPlayerFactory.createStartActivitySoundPlayer(tankStartActivityGL);
                soundPlayer.initSounds(tankStartActivityGL);
                soundPlayer.setVolume(1f);
                // For "Hi <snd:bonus.ogg>", the start is 3 + 5 = 8 and the end is the index of
                // "ogg>" (14) + 3 = 17, giving "bonus.ogg".
                String sound = message.substring(message.indexOf("<snd:") + 5, message.indexOf("ogg>") + 4 - 1);

                soundPlayer.play(Sound.findResource(sound), 1f);
            } catch (Exception e) {
                Logger.error("Bad sound parse " + message, e);
            }
        }
    }

    @Override
    public boolean isClearHistory() {
        return true;
    }

    public void showBonusDialog(AuthType authType, AuthResponse response) {
        this.response = response;
        this.authType = authType;
        init();
        super.show();
        // The dialog is registered after it is shown, and isClearHistory returns true for it.
        ScreenManager.getInstance().addScreen(this);
    }
}
