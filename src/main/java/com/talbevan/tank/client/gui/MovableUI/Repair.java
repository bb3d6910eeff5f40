/*
 * Builds and drives a bottom-of-screen strip of ability buttons, one per AbilityInfoStd passed to
 * initButtons, laid out in up to three fixed horizontal slots. Each Button shows an icon, a
 * remaining-count label and a TankRecharge ring. When charges remain, it also gets a Switcher
 * background and a RepairKitMenu popup. Pressing a SELF-type ability spends a charge and sends a
 * UsedAbilities through the AbilitySender given to setAbilitySender, so that sender must be set
 * before such a press; other types open the popup instead. update(delta) refreshes popups and
 * rings each frame, and setEnable, showEdit and onScale fan out to every button.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.shoot.AbilitySender;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.RotatableContainer;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.client.gui.RepairKitMenu;
import com.talbevan.tank.client.gui.TankRecharge;
import com.talbevan.tank.common.net.bean.game.AbilityInfo;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;
import com.talbevan.tank.common.types.AbilityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Repair extends RotatableContainer {
    private static final float WIDTH = 0.9250001f;
    private static final float HEIGHT = 0.3f;

    private static final float SIZE = 0.3f;
    private static final float BUTTON_WIDTH = 0.20357144f;
    private static final float BUTTON_HEIGHT = 0.20357144f;

    /**
     * ENDED_COLOR and DISABLED hold the same half-transparent white. The first marks a button
     * whose charges ran out; the second is set when a press spends the last charge and on buttons
     * built with no charges.
     */
    private static final Color ENDED_COLOR = new Color(1.f, 1.f, 1.f, 0.5f);
    private static final Color DISABLED = new Color(1.f, 1.f, 1.f, 0.5f);

    /**
     * Recharge ring colours, handed to TankRecharge as packed ints; the Disabled variants below
     * keep the same RGB at alpha 0.23.
     */
    private static final Color loadingColor = new Color(1.f, 1.f, .0f, 1.0f);
    private static final Color loadingColorBack = new Color(1.f, 56/255.f, .0f, 1.0f);
    private static final Color loadedColor = new Color(.0f, 200/255.0f, .0f, 1.0f);

    private static final Color loadingColorDisabled = new Color(1.f, 1.f, .0f, 0.23f);
    private static final Color loadingColorBackDisabled = new Color(1.f, 56/255.f, .0f, 0.23f);
    private static final Color loadedColorDisabled = new Color(.0f, 200/255.0f, .0f, 0.23f);

    private AbilitySender abilitySender;

    /**
     * Maps an ability subtype to its button's popup. Entries are added only for abilities that had
     * charges when their button was built, and a later button of the same subtype replaces the
     * earlier entry.
     */
    private Map<Integer, RepairKitMenu> containersBySubtype = new HashMap<Integer, RepairKitMenu>();

	private List<Button> buttons = new ArrayList<Button>();

    public Repair() {
        // Centred at x -0.555 with its centre half its height above the bottom edge at -GLHeight.
        // The last argument is the edit-mode texture; the normal-mode texture is set on the next
        // line.
        super("Repair", -0.55500007f, -GLSettings.getGLHeight() + HEIGHT / 2, WIDTH, HEIGHT, false, 10, BasePoint.CENTER, Atlas.battle_edit_down_back);
        normalContainer.setTexture(Atlas.battle_down_back);
    }

    @Override
    protected void init() {
    }

    public Map<Integer, RepairKitMenu> getContainersBySubtype() {
        return containersBySubtype;
    }

    /**
     * Rebuilds the strip from scratch: old children and buttons are dropped, then each info gets a
     * Button in slot i, scaled to the current scale, kept for updates and given the strip's
     * current enabled state. With more than three infos, the extra buttons get offset 0 and
     * overlap the centre slot.
     */
    public void initButtons(List<AbilityInfoStd> infos) {
        normalContainer.removeAll();
        buttons.clear();
        for (int i = 0; i < infos.size() ; i++) {
            AbilityInfoStd info = infos.get(i);
            // The offset is a fraction of the scaled strip width; at scale 1, slot 0 gives 0.925 *
            // -0.30598 ≈ -0.283 and slot 2 gives ≈ 0.277.
            Button button = new Button(scale * WIDTH * getLeft(i, 3), info.getPicture(), info);
            button.onScale(scale);
            normalContainer.add(button);
            buttons.add(button);
            if (info.getCount() > 0) {
                containersBySubtype.put(info.getSubType(), button.getBarleyBreak());
            }
            button.setEnable(enable);
        }
    }


	@Override
	protected void onScale(float scale) {
        setWidth(WIDTH * scale);
        setHeight(HEIGHT * scale);
		// Field initializers run only after the superclass constructor, so buttons is still null
		// if onScale is reached from there.
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				Button btn = buttons.get(i);
				// Positions are recomputed from the new width so the slot spacing scales with the
				// strip.
				btn.setLeft(WIDTH * scale * getLeft(i, 3));
				btn.onScale(scale);
			}
		}
        super.onScale(scale);
	}

    /**
     * Fixed horizontal offsets, as fractions of strip width, for the left, centre and right slots;
     * any other index returns 0, the centre.
     */
    protected float getLeft(int i, int size) {
        switch (i) {
            case 0:
                return -0.30598456f;
            case 1:
                return 0.0009652376f;
            case 2:
                return 0.29922777f;
        }
        return 0;
    }

    public void setAbilitySender(AbilitySender abilitySender) {
        this.abilitySender = abilitySender;
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        normalContainer.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
        for (Button b : buttons) {
            b.setEnable(enable);
        }
    }

    @Override
    public void showEdit() {
        super.showEdit();
        // Entering edit mode closes every popup so none stays open over the layout being edited.
        for (RepairKitMenu r : containersBySubtype.values()) {
            r.setVisible(false);
        }
    }

    @Override
    public String toString() {
        return "Repair{" +
                super.toString() +
                "}";
    }

    /**
     * Per-frame refresh. Each button's popup is updated, and its ring shows the ability's recharge
     * progress only while charges remain and recharge is unfinished; otherwise the ring is hidden.
     */
    public void update(float delta) {
        for (int i = 0; i < buttons.size(); i++) {
            Button b = buttons.get(i);
            b.update(delta);
            if (b.info.getCount() > 0 && !b.info.isRecharged()) {
                b.recharge.setVisible(true);
                b.recharge.setLoad(b.info.getRechargeProgress());
            } else {
                b.recharge.setVisible(false);
            }
        }
    }



    /**
     * One ability slot. myContainer stacks, in add order, the background, popup, icon, count label
     * and ring; the background and popup exist only for abilities that had charges at
     * construction.
     */
    public class Button extends Container {
        private Container myContainer;
        private TankRecharge recharge;
        private RepairKitMenu barleyBreak;
		private Image image;
		private Text count;

		private Switcher background;
        private AbilityInfoStd info;
        public Button(float left, String texture, final AbilityInfoStd info) {
            super(left, 0, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
            this.info = info;
            myContainer = new Container(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
            myContainer.getNativeContainer().clearTMFlags(15360);
            add(myContainer);
            // The label sits at the lower right and is blank for one or zero charges, so a number
            // appears only from 2 up.
            count = new Text(0.08142857f, -0.08142857f, info.getCount() > 1 ? Integer.toString(info.getCount()) : "", "arial.ttf", BUTTON_HEIGHT * 0.5f, new Color(1.0f, 1.0f, 1.0f, 1.0f), true, 1, BasePoint.RIGHT_DOWN);
            recharge = new TankRecharge(0, 0, SIZE / 3.1f, SIZE / 2.7f, 0, BasePoint.CENTER, true,
                    loadingColor.getIntValue(), loadingColorBack.getIntValue(), loadedColor.getIntValue(),
                    loadingColorDisabled.getIntValue(), loadingColorBackDisabled.getIntValue(), loadedColorDisabled.getIntValue());
            // The ring starts hidden and full; Repair.update decides its visibility from then on.
            recharge.setVisible(false);
            recharge.setLoad(1f);
			image = new Image(Atlas.getIcon(texture), 0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER);
			image.useFiltering(true);
            // Only abilities with charges get the popup and a pressable background. Otherwise the
            // icon is dimmed and the button has no press handler of its own.
            if (info.getCount() > 0) {
			    barleyBreak = new RepairKitMenu(Atlas.module_cancel, BUTTON_WIDTH, BUTTON_HEIGHT, true, 2, BasePoint.CENTER);
			    barleyBreak.setButtonImage(image);
			    barleyBreak.setInfo(info);
			    barleyBreak.setVisible(false);
                // The popup reports a used ability through this listener, which refreshes the
                // label and dims the icon at zero.
                barleyBreak.setListener(new RepairKitMenu.BarleyListener() {
                    @Override
                    public void process(AbilityInfo i) {
	                    updateCount();
                    }
                });
                background = new Switcher(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, true, 0, BasePoint.CENTER,
                        Atlas.battle_down_button, Atlas.battle_down_button_selected) {
                    @Override
                    public boolean onPress(PointerInfo pointerInfo) {
                        // If the popup is open, a press only closes it. Otherwise SELF abilities
                        // fire at once and other types try to open the popup.
                        setChecked(true);
                        if (barleyBreak.isVisible()) {
                            barleyBreak.setVisible(false);
                        } else {
                            if (info.getAbilityType() == AbilityType.SELF) {
                                // Nothing is sent unless tryDecCount succeeds. On success the ring
                                // restarts at 0, and the UsedAbilities carries the subtype, cannon
                                // id, a freshly incremented volley id and shot id 0.
                                if (info.tryDecCount()) {
	                                updateCount();
	                                recharge.setLoad(0);
	                                if (info.getCount() == 0) {
                                        image.setColor(DISABLED);
	                                }
                                    UsedAbilities ua = new UsedAbilities();
                                    ua.setSubType(info.getSubType());
                                    ua.setCannonId(info.getCannonInfo().getCannonInfoId());
                                    ua.setVolleyId(info.incAndGetVolleyId());
                                    ua.setShotId(0);
                                    abilitySender.useAbility(ua);
                                }
                            } else {
	                            // The popup opens only when it has children and charges remain;
	                            // align() positions it before it is shown.
	                            if (barleyBreak.getChildCount() > 0 && info.getCount() > 0) {
		                            barleyBreak.align();
		                            barleyBreak.setVisible(true);
	                            }
                            }
                        }
                        // The popup's pressed state mirrors whether it ended up visible after this
                        // press.
                        barleyBreak.setPressed(barleyBreak.isVisible());
                        return true;
                    }

                    @Override
                    public boolean onUp(PointerInfo pointerInfo) {
                        setChecked(false);
                        return true;
                    }
                };
                myContainer.add(background);
                myContainer.add(barleyBreak);
            } else {
                image.setColor(DISABLED);
            }
		    myContainer.add(image);
            myContainer.add(count);
            myContainer.add(recharge);
        }

        public RepairKitMenu getBarleyBreak() {
            return barleyBreak;
        }

        /**
         * Height is also taken from BUTTON_WIDTH; both constants hold the same value, so the
         * button stays square.
         */
        void onScale(float scale) {
            setWidth(BUTTON_WIDTH * scale);
            setHeight(BUTTON_WIDTH * scale);
			image.setWidth(getWidth());
			image.setHeight(getHeight());
			myContainer.setWidth(getWidth());
			myContainer.setHeight(getHeight());
            // background is created in the same branch as barleyBreak, so it is non-null here too.
            if (barleyBreak != null) {
                barleyBreak.setWidth(getWidth());
                barleyBreak.setHeight(getHeight());
                background.setWidth(getWidth());
                background.setHeight(getHeight());
            }
            // The radii keep the constructor's ratios; at scale 1 they are 0.3 / 3.1 ≈ 0.097 and
            // 0.3 / 2.7 ≈ 0.111.
            recharge.setRadius(SIZE * scale / 3.1f, SIZE * scale / 2.7f);
            count.setSize(BUTTON_HEIGHT * 0.5f * scale);
            count.setLeft(0.08142857f * scale);
            count.setTop(-0.08142857f * scale);
        }

        @Override
        public void setEnable(boolean enable) {
            super.setEnable(enable);
            // An enabled icon is full colour with charges and half-transparent without; a disabled
            // one uses DISABLED_COLOR whatever the count.
            image.setColor(enable ? (info.getCount() > 0 ? NORMAL_COLOR : ENDED_COLOR) : DISABLED_COLOR);
        }

        public void update(float delta) {
            if (barleyBreak != null) {
                // Tells the popup whether any charges remain.
                getBarleyBreak().update(info.getCount() > 0, delta);
            }
        }

		/**
		 * Uses the same label rule as the constructor: blank below 2. It switches to the ended
		 * colour once charges reach 0.
		 */
		public void updateCount() {
			if (count != null) {
				count.setText(info.getCount() > 1 ? Integer.toString(info.getCount()) : "");
			}
			if (info.getCount() == 0) {
				image.setColor(ENDED_COLOR);
			}
		}
	}
}
