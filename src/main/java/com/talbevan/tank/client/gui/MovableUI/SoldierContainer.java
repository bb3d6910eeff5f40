/*
 * Shows a strip of soldier-type buttons near the bottom of the screen for one tank, each with an
 * icon, a remaining count and a pulsing highlight. The strip stays hidden until the first
 * count-change callback, which creates a button for a new type or updates the count of an existing
 * one. setTank must be called before any count change or press, because both go through the tank's
 * soldier manager. Scale, rotation, colour, enable state and per-frame updates flow from the
 * container down to every button, and each button turns one pointer's press, drag and release into
 * start, move, put and end calls on that manager.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.gobj.ISoldierListener;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Button2d;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.RotatableContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.client.ClientSoldierManager;
import com.talbevan.tank.client.bean.goods.TankGoods;
import com.talbevan.tank.client.ge.ClientTank;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SoldierContainer extends RotatableContainer implements ISoldierListener {
    private static final float BUTTON_HEIGHT = 0.20357144f;
    private static final float BUTTON_WIDTH  = 0.20357144f;
    private static final float HEIGHT = 0.3f;
    private static float WIDTH = 0.9250001f;

    private static final Color ENDED_COLOR = new Color(1f, 1f, 1f, 0.5f);
    private static final Color GOOD_COLOR = new Color(1f, 1f, 1f, 1f);

    public ClientTank tank;
    /**
     * Buttons keyed by goods id; because this is a TreeMap, every loop over it visits buttons in
     * ascending id order.
     */
    private Map<Long, Button> buttons = new TreeMap<Long, Button>();
    /**
     * One mutable stroke colour shared by all buttons; each Button.setColor overwrites it before
     * passing it to its count text.
     */
    private Color strokeColor = new Color(0f, 0f, 0f, 1f);

    public SoldierContainer(){
        // Centred horizontally, with y = -glHeight + 0.3 * 1.5 = -glHeight + 0.45.
        super("SoldierContainer", 0,  -GLSettings.getGLHeight() + HEIGHT * 1.5f, WIDTH, HEIGHT, false, 1, BasePoint.CENTER, Atlas.battle_edit_down_back);
        normalContainer.setTexture(Atlas.battle_down_back);
        // Kept hidden until onChangeCount reports the first soldier type.
        setVisible(false);
    }

    private Button getButton(TankGoods goods){
        for (int i = 0; i < buttons.size(); i ++)
            if (buttons.get(i).getGood() == goods)
                return buttons.get(i);
        return null;
    }

    public void onChangeCount(long type, int count){
        // Any count report, even zero, makes the strip visible.
        setVisible(true);
        ClientSoldierManager.SoldierTypeInfo info = tank.getSoldierManager().getInfo(type);
        Button button = buttons.get(type);
        if (button == null){
            TankGoods tankGoods = info.getDescription().getTankGoods();
            int size = buttons.size();
            // The slot comes from how many buttons exist, so the first new type goes left, the
            // second goes in the middle and the third goes right; with scale 1 the first sits at
            // 0.925 * -0.306, about -0.283.
            button = new Button(scale * WIDTH * getLeft(size, 3), tankGoods, count);
            // Sizes the new button for the current scale, since its constructor uses unscaled
            // sizes.
            button.onScale(scale);
            normalContainer.add(button);
            buttons.put(tankGoods.getId(), button);
        } else {
            button.updateCount(count);
        }
    }

    // Horizontal offset of each of the three button slots, as a fraction of the container width
    protected float getLeft(int count, int maxcount){
        // Any fourth or later button gets 0, which is almost the middle slot's offset.
        switch (count){
            case 0:
                return -0.30598456f;
            case 1:
                return 0.0009652376f;
            case 2:
                return 0.29922777f;
            default:
                return 0f;
        }
    }


    public void onStartPut() {
    }

    public void onEndPut() {
    }

    public void canSoldierPick(boolean can) {
    }

    protected void onScale(float value) {
        setWidth(WIDTH * value);
        setHeight(HEIGHT * value);
        // Checked because buttons is only assigned by a field initializer, so it is still null if
        // this runs from within the superclass constructor.
        if (buttons != null){
            int i = 0;
            // Slots are reassigned in ascending id order here, which can differ from the order in
            // which the buttons were first created.
            for (Map.Entry<Long, Button> entry : buttons.entrySet()){
                Button button = entry.getValue();
                button.setLeft(WIDTH * value * getLeft(i, 3));
                button.onScale(value);
                i ++;
            }
        }
        super.onScale(value);
    }

    protected void rotateButtons(float angle) {
        if (buttons != null){
            for (Map.Entry<Long, Button> entry : buttons.entrySet()){
                Button button = entry.getValue();
                button.setRotation(angle);
            }
        }
    }

    public void onRotate(boolean isActive) {}


    protected void init(){}

    public void setColor(Color color) {
        if (buttons != null)
            for (Map.Entry<Long, Button> entry : buttons.entrySet()){
                Button button = entry.getValue();
                button.setColor(color);
            }

        super.setColor(color);
    }


    public void update(float secondsPassed){
        super.update(secondsPassed);
        for (Map.Entry<Long, Button> entry : buttons.entrySet()){
            Button button = entry.getValue();
            button.update(secondsPassed);
        }
    }


    public void setEnable(boolean enable) {
        for (Map.Entry<Long, Button> entry : buttons.entrySet()){
            Button button = entry.getValue();
            button.setEnable(enable);
        }
        // Disabling also dims the container and all buttons through setColor.
        setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
    }

    public void setTank(ClientTank tank) {
        this.tank = tank;
    }

    public String toString() {
        return "SoldierContainer{" +
                super.toString() +
                '}';
    }

    /**
     * One soldier-type button: a pressable background, the goods icon and a count label stacked in
     * an inner container.
     */
    class Button extends Container {

        private Container myContainer;

        private Button2d background;

        private Text count;

        private Image image;

        private TankGoods good;

        private boolean beamEnable = false;

        private float beamTime = 0f;

        private Color beamColor = new Color(0, 0, 0, 0);

        public Button(float left, TankGoods good, int c) {
            // Positioned only horizontally; every button shares the container's vertical centre.
            super(left, 0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
            myContainer = new Container(0f, 0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
            add(myContainer);
            myContainer.getNativeContainer().clearTMFlags(15360);
            this.good = good;
            background = new Button2d(0f, 0f, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER, Atlas.battle_down_button, Atlas.battle_down_button_selected){
                // Id of the pointer that owns this drag, or -1 while no pointer is tracked; later
                // pointers are ignored until that one lifts or cancels.
                int mainPointerId = -1;
                public synchronized boolean onPress(PointerInfo pointerInfo) {
                    if (mainPointerId == -1){
                        mainPointerId = pointerInfo.getPointerId();
                        // Only the first pointer starts a drag for this goods id.
                        tank.getSoldierManager().start(good.getId());
                    }
                    return super.onPress(pointerInfo);
                }

                public synchronized boolean onUp(PointerInfo pointerInfo) {
                    if (mainPointerId == pointerInfo.getPointerId()){
                        tank.getSoldierManager().end(good.getId());
                        mainPointerId = -1;
                    }
                    return super.onUp(pointerInfo);
                }

                // Coordinates are divided by the screen size, so the manager receives values
                // normalised to about 0..1 and not pixels.
                public boolean onMove(List<PointerInfo> motionInfos) {
                    for (PointerInfo motionInfo : motionInfos)
                        if (mainPointerId == motionInfo.getPointerId())
                            tank.getSoldierManager().move(motionInfo.getX() / GLSettings.getScreenWidth(), motionInfo.getY() / GLSettings.getScreenHeight());

                    // Reports every move as handled and never calls the superclass.
                    return true;
                }

                public boolean onCancel(PointerInfo pointerInfo) {
                    if (mainPointerId == pointerInfo.getPointerId()){
                        // A cancelled drag is still placed with put before it is ended, unlike a
                        // normal release, which only calls end.
                        tank.getSoldierManager().put(good.getId());
                        tank.getSoldierManager().end(good.getId());
                        mainPointerId = -1;
                    }
                    return super.onCancel(pointerInfo);
                }
            };
            // The label sits 0.4 button widths right and 0.4 heights down from the centre,
            // anchored at its bottom-right, with a font half the button height; onScale reapplies
            // the same ratios.
            count = new Text(BUTTON_WIDTH * 0.4f, -BUTTON_HEIGHT * 0.4f, Integer.toString(c), "arial.ttf", BUTTON_HEIGHT * 0.5f, new Color(1, 1, 1, 1), true, 1, BasePoint.RIGHT_DOWN);
            image = new Image(Atlas.getIcon(good.getPictureId()), 0, 0,  BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
            image.useFiltering(true);

            myContainer.add(background);
            myContainer.add(image);
            myContainer.add(count);
        }

        public TankGoods getGood() {
            return good;
        }

        void updateCount(int value) {
            if (count != null)
                count.setText(Integer.toString(value));
            if (value == 0)
                image.setColor(ENDED_COLOR);
            else
                image.setColor(GOOD_COLOR);

            // A zero count disables the button, so no new drag can start for an exhausted type.
            setEnable(value > 0);
        }

        public void setColor(Color color) {
            image.setColor(color);
            count.setColor(color);
            // Keeps the stroke black but gives it the same alpha as the fill, so fading a button
            // fades its outline too.
            strokeColor.set(0, 0, 0, color.getA());
            count.setStrokeColor(strokeColor);
            background.setColor(color);
            super.setColor(color);
        }

        void setChecked(boolean value) {
        }

        public void setEnable(boolean enable) {
            background.setEnable(enable);
            image.setEnable(enable);
            image.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
            background.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
            count.setColor(enable ? MovableContainer.NORMAL_COLOR : MovableContainer.DISABLED_COLOR);
            count.setStrokeColor(enable ? MovableContainer.NORMAL_STROKE_COLOR : MovableContainer.DISABLED_STROKE_COLOR);
        }

        void onScale(float value) {
            setWidth(BUTTON_WIDTH * value);
            setHeight(BUTTON_HEIGHT * value);
            image.setWidth(getWidth());
            image.setHeight(getHeight());
            myContainer.setWidth(getWidth());
            myContainer.setHeight(getHeight());

            background.setWidth(getWidth());
            background.setHeight(getHeight());

            // Same ratios as the constructor, multiplied by the scale.
            count.setSize(BUTTON_HEIGHT * 0.5f * value);
            count.setLeft(BUTTON_WIDTH * 0.4f * value);
            count.setTop(value * (-BUTTON_HEIGHT * 0.4f));
        }

        public void update(float secondsPassed) {
            if (beamEnable){
                // The phase grows by 0.009 per second, so one full sine cycle takes about 2π /
                // 0.009, roughly 698 seconds.
                beamTime += secondsPassed * 0.18f * 0.05f;
                // The brightness added swings between 0 and 0.3; for example, a phase of π/2 gives
                // 0.3 * 1 = 0.3.
                float value = 0.3f * (float) (0.5 + 0.5 * Math.sin(beamTime));
                beamColor.set(value, value, value, 0);
            } else{
                // Turning the beam off resets the phase, so the next pulse starts again from
                // mid-brightness.
                beamColor.set(0, 0, 0, 0);
                beamTime = 0;
            }
            image.setColorAdd(beamColor);

        }

        public void enableBeam(boolean enable) {
            this.beamEnable = enable;
        }
    }
}
