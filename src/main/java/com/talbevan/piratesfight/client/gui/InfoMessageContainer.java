/*
 * Shows queued information messages one at a time in a popup over a full-screen background.
 * Messages are appended to a list, and numberMessage holds the index of the next one to show; each
 * plain showMessage displays that message and advances the index. A message closes when its
 * invisible back button is pressed while messages are clickable, or when checkUpdate finds that
 * its duration has passed. Closing shows the next message or, once the list is exhausted, clears
 * everything and may open the fight result dialog. Visibility is read from and written to the
 * outer background container.
 */
package com.talbevan.piratesfight.client.gui;

import android.os.SystemClock;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.game.InformationMessage;
import com.talbevan.tank.common.types.GravityType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InfoMessageContainer extends Container {

    /**
     * Default text size in message units; setTextSize divides by 200, so 14 becomes 0.07.
     */
    protected static float TEXT_SIZE_MESSAGE = 14f;
    /**
     * Default popup height and width, as percentages of the screen.
     */
    protected static int ABSOLUTE_HEIHGT_MESSAGE = 70;
    protected static int ABSOLUTE_WIDTH_MESSAGE = 70;

    protected Container mainContainer;

    /**
     * Time at which the current message was shown, compared against durationTimeInfoMessage.
     */
    protected long lastVisibleMessage = 0;

    protected List<InformationMessage> informationMessages = new ArrayList<InformationMessage>();


    /**
     * Index of the next message to display, not a count of messages shown.
     */
    protected volatile int numberMessage = 0;
    protected long durationTimeInfoMessage = 10000;
    protected boolean clickableInfoMessage = true;

    protected Activity3D activity;
    protected float textSize;
    protected HtmlContainer description;

    protected TouchableContainer backButton;
    protected boolean helpMicrophone;

    public InfoMessageContainer(Activity3D activity) {
        // The popup starts at 1.5 times the GL extents on layer 100 and is resized for each
        // message.
        super(Atlas.popup_back, 0, 0, GLSettings.getGLWidth() * 1.5f, GLSettings.getGLHeight() * 1.5f, true, 100, BasePoint.CENTER);
        textSize = TEXT_SIZE_MESSAGE / 200f;
        // The background spans twice the GL width and height and starts hidden.
        mainContainer = new TouchableContainer("battle/background.png", 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 250, BasePoint.CENTER);
        this.activity = activity;
        description = new HtmlContainer("Description", "arial.ttf", textSize, 0, 0, Color.WHITE, true);
        // Covers the popup and always consumes the press, even when messages are not clickable.
        backButton = new TouchableContainer(0, 0, getWidth(), getHeight(), true, 0, BasePoint.CENTER) {
            @Override
            public boolean onPress(PointerInfo pi) {
                if (isClickableInfoMessage()) {
                    closeLayoutCloud();
                }
                return true;
            }
        };
        add(description);
        add(backButton);
        // The popup lives inside the background, so hiding the background hides both.
        mainContainer.add(this);
        mainContainer.setVisible(false);
        activity.getUi().add(mainContainer);
        // init is an empty hook, called after all fields are set up.
        init();
    }

    public void init(){

    }

    public void addInfoMessages(List<InformationMessage> informationMessagesReceive) {
        informationMessages.addAll(informationMessagesReceive);
        // A new message is shown at once only if nothing is on screen; otherwise it waits in the
        // queue.
        if (!isVisible()) {
            showMessage();
        }
    }

    public void addInfoMessage(InformationMessage informationMessage) {
        informationMessages.add(informationMessage);
        if (!isVisible()) {
            showMessage();
        }
    }

    public void checkUpdate(long currtime) {
        // Closes once more than the duration has passed; for example, a message shown at 5000 with
        // a 10000 duration closes when currtime exceeds 15000.
        if (isVisible() && (currtime - durationTimeInfoMessage > lastVisibleMessage)) {
            closeLayoutCloud();
        }
    }

    public void clearAll() {
        // After clearing, the next added message is shown from index zero.
        hideMessage();
		informationMessages.clear();
		numberMessage = 0;
        // At the end of a location, the fight result dialog opens once the messages are gone.
        if (activity.endLocation) {
            activity.fightResultDialogContainer.show();
        }
    }

    public void closeLayoutCloud() {
        hideMessage();
		// numberMessage already points past the shown message; with 3 messages, after the third it
		// is 3, so the queue is cleared.
		if (numberMessage < informationMessages.size()) {
			showMessage();
		} else {
            clearAll();

		}

    }

    public Container getMainContainer() {
        return mainContainer;
    }

    public int getNumberMessage() {
        return numberMessage;
    }

    public void hideMessage() {
        mainContainer.setVisible(false);
    }

    protected void initInfoMessageLayout(GravityType greavity, float width, float height) {

        // Percentages become GL units over a screen twice the GL size; 70 percent with GL width 1
        // gives 1.4.
        width = (GLSettings.getGLWidth() * 2) * width / 100;
        height = (GLSettings.getGLHeight() * 2) * height / 100;

        switch (greavity) {
            case CENTER_TOP:
                // Positions are centers; with GL height 0.6 and height 0.84, y is 0.6 - 0.42 =
                // 0.18, which puts the top edge at the top of the screen.
                setPosition(0, GLSettings.getGLHeight() - height / 2f);
                resize(width, height);
                break;
            case CENTER:
                setPosition(0, 0);
                resize(width, height);
                break;
            case TOP_LEFT:
                setPosition(-GLSettings.getGLWidth() + width / 2f, GLSettings.getGLHeight() - height / 2f);
                resize(width, height);
                break;
            case TOP_RIGHT:
                setPosition(GLSettings.getGLWidth() - width / 2f, GLSettings.getGLHeight() - height / 2f);
                resize(width, height);
                break;
            case BOTTOM_LEFT:
                setPosition(-GLSettings.getGLWidth() + width / 2f, -GLSettings.getGLHeight() + height / 2f);
                resize(width, height);
                break;
            case CENTER_BOTTOM:
                setPosition(0, -GLSettings.getGLHeight() + height / 2f);
                resize(width, height);
                break;
            case BOTTOM_RIGHT:
                setPosition(GLSettings.getGLWidth() - width / 2f, -GLSettings.getGLHeight() + height / 2f);
                resize(width, height);
                break;
            // Any other gravity falls back to centering.
            default:
                setPosition(0, 0);
                resize(width, height);
                break;
        }

    }

    public boolean isClickableInfoMessage() {
        return clickableInfoMessage;
    }

    @Override
    public boolean isVisible() {
        return mainContainer.isVisible();
    }

    public void resize(float width, float height) {
        super.setSize(width, height);
        backButton.setSize(width, width);
    }

    protected void setTextSize(float textSize){
        this.textSize = textSize / 200f;
    }

    @Override
    public void setVisible(boolean visible) {
        mainContainer.setVisible(visible);
    }

    public void showMessage() {
        // Shows the message at numberMessage and advances it.
        showMessage(false, numberMessage);
    }

    public void showMicHelp() {
        // One-shot: after showing, the flag is cleared and false is saved under helpMicro.
        if (helpMicrophone) {
            String message = activity.getResources().getString(R.string.microphone) + "<br>" + activity.getResources().getString(R.string.microphone_help);
            description.setHtmlText(message, textSize);
            mainContainer.setVisible(true);
            lastVisibleMessage = System.currentTimeMillis();
            helpMicrophone = false;
            SharedPreference.savePreferences("helpMicro", Boolean.FALSE);
        }

    }


    public void showMessage(int index) {
        // Shows the given index without advancing numberMessage.
        showMessage(true, index);
    }

    public void showMessage(boolean setIndex, int index) {

        // An empty list or an out-of-range index shows nothing, but lastVisibleMessage is still
        // reset below.
        if (informationMessages != null && !informationMessages.isEmpty() && index < informationMessages.size()) {



            InformationMessage informationMessage = informationMessages.get(index);

            if (!setIndex) {
                numberMessage++;
            }

            if (informationMessage.getDurationTime() != null) {
                // Durations arrive in seconds, so 5 becomes 5000 ms; null falls back to 10
                // seconds.
                durationTimeInfoMessage = TimeUnit.SECONDS.toMillis(informationMessage.getDurationTime());
            } else {
                durationTimeInfoMessage = 10000;
            }

            // A custom height switches to the message's own width, height and optional text size;
            // otherwise the 70 by 70 percent defaults and size 14 are used.
            if (informationMessage.getAbsoluteHeight() != null) {

                if(informationMessage.getTextSize() == null)
                setTextSize(TEXT_SIZE_MESSAGE);
                else
                    setTextSize(informationMessage.getTextSize().floatValue());
                initInfoMessageLayout(informationMessage.getGravity(),
                        informationMessage.getAbsoluteWidth().intValue(),
                        informationMessage.getAbsoluteHeight().intValue());
            } else {
                setTextSize(TEXT_SIZE_MESSAGE);
                initInfoMessageLayout(informationMessage.getGravity(), ABSOLUTE_WIDTH_MESSAGE, ABSOLUTE_HEIHGT_MESSAGE);
            }
            String  message = informationMessage.getMessage();
            // A tag such as "<snd:hit.ogg>" yields "hit.ogg", because the substring starts after
            // "<snd:" and ends after "ogg". A failed parse or lookup is logged and the message
            // still shows.
            if (message.contains("<snd")) {
                try {
                    String sound = message.substring(message.indexOf("<snd:") + 5, message.indexOf("ogg>") + 4 - 1);
                    activity.play(Sound.findResource(sound), 1);
                } catch (Exception e){
                    Logger.error("Bad sound parse " + message, e);
                }
            }
            // A non-empty title goes on its own line above the body.
            if(informationMessage.getTitle() != null && informationMessage.getTitle().length() != 0) {
                message = informationMessage.getTitle() + "<br>" + message;
            }

            // textSize was updated above, so it has to be set before this call.
            description.setHtmlText(message, textSize);
            mainContainer.setVisible(true);

        }

        // Reset on every call, including calls that showed nothing.
        lastVisibleMessage = SystemClock.elapsedRealtime();


    }


}
