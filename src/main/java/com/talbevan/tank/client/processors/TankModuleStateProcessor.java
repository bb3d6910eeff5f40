/*
 * Shows damage and kill icons for tank modules and builds a repair button for each module.
 * processInitResponse fills repairButtons and subtypeByGroupId, keyed by module id. onAdd and
 * onRemove then use these maps to attach or detach a button in the RepairKitMenu found through
 * containersBySubtype, which must be set first. When the helper-modules property is on, addIcon
 * queues icons, and tact plays them one at a time: the icon grows with a caption, then shrinks
 * into the aligned container. setContainer creates that caption, so it must run before tact or
 * removeIcon.
 */
package com.talbevan.tank.client.processors;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.shoot.AbilitySender;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.gui.UiConst;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.magic.ProgressIcon;
import com.talbevan.piratesfight.client.processors.ModuleStateProcessor;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.bean.game.AbilityInfoStd;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.client.gui.RepairKitMenu;
import com.talbevan.tank.common.net.bean.game.ModuleInfoDTO;
import com.talbevan.tank.common.net.bean.game.TankModuleInfoDTO;
import com.talbevan.tank.common.net.bean.game.TankModuleInfoDTO_V23;
import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TankModuleStateProcessor extends ModuleStateProcessor {

    /**
     * кнопка ремонта модуля.
     */
    private class RepairModuleIco extends TouchableContainer {

        // пульсация
        private float beamTime = 0;
        /**
         * One Color instance is reused every frame as the image's additive tint, so no object is
         * created per update.
         */
        private Color beamColor = new Color(0, 0, 0, 0);

        private int moduleGroupId;
        private Image image;

        @Override
        public boolean onPress(PointerInfo info) {
            // The cast needs the parent to be a RepairKitMenu. The menu is hidden, and the press
            // is consumed, even when no charge is left.
            RepairKitMenu m = ((RepairKitMenu) getParent());
            m.setVisible(false);
            AbilityInfoStd abilityInfoStd = m.getInfo();
            // The ability is sent only if a charge could be taken off the count.
            if (abilityInfoStd.tryDecCount()) {
                UsedAbilities usedAbilities = new UsedAbilities();
                usedAbilities.setModuleGroup(moduleGroupId);
                usedAbilities.setSubType(abilityInfoStd.getSubType());

                usedAbilities.setCannonId(abilityInfoStd.getCannonInfo().getCannonInfoId());
                // Each use gets the next volley id from the ability info, with shot id 0.
                int volleyId = abilityInfoStd.incAndGetVolleyId();
                usedAbilities.setVolleyId(volleyId);
                usedAbilities.setShotId(0);
                abilitySender.useAbility(usedAbilities);
                m.moduleRepairPressCallback();
            }
            return true;
        }

        public void update(float dtMS) {
            // When hidden or detached, the tint is cleared and the phase reset, so the pulse
            // starts from zero next time it shows.
            if (!isVisible() || !hasParent()) {
                beamColor.set(0, 0, 0, 0);
                beamTime = 0;
                return;
            }

            // The phase moves 0.009 rad per ms, so one cycle takes about 2π/0.009 ≈ 698 ms. rfk
            // swings between 0 and 0.3, for example 0.15 when beamTime is 0.
            beamTime += 0.18f * 0.05f * dtMS;
            float rfk = 0.3f * (float) (0.5 + 0.5 * Math.sin(beamTime));

            beamColor.set(rfk, rfk, rfk, 0);
            image.setColorAdd(beamColor);
        }


        private RepairModuleIco(Image image, Atlas.Item texture, float width, float height, boolean centered, int depthLevel, BasePoint basePoint, int moduleGroupId) {
            super(texture, 0, 0, width, height, centered, depthLevel, basePoint);
            this.moduleGroupId = moduleGroupId;
            this.image = image;
            add(image);

        }
    }

    /**
     * The 0.16 image is centred inside the 0.2 button.
     */
    private static final float BUTTON_SIZE = 0.2f;
    private static final float BUTTON_IMAGE_SIZE = 0.16f;


    private Map<Integer, Container> repairButtons = new HashMap<Integer, Container>();
    /**
     * Lists each module id's ability subtypes, which are used to find the repair kit menu that
     * hosts its button.
     */
    private Map<Integer, List<Integer>> subtypeByGroupId = new HashMap<Integer, List<Integer>>();

    private AbilitySender abilitySender;

    public TankModuleStateProcessor(AbilitySender abilitySender) {
        this.abilitySender = abilitySender;
    }

    private Map<Integer, RepairKitMenu> containersBySubtype;

    /**
     * Returns the menu for the first subtype in list order that has one. Returns null when the
     * list is empty or no subtype matches.
     */
    private Container getContainerBySubtype(List<Integer> moduleSubtypes) {
        for (int i = 0; i < moduleSubtypes.size(); i++) {
            Container c = containersBySubtype.get(moduleSubtypes.get(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    @Override
    protected synchronized void addIcon(ProgressIcon icon) {
        // With helper modules on, the icon is held hidden for tact to animate. Otherwise it is
        // shown at once, and the size, position and colours tact may have changed are reset.
        if (PropertiesWindow.getInstance().isHelperModules()) { 
            iconsToAdd.add((TankProgressIcon) icon);
            icon.setVisible(false);
        } else {        	
            super.addIcon(icon);
            icon.setVisible(true);

            ((TankProgressIcon) icon).scale(1);
            icon.setTop(0);
            ((TankProgressIcon) icon).setColor(1, 1, 1, 1);
            ((TankProgressIcon) icon).setColorAdd(0, 0, 0, 0);
        }
    }

    @Override
    protected ProgressIcon newIcon(ModuleInfoDTO moduleInfoDTO, String pic0Name, String pic1Name, float size) {
        // The cast needs the version 23 DTO, which supplies the damaged and killed captions.
        TankModuleInfoDTO_V23 m = (TankModuleInfoDTO_V23) moduleInfoDTO;
        return new TankProgressIcon(pic0Name, pic1Name, 0, 0, size, size, true, 1, BasePoint.LEFT_TOP, m.getDamagedMessage(), m.getKilledMessage());
    }

    public class TankProgressIcon extends ProgressIcon {
        public boolean killed;
        /**
         * tact sets this clock to 1 and counts it down to 0. Above 0.5 the icon is in its enlarged
         * phase, and below 0.5 it shrinks back.
         */
        public float timeLeft = 0;
        public float origSize;


        public String killedText;
        public String damagedText;

        public TankProgressIcon(String pic_ru, String pic_en, float left, float top, float origSize, float modSize, boolean centered, int depthLevel, BasePoint basePoint, String damagedText, String killedText) {
            super(pic_ru, pic_en, left, top, origSize, modSize, centered, depthLevel, basePoint);
            this.origSize = origSize;
            this.killedText = killedText;
            this.damagedText = damagedText;

        }

        @Override
        public boolean interpolate(float c) {
            // The two pictures swap at c = 0.5. The method returns true only on the call where
            // pic0 turns visible. For example, c going from 0.4 to 0.6 returns true, and a
            // following 0.7 returns false.
            boolean snapped = pic0.isVisible();

            if (c > 0.5f) {
                pic0.setVisible(true);
                pic1.setVisible(false);

                return !snapped;
            } else {
                pic0.setVisible(false);
                pic1.setVisible(true);

                return false;
            }
        }

        public void scale(float coeff) {
            // Scales from the original size, so scale(1) restores it and scale(4) makes it four
            // times as large.
            setSize(origSize * coeff, origSize * coeff);
        }


        @Override
        public void setColor(Color color) {
            super.setColor(color);
            // Skips the pictures while pic0 is still null.
            Rect2d pic0 = this.pic0;
            if (pic0 != null) {
                pic0.setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
                pic1.setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
            }

        }

        public void setColorAdd(float rMul, float gMul, float bMul, float aMul) {
            if (pic0 != null) {
                pic0.setColorAdd(rMul, gMul, bMul, aMul);
                pic1.setColorAdd(rMul, gMul, bMul, aMul);
            }
        }

        /**
         * pic0 is the killed picture and pic1 the damaged one.
         */
        public void setKilled(boolean killed) {
            this.killed = killed;
            pic0.setVisible(killed);
            pic1.setVisible(!this.killed);
        }

        public void setColor(float r, float g, float b, float a) {
            if (pic0 != null) {
                pic0.setColorMul(r, g, b, a);
                pic1.setColorMul(r, g, b, a);
            }
        }
    }

    @Override
    protected void onAdd(int moduleId) {
        // Needs processInitResponse to have recorded this module id. If no menu matches its
        // subtypes, no button is added.
        Container c = getContainerBySubtype(subtypeByGroupId.get(moduleId));
        if (c != null) {
            c.add(repairButtons.get(moduleId));
        }
    }

    @Override
    protected void onRemove(int moduleId) {
        Container c = getContainerBySubtype(subtypeByGroupId.get(moduleId));
        if (c != null) {
            c.remove(repairButtons.get(moduleId));
        }
    }

    @Override
    protected void processInitResponse(List<ModuleInfoDTO> moduleInfoDTOs) {
        // Each module gets one repair button. A repeated module id replaces the earlier button and
        // subtype list.
        super.processInitResponse(moduleInfoDTOs);
        int cnt = moduleInfoDTOs.size();
        for (int i = 0; i < cnt; i++) {
            TankModuleInfoDTO module = (TankModuleInfoDTO) moduleInfoDTOs.get(i);

            Image image = new Image(
                    module.getIcoId(), 0, 0, BUTTON_IMAGE_SIZE, BUTTON_IMAGE_SIZE, true, 5, BasePoint.CENTER);
            RepairModuleIco repairModuleIco = new RepairModuleIco(
                    image, Atlas.battle_down_button, BUTTON_SIZE, BUTTON_SIZE, true, 2, BasePoint.CENTER, module.getModuleId());
            repairButtons.put(module.getModuleId(), repairModuleIco);
            subtypeByGroupId.put(module.getModuleId(), module.getAbilitySubtype());
        }

    }

    @Override
    protected synchronized void removeIcon(ProgressIcon icon) {
        super.removeIcon(icon);

        // The icon is dropped from both the queue and the active list. The caption is hidden only
        // when both are empty.
        iconsToAdd.remove(icon);
        currentIcons.remove(icon);
        if (iconsToAdd.isEmpty() && currentIcons.isEmpty()) {
            text.setVisible(false);
            container.align();
        }
    }

    private Text text;
    private float left;

    @Override
    public void setContainer(AligningContainer container) {
        super.setContainer(container);
        text = new Text(0, 0, "", "arial.ttf", 0.065f, UiConst.HEALTH_TEXT_COLOR, false, 1, BasePoint.LEFT_CENTER);
        text.setTop(GLSettings.getGLHeight() - 0.5f);
        text.setVisible(false);

        container.add(text);
        // Adds up the left offsets of the container and every ancestor. tact uses this total to
        // place the caption next to the active icon.
        Component c = container;
        while (c != null) {
            left += c.getLeft();
            c = c.getParent();
        }
    }

    private ArrayList<TankProgressIcon> currentIcons = new ArrayList<TankProgressIcon>();
    private List<TankProgressIcon> iconsToAdd = new ArrayList<TankProgressIcon>();
    private GameEngine engine;

    private static final Color DISABLED = new Color(1, 1, 1, 0.5f);

    public void setContainersBySubtype(Map<Integer, RepairKitMenu> containersBySubtype) {
        this.containersBySubtype = containersBySubtype;
    }

    public void setEngine(GameEngine engine) {
        this.engine = engine;
    }

    /**
     * Runs the queue one icon at a time. Each visible active icon moves through its timeline, and
     * when none is animating, the next queued icon starts.
     */
    public synchronized void tact(float dtMS) {
        // The repair buttons pulse only in the first tutorial mode.
        if (TankActivity3D.TUTOR_1_MODE) {
            for (Container ic : repairButtons.values()) {
                if (ic instanceof RepairModuleIco) {
                    ((RepairModuleIco) ic).update(dtMS);
                }
            }
        }

        final float dt = dtMS * 0.001f;
        // animation speeds up with the length of the queue
        final float mult = iconsToAdd.size() + 1.0f;
        // Stays true unless some visible, attached icon still has time left, which means no
        // animation is running.
        boolean lastFailed = true;
        for (int i = 0; i < currentIcons.size(); i++) {
            TankProgressIcon icon = currentIcons.get(i);
            if (icon.isVisible() && icon.getParent() != null) {
                // The enlarged phase runs at 0.3 speed. With an empty queue, going from 1 to 0.5
                // takes about 1.67 s, and the shrink to 0 takes 0.5 s more.
                if (icon.timeLeft > 0.5f) {
                    icon.timeLeft -= mult * dt * 0.3f;
                } else {
                    icon.timeLeft -= mult * dt;
                }

                // When the clock runs out, it is held at 0 and the container realigns, so the icon
                // takes its place in the row.
                if (icon.timeLeft <= 0) {
                    icon.timeLeft = 0;
                    text.setVisible(false);
                    container.align();
                } else {
                    text.setVisible(true);
                    lastFailed = false;

                }

                if (icon.timeLeft > 0.5f) {
                    icon.scale(4f);
                    icon.setTop(-0.3f);
                    if (icon.timeLeft > 0.90f) {
                        icon.setColor(1, 1, 1, 1 - icon.timeLeft * 10.f);
                    } else {
                        icon.setColor(1, 1, 1, 1);
                    }
                    // f is sin((2t−1)π), which is 0 at t = 0.5 and t = 1 and peaks at 1 when t =
                    // 0.75. It drives the icon's red flash and the caption's colour and alpha, so
                    // the caption is fully red and opaque at t = 0.75 and invisible at both ends.
                    float f = (float) Math.sin((icon.timeLeft * 2f - 1) * (float) Math.PI);
                    icon.setColorAdd(0.3f * f, 0, 0, 0);

                    TextObject to = (TextObject) text.getNativeContainer();
                    to.setColor(1, 1 - f, 1 - f, f);
                    ((TextObject) text.getNativeContainer()).setOutlineColor(0, 0, 0, f);


                } else {
                    // The shrink continues from where the enlarged phase ended. At t = 0.5 the
                    // scale is 4 and the top is −0.3, and at t = 0 they are 1 and 0.
                    icon.scale(1 + icon.timeLeft * 6);
                    icon.setTop(icon.timeLeft * -0.3f * 2f);

                    icon.setColor(1, 1, 1, 1);
                    icon.setColorAdd(0, 0, 0, 0);
                }
            }
        }

        // With nothing animating, the active list is emptied and the caption hidden.
        if (lastFailed) {
            currentIcons.clear();
            container.align();
            text.setVisible(false);
        }

        // The next queued icon starts at t = 1, enlarged by 4 and raised to −0.5. Its killed or
        // damaged caption is placed 0.1 to the right of the icon, offset by the accumulated left.
        if (lastFailed && !iconsToAdd.isEmpty()) {
            TankProgressIcon icon = iconsToAdd.remove(0);
            icon.timeLeft = 1;
            currentIcons.add(icon);
            super.addIcon(icon);

            icon.scale(4);
            icon.setTop(-0.5f);

            text.setText(icon.killed ? icon.killedText : icon.damagedText);
            text.setLeft(icon.getLeft() + icon.getWidth() + 0.1f + left);
            icon.setVisible(true);
            text.setVisible(true);
        }
    }
}
