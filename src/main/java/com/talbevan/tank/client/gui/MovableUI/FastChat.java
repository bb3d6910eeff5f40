/*
 * Builds a quick battle-command menu at the bottom-right corner: a toggle, and behind it a hidden
 * panel of message buttons placed on two quarter-circle arcs. A change of the toggle sets active,
 * and update() must then be called each frame with the elapsed time. It moves stage between 0 and
 * 1, sliding and fading the panel and buttons and passing a fading colour to the move manager.
 * Releasing a message button hands its FastChatMessage to Activity3D and unchecks the toggle. The
 * chat button opens the chat, and the microphone button runs voice input while it is held.
 */
package com.talbevan.tank.client.gui.MovableUI;

import android.content.res.Resources;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.MovableController;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.TouchableImage2;
import com.talbevan.piratesfight.client.voice.Speech2Text;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.net.bean.chat.FastChatMessage;
import com.talbevan.tank.common.physics.Geom;

import java.util.ArrayList;

public class FastChat extends MovableContainer implements MovableController {


    /**
     * Sizes and radii use the same units as the GLSettings width and height. FIRST_RAD is the
     * inner arc (yes, chat, no) and SECOND_RAD is the outer arc (recharge, attack, voice, sos,
     * defence).
     */
    public static final float SIZE = 0.4f;
    public static final float BUTTON_SIZE = 0.4f;
    public static final float BACK_SIZE = 1.2f;
    public static final float FIRST_RAD = 0.40f;
    public static final float SECOND_RAD = 0.76f;
    private static final int NO_POINTER_ID = -1;
    public static final float SPEED = 0.01f;


    protected int pointerId = NO_POINTER_ID;
    /**
     * Opening progress, from 0 (closed, panel hidden) to 1 (fully open); only update() changes it.
     */
    protected float stage = 0;

    protected Activity3D activity3D;
    /**
     * Buttons in the order they were added: 0 recharge, 1 attack, 2 microphone, 3 sos, 4 defence,
     * 5 yes, 6 chat, 7 no. enableMicro relies on these indices.
     */
    protected ArrayList<MessageButton> buttons = new ArrayList<MessageButton>();

    /**
     * A square button of BUTTON_SIZE, centred on its point. On release it sends its message, if it
     * has one, and unchecks the toggle, so that while active, update() runs stage back toward 0.
     */
    public class MessageButton extends TouchableImage2{

        FastChatMessage message;
        public MessageButton(Atlas.Item texture, Atlas.Item pressedTexture, float x, float y, FastChatMessage message) {
            super(texture, pressedTexture, x, y, BUTTON_SIZE, BUTTON_SIZE, true, 2, BasePoint.CENTER);
            this.message = message;
            // GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR
            image.setTextureFilter(9987, 9729);
        }

        @Override
        public boolean onUp(PointerInfo pointerInfo) {
            // A null message marks the chat and microphone buttons. They send nothing here; their
            // subclasses do their own action before calling this.
            if(message != null) activity3D.setFastchatMessage(message);
            chatButton.setChecked(false);
            return super.onUp(pointerInfo);
        }

        protected void work() {

        }
    }

    /**
     * Scratch colour rewritten on every animated update; its alpha is set twice in each call.
     */
    protected Color color = new Color(1, 1, 1, 1);
    /**
     * Remembers the last setEnable value, so that showNormal can restore the toggle after edit
     * mode has disabled it.
     */
    protected boolean thisEnabled = true;
    protected boolean thisEdited = false;

    public FastChat(Activity3D activity3D){
        // Anchored by its right-down corner at (GLWidth, -GLHeight), the same point that setLeft
        // and setTop always force.
        super("FastChat", GLSettings.getGLWidth(), -GLSettings.getGLHeight(), SIZE, SIZE, false, 5, BasePoint.RIGHT_DOWN);
        this.activity3D = activity3D;

        // The panel is 1.2 units square, three times the toggle, and stays hidden until update()
        // opens it.
        background = new TouchableContainer(Atlas.battle_command_back, 0, 0, BACK_SIZE, BACK_SIZE, true, 0, BasePoint.RIGHT_DOWN);
        background.setVisible(false);
        add(background);


        chatButton = new Switcher(0, 0, SIZE, SIZE, true, 1, BasePoint.RIGHT_DOWN, Atlas.battle_command_button, Atlas.battle_command_button_selected){

            @Override
            public void onChange(boolean selected) {
                super.onChange(selected);
                // Any change of the toggle starts the open or close animation; update() clears
                // active once stage reaches 1 or 0.
                active = true;
            }
        };

        chatButton.useFiltering(true);
        background.useFiltering(true);

        normalContainer.add(chatButton);

        // The fifth argument is the position along the arc, from 0 to 1. The outer arc gets five
        // quarter steps, and the inner arc uses 0, 1/2 and 1.
        addButton(Atlas.battle_command_recharge_button, Atlas.battle_command_recharge_button_selected, SECOND_RAD, 0f, FastChatMessage.RECHARGE);


        addButton(Atlas.battle_command_atack_button, Atlas.battle_command_atack_button_selected, SECOND_RAD, 1 / 4f, FastChatMessage.ATTACK);


        addMicroButton(Atlas.battle_command_voice_button, Atlas.battle_command_voice_button_selected, SECOND_RAD, 2 / 4f, activity3D);

        addButton(Atlas.battle_command_sos_button, Atlas.battle_command_sos_button_selected, SECOND_RAD, 3 / 4f, FastChatMessage.SOS);

        addButton(Atlas.battle_command_deffence_button, Atlas.battle_command_deffence_button_selected, SECOND_RAD, 1f, FastChatMessage.DEFENCE_BASE);

        addButton(Atlas.battle_command_yes_button, Atlas.battle_command_yes_button_selected, FIRST_RAD, 0f, FastChatMessage.YES);

        addChatButton(Atlas.battle_command_chat_button, Atlas.battle_command_chat_button_selected, FIRST_RAD, 2 / 4f, activity3D);

        addButton(Atlas.battle_command_no_button, Atlas.battle_command_no_button_selected, FIRST_RAD, 1f, FastChatMessage.NO);

        resources = activity3D.getBaseContext().getResources();


        // Red warning text placed 0.2 left of and 0.2 above the microphone button. The button's
        // panel coordinates are shifted by the same corner offsets the container uses, so
        // microButton must already exist here.
        voiceCantText = new Text(GLSettings.getGLWidth() + microButton.getLeft() - 0.2f, -GLSettings.getGLHeight() + microButton.getTop() + 0.2f,
                "", "arial.ttf", 0.065f, new Color(1f, 0f, 0f, 1f), false, 1, BasePoint.RIGHT_CENTER);
        voiceCantText.setVisible(false);
        add(voiceCantText);
    }

    // Places the button on a quarter circle of radius rad; angle runs from 0 to 1 along the arc
    private void rearrangeButton(MessageButton button, float rad, float angle){
        double r = rad;
        // Maps 0..1 onto -M_PI_2_F..0 (a quarter turn). With rad 0.76, angle 0 gives left -0.96
        // and top 0.2, straight beside the corner; angle 1 gives left -0.2 and top 0.96, straight
        // above it. The 0.2 shift is half of BUTTON_SIZE.
        angle = (angle - 1) * Geom.M_PI_2_F;
        button.setLeft((float) (r * Math.sin(angle)) - 0.2f);
        button.setTop((float) (r * Math.cos(angle)) + 0.2f);
    }

    /**
     * Uses the same arc placement as rearrangeButton, done inline; error carries the 0..1 arc
     * position. The button goes into buttons, for the fade and for enableMicro, and into the
     * panel, so it moves and hides with it.
     */
    protected void addButton(Atlas.Item texture, Atlas.Item pressedTexture, float rad, float error, final FastChatMessage message){
        double r = rad;
        error = (error - 1) * Geom.M_PI_2_F;
        final MessageButton button = new MessageButton(texture, pressedTexture,
                (float) (r * Math.sin(error)) - 0.2f, (float) (r * Math.cos(error)) + 0.2f, message);

        buttons.add(button);
        background.add(button);

    }

    /**
     * Chat button: it has no message, and on release it opens the chat through Activity3D before
     * the base handler unchecks the toggle.
     */
    protected void addChatButton(Atlas.Item texture, Atlas.Item pressedTexture, float rad, float error, final Activity3D activity3D){
        double r = rad;
        error = (error - 1) * Geom.M_PI_2_F;
        MessageButton button = new MessageButton(texture, pressedTexture,
                (float) (r * Math.sin(error)) - 0.2f, (float) (r * Math.cos(error)) + 0.2f, null){

            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                activity3D.activateChat();
                return super.onUp(pointerInfo);
            }
        };

        buttons.add(button);
        background.add(button);
    }

    protected void addMicroButton(Atlas.Item texture, Atlas.Item pressedTexture, float rad, float error, final Activity3D activity3D){
        double r = rad;
        error = (error - 1) * Geom.M_PI_2_F;
        MessageButton button = new MessageButton(texture, pressedTexture,
                (float) (r * Math.sin(error)) - 0.2f, (float) (r * Math.cos(error)) + 0.2f, null){

            // True only while a press actually started voice input, so that release stops only
            // what was started.
            boolean goodPressed = false;
            @Override
            public boolean onPress(PointerInfo touch) {
                super.onPress(touch);
                // Voice needs either channel info or a Speech2Text voice interface. Otherwise a
                // warning, chosen by fleet membership, shows for 3000 units of update time and
                // voice is not started.
                if(activity3D.getChannelInfo() == null && !(activity3D.getVoiceInterface() instanceof Speech2Text)){
                    voiceCantTime = 3000;
                    voiceCantText.setText(resources.getString(activity3D.isInFleet() ? R.string.cant_use_voice : R.string.need_fleet_voice));
                    voiceCantText.setVisible(true);
                }else{
                    activity3D.getInfoMessageContainer().showMicHelp();
                    activity3D.getVoiceInterface().start();
                    goodPressed = true;
                }
                // Returns true whether or not voice started.
                return true;
            }

            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                if(goodPressed){
                    activity3D.getVoiceInterface().stop();
                    goodPressed = false;
                }
                return super.onUp(pointerInfo);
            }
        };

        microButton = button;

        buttons.add(button);
        background.add(button);
    }

    /**
     * Touches the outer arc only. With the microphone shown, the five outer buttons sit at quarter
     * steps. With it hidden, the remaining four (indices 0, 1, 3, 4) spread at 0, 0.33, 0.66 and
     * 1.
     */
    public void enableMicro(boolean enable){
        microButton.setVisible(enable);
        if(enable){
            rearrangeButton(buttons.get(0), SECOND_RAD, 0 / 4f);
            rearrangeButton(buttons.get(1), SECOND_RAD, 1 / 4f);
            rearrangeButton(buttons.get(2), SECOND_RAD, 2 / 4f);
            rearrangeButton(buttons.get(3), SECOND_RAD, 3 / 4f);
            rearrangeButton(buttons.get(4), SECOND_RAD, 4 / 4f);
        }else{
            rearrangeButton(buttons.get(0), SECOND_RAD, 0 / 4f);
            rearrangeButton(buttons.get(1), SECOND_RAD, 0.33f);
            rearrangeButton(buttons.get(3), SECOND_RAD, 0.66f);
            rearrangeButton(buttons.get(4), SECOND_RAD, 3 / 3f);

        }
    }

    private Switcher chatButton;
    protected MessageButton microButton;
    private TouchableContainer background;

    private Resources resources;

    protected boolean active;

    protected Text voiceCantText;
    protected float voiceCantTime;

    public MessageButton getMicroButton() {
        return microButton;
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        // Registers with the move manager only when managers is already set; onRemove undoes this.
        if(managers != null)managers.getMoveManager().addController(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onEditDisabled() {
        // Restores only the colour and leaves the toggle disabled; showNormal re-enables it from
        // thisEnabled.
        chatButton.setColor(new Color(1, 1, 1, 1));
    }

    @Override
    public void onEditEnabled(Color color) {
        chatButton.setColor(color);
        chatButton.setEnable(false);
        chatButton.setChecked(false);
    }

    @Override
    protected void onRemove(Container parent) {
        if(managers != null)managers.getMoveManager().removeController(this);
        super.onRemove(parent);
    }

    @Override
    public void setEnable(boolean enable) {
        this.thisEnabled = enable;
        chatButton.setEnable(enable);
        chatButton.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
    }

    @Override
    public void setLeft(float left) {
        // The argument is ignored: any requested position is replaced by the corner anchor.
        super.setLeft(GLSettings.getGLWidth());
    }

    @Override
    public void setTop(float top) {
        super.setTop(-GLSettings.getGLHeight());
    }

    @Override
    public void showEdit() {
        chatButton.setEnable(false);
        thisEdited = true;
    }

    @Override
    public void showNormal(boolean animation) {
        if(chatButton != null){
            chatButton.setEnable(thisEnabled);
            chatButton.setColor(thisEnabled ? NORMAL_COLOR : DISABLED_COLOR);
        }
        thisEdited = false;
    }

    @Override
    public String toString() {
        return "FastChat{" +
                super.toString() +
                '}';
    }

    @Override
    protected void openedStage(Color color) {

    }

    public void update(int dtime){
        // The warning countdown runs on every call, even with no animation pending, and hides the
        // text once it reaches 0.
        if(voiceCantTime > 0){
            voiceCantTime -= dtime;
            if(voiceCantTime <= 0){
                voiceCantTime = 0;
                voiceCantText.setVisible(false);
            }
        }

        // With no pending toggle change, the panel and buttons keep the last stage.
        if(!active) return;

        if(chatButton.isChecked()){
            background.setVisible(true);
            // stage moves 0.01 per unit of dtime. With dtime 16, each call adds 0.16, so the panel
            // opens fully in 7 calls; stage is clamped at 1 and the animation stops.
            stage += 0.01f * dtime;
            if(stage > 1){
                stage = 1;
                active = false;
            }
        }else{
            // Closing mirrors opening, but the panel is hidden only after stage drops below 0.
            stage -= 0.01f * dtime;
            if(stage < 0){
                background.setVisible(false);
                stage = 0;
                active = false;
            }
        }

        // The move manager gets an alpha that falls from 1 to 0.2 as the panel opens.
        color.setA(1 - 0.8f * stage);
        managers.getMoveManager().openedStage(color);

        // The slide offset is (0.2 - stage/5) times the panel size. With width 1.2, the panel is
        // 0.24 right and 0.24 down when closed, and at 0 when open.
        background.setLeft(background.getWidth() * (1 - (stage / 5 + 0.8f)));
        background.setTop(-background.getHeight() * (1 - (stage / 5 + 0.8f)));

        // The same Color object is then reused for the panel, whose alpha equals stage.
        color.setA(stage);

        // Each button keeps its own colour but takes stage as its alpha, then is re-set through
        // setColor.
        for(int i = 0; i < buttons.size(); i++){
            buttons.get(i).getColor().setA(stage);
            buttons.get(i).setColor(buttons.get(i).getColor());
        }
        background.setColor(color);
    }
}
