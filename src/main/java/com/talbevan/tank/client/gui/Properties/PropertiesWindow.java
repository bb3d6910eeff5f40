/*
 * Builds the in-game settings window: a hidden, scrollable panel of labelled check boxes, option
 * boxes and sliders, grouped under headings, with each control bound to one shared-preference key.
 * Each control reads its stored value when it is constructed and writes the value back from
 * onChange. The anonymous handlers then pass the new value on, either to the rendering engine
 * through Global or to the overridable no-op hook methods at the end of the class. The graphics
 * presets drive the individual graphics controls, setting their values and locking or unlocking
 * them. Other code reaches the live window through getInstance and reads settings through the is…
 * getters, and update keeps the scroll indicator in step with the scroll position.
 */
package com.talbevan.tank.client.gui.Properties;

import android.app.Activity;
import android.content.res.Resources;

import com.rensabex.core.Global;
import com.torlavan.ts.Voicechat;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.client.ClientUtils;
import com.talbevan.piratesfight.client.bean.fleet.FleetAction;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionRequest;
import com.talbevan.piratesfight.client.bean.fleet.FleetActionResponse;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.OptionGroup;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.Switcher;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.Window;
import com.talbevan.piratesfight.client.gui.align.Aligner;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.align.VerticalStackResizer;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.piratesfight.client.voice.VoiceState;
import com.talbevan.tank.client.R;
import com.talbevan.tank.common.physics.Geom;

/**
 * Every control is created in the constructor and stays in a field, so the getters and setters
 * below work only after construction has finished.
 */
public class PropertiesWindow extends Window {
    /**
     * Assigned in the constructor, so it holds the most recently constructed window. It is null
     * until the first window is built, and a later construction replaces it.
     */
    private static PropertiesWindow instance;

    /**
     * The vertical stack of every settings group and separator, laid out by aligner. Its total
     * height is compared with clipRect's height in update to decide whether the scroll indicator
     * is shown.
     */
    private AligningContainer data;
    private Aligner aligner;

    /**
     * A scroll-position arrow pinned near the left edge. It is shown only when the content is
     * taller than the visible area.
     */
    private Image indicator;

    private OptionBoxProperty sightClassic;
    private OptionBoxProperty sightNew;
    private CheckBoxText glueEnable;
    private CheckBoxText tapEnable;
    private SliderText intensivityArcade;
    private SliderText intensivitySniper;

    private CheckBoxText showPing;
    private CheckBoxText showFPS;
    private CheckBoxText showNick;
    private CheckBoxText showTank;
    private CheckBoxText showRating;
    private CheckBoxText showKillStatistic;

    private CheckBoxText shadow;
    private CheckBoxText showParticles;
    private CheckBoxText specular;
    private CheckBoxText fog;
    private CheckBoxText trees;
    private CheckBoxText effects;
    private CheckBoxText terrain;
    private SliderText distanceVisible;


    private OptionBoxProperty ultra;
    private OptionBoxProperty hi;
    private OptionBoxProperty medium;
    private OptionBoxProperty low;
    private OptionBoxProperty custom;
    private CheckBoxText energyMode;
    private OptionBoxProperty normalResources;
    private OptionBoxProperty hiResources;
    private CheckBoxText recheckFiles;
    private CheckBoxText showModules;
    private CheckBoxText helperModules;

    private CheckBoxText microEnable;
    private CheckBoxText microSoundInText;
    private CheckBoxText microSay;
    private CheckBoxText microAuto;

    private CheckBoxText showChat;

    private ScrollContainer clipRect;


    private CheckBoxImage[] markers = new CheckBoxImage[3];
    /**
     * Each group below receives the switchers of one set of option boxes in the constructor.
     * Inside the constructor the field scaleGroup is hidden by a local PropertiesGroup with the
     * same name, so there it has to be reached as this.scaleGroup.
     */
    private OptionGroup microOptionGroup = new OptionGroup();
    private OptionGroup scaleGroup = new OptionGroup();
    private OptionGroup qualityGroup = new OptionGroup();
    private OptionGroup sightGroup = new OptionGroup();
    private OptionGroup resourceTypeGroup = new OptionGroup();

    /**
     * Uses the arcade slider, so it returns the same number as getVerticalFactorArcade. Both
     * factors move together because only one slider exists per mode.
     */
    private float getHorisontalFactorArcade() {
        return limitSensitivity(intensivityArcade.getValue());
    }

    private float getHorisontalFactorSniper() {
        return limitSensitivity(intensivitySniper.getValue());
    }

    /**
     * Returns whichever window was constructed last, or null before any window exists. Callers
     * must not assume the window has been built.
     */
    public static PropertiesWindow getInstance() {
        return instance;
    }

    /**
     * Reads the same arcade slider as the horizontal factor, so horizontal and vertical arcade
     * sensitivity are always equal.
     */
    private float getVerticalFactorArcade() {
        return limitSensitivity(intensivityArcade.getValue());
    }

    private float getVerticalFactorSniper() {
        return limitSensitivity(intensivitySniper.getValue());
    }

    /**
     * The window is created 3 cells wide and 1.5 cells tall. All controls are then sized from the
     * inner panel all, so rescaling cellWidth rescales the whole layout.
     */
    public PropertiesWindow(Activity activity, float cellWidth, boolean displayDragButton, Atlas.Item dragButtonImage, boolean passiveStartPosition) {
        super(activity.getResources().getString(R.string.settings), activity, 3 * cellWidth, 1.5f * cellWidth,
                displayDragButton, dragButtonImage, passiveStartPosition);
        // Published before any control is built, so handlers that fire during construction already
        // see a non-null instance.
        instance = this;
        // Row metrics are fractions of the panel height. With a panel height of 1.8, rowHeight is
        // 0.1 (used as text size), bigHeight is 0.27 (used as row height) and the stack gap is
        // 0.09.
        float rowHeight = all.getHeight() / 18f;
        float bigHeight = all.getHeight() * 0.15f;
        aligner = new VerticalStackResizer(bigHeight / 3f);
        Resources recourse = activity.getResources();
        // Stays hidden until showOptionsDialog is called.
        setVisible(false);

        // Starts with zero height; the aligner grows it as groups are added, which is what lets
        // update compare it with clipRect.
        data = new AligningContainer(0, 0, all.getWidth(), 0, true, 0, BasePoint.TOP_CENTER, aligner);

        indicator = new Image(Atlas.arrow_right, 0, 0, 0.1f, 0.1f, true, 2, BasePoint.RIGHT_CENTER);
        // Moves the arrow 0.1 in from the panel's left edge. Its vertical position is set later by
        // update.
        indicator.setLeft(-all.getWidth() / 2 + 0.1f);
        all.add(indicator);
        indicator.setVisible(false);

        // An alias for the window used inside the anonymous handlers. It refers to the same object
        // as PropertiesWindow.this.
        final PropertiesWindow This = this;

        PropertiesGroup moveGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_move), all.getWidth(), rowHeight, aligner);
        // Stored under sightStyle as value 0, while sightNew uses 1. Because OptionBoxProperty's
        // constructor calls onChange, this override runs once during construction. It calls
        // onSightClassic on every change, whether the box becomes checked or unchecked.
        sightClassic = new OptionBoxProperty(recourse.getString(R.string.properties_sight_classic), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "sightStyle", 0, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                onSightClassic();
            }
        };
        moveGroup.addFirst(sightClassic);
        sightNew = new OptionBoxProperty(recourse.getString(R.string.properties_sight_arcade), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "sightStyle", 1, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                onSightNew();
            }
        };
        moveGroup.addSecond(sightNew);
        // Saves enemyGlue (default true) and then reports the new state through the onGlueChange
        // hook.
        glueEnable = new CheckBoxProperty(recourse.getString(R.string.properties_glue_enemy), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "enemyGlue", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                onGlueChange(checked);
            }
        };
        moveGroup.addFirst(glueEnable);
        // Only persists ENEMY_TAP; callers read the value through isTapEnabled.
        tapEnable = new CheckBoxProperty(recourse.getString(R.string.properties_tap_enemy), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "ENEMY_TAP", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
            }
        };
        moveGroup.addSecond(tapEnable);

        // Both sensitivity sliders default to 0.5, which limitSensitivity maps to a factor of 0.8.
        // They use a smaller text size (0.8 of rowHeight).
        intensivityArcade = new SliderProperty(recourse.getString(R.string.properties_arcade_sensibility), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight * .8f, "cameraIntensivityArcade", 0.5f);
        moveGroup.addFirst(intensivityArcade);
        intensivitySniper = new SliderProperty(recourse.getString(R.string.properties_sniper_sensibility), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight * .8f, "cameraIntensivitySniper", 0.5f);
        moveGroup.addSecond(intensivitySniper);
        // The two sight switchers are grouped after both boxes exist, because each box's
        // constructor has already stored and reported its own state.
        sightGroup.add(sightClassic.getSwitcher());
        sightGroup.add(sightNew.getSwitcher());
        // Both sight hooks already ran while the boxes were being constructed, whatever was
        // stored. This call makes the last hook call match the stored choice; if sightStyle held
        // neither 0 nor 1, neither box is checked and onSightNew runs.
        if (sightClassic.isChecked())
            onSightClassic();
        else
            onSightNew();

        PropertiesGroup interfaceGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_interface),
                all.getWidth(), rowHeight, aligner);
        // Each interface check box first saves its key through CheckBoxProperty.onChange and then
        // calls its hook, so a hook can rely on the preference already being stored.
        showPing = new CheckBoxProperty(recourse.getString(R.string.properties_show_ping), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "PingVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onPingChange(checked);
            }
        };
        interfaceGroup.addFirst(showPing);
        showFPS = new CheckBoxProperty(recourse.getString(R.string.properties_show_fps), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "fpsVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onFPSChange(checked);
            }
        };
        interfaceGroup.addSecond(showFPS);
        // Nick display defaults to off; the other interface toggles default to on.
        showNick = new CheckBoxProperty(recourse.getString(R.string.properties_show_nick), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "nickVisible", false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onNickShowChange(checked);
            }
        };
        interfaceGroup.addFirst(showNick);
        showTank = new CheckBoxProperty(recourse.getString(R.string.properties_show_tank), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "tankVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onTankShowChange(checked);
            }
        };
        interfaceGroup.addSecond(showTank);
        showRating = new CheckBoxProperty(recourse.getString(R.string.rating_tank11), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "ratingVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onRatingShowChange(checked);
            }
        };
        interfaceGroup.addFirst(showRating);
        showKillStatistic = new CheckBoxProperty(recourse.getString(R.string.properties_show_kill_stat), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "killStatVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onKillStatShowChange(checked);
            }
        };
        interfaceGroup.addSecond(showKillStatistic);
        
        // The graphics check boxes push their value straight into the engine through Global after
        // saving it. They are created before the presets because the preset handlers touch them.
        PropertiesGroup graphicGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_graphic),
                all.getWidth(), rowHeight, aligner);

        shadow = new CheckBoxProperty(recourse.getString(R.string.properties_shadows), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "shadows", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.enableShadow(checked);
            }
        };
        showParticles = new CheckBoxProperty(recourse.getString(R.string.properties_particles), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "particles", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.drawParticles(checked);
            }
        };
        specular = new CheckBoxProperty(recourse.getString(R.string.properties_specular), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "specular", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.enableSpecular(checked);
            }
        };
        fog = new CheckBoxProperty(recourse.getString(R.string.properties_fog), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "fog", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.enableFog(checked);
            }
        };
        trees = new CheckBoxProperty(recourse.getString(R.string.properties_trees), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "betterTrees", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.betterTrees(checked);
            }
        };
        // Improved effects default to off, unlike the other graphics toggles.
        effects = new CheckBoxProperty(recourse.getString(R.string.properties_effects), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "betterEffects", false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.betterEffects(checked);
            }
        };
        // The stored key means high-quality terrain, so the engine receives the inverted value:
        // checked means low quality is switched off.
        terrain = new CheckBoxProperty(recourse.getString(R.string.properties_terrain), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "terrainQuality", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                Global.setTerrainLowQuality(!checked);
            }
        };
        // Uses the move group's column width and defaults to 1, the largest distance. The
        // anonymous subclass rewrites the label to show the distance as a number.
        distanceVisible = new SliderProperty(recourse.getString(R.string.properties_distance), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight * .8f, "visibleDistance", 1) {
            // Initialized only after the SliderProperty constructor returns, so the label can use
            // it only after construction.
            private String distanceText = recourse.getString(R.string.properties_distance);

            @Override
            public void onChange(float newValue) {
                super.onChange(newValue);
                onDynamicChange(newValue);
            }

            @Override
            public void onDynamicChange(float newValue) {
                // Maps slider 0..1 to a distance of 200..300, and maps the size argument from 0.04
                // down to 0.02. For example, 0.5 gives a distance of 250 and a size of 0.03.
                int distance = (int) (newValue * 100 + 200);
                text.setText(distanceText + ": " + distance);
                Global.drawGuaranteedDist(distance);
                Global.drawGuaranteedNSize(0.04f - newValue * 0.02f);
            }
        };
        // Runs once after construction, when distanceText is set, so the label and engine start
        // out matching the stored slider value.
        distanceVisible.onDynamicChange(distanceVisible.getValue());

        // Stored as graphicsQuality 4. When checked, it sets the slider to 1, turns on every
        // graphics toggle and locks all of them. Because OptionBoxProperty's constructor calls
        // onChange, the preset also applies during construction if 4 is stored, which is why the
        // toggles it touches must be created before this line.
        ultra = new OptionBoxProperty(recourse.getString(R.string.properties_ultra), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "graphicsQuality", 4, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked) {
                    distanceVisible.setValue(1);
                    shadow.setChecked(true, true, true);
                    showParticles.setChecked(true, true, true);
                    terrain.setChecked(true, true, true);
                    specular.setChecked(true, true, true);
                    trees.setChecked(true, true, true);
                    effects.setChecked(true, true, true);
                    fog.setChecked(true, true, true);

                    shadow.setEnable(false);
                    showParticles.setEnable(false);
                    terrain.setEnable(false);
                    distanceVisible.setEnable(false);
                    specular.setEnable(false);
                    trees.setEnable(false);
                    effects.setEnable(false);
                    fog.setEnable(false);
                }
            }
        };
        graphicGroup.addFirst(ultra);

        // Stored as graphicsQuality 0, which is also the default when nothing is stored. It
        // matches ultra except that effects is turned off. Every preset locks the graphics
        // controls after setting them.
        hi = new OptionBoxProperty(recourse.getString(R.string.properties_hi), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "graphicsQuality", 0, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked) {
                    distanceVisible.setValue(1);
                    shadow.setChecked(true, true, true);
                    showParticles.setChecked(true, true, true);
                    terrain.setChecked(true, true, true);
                    specular.setChecked(true, true, true);
                    trees.setChecked(true, true, true);
                    effects.setChecked(false, true, true);
                    fog.setChecked(true, true, true);

                    shadow.setEnable(false);
                    showParticles.setEnable(false);
                    terrain.setEnable(false);
                    distanceVisible.setEnable(false);
                    specular.setEnable(false);
                    trees.setEnable(false);
                    effects.setEnable(false);
                    fog.setEnable(false);
                }
            }
        };
        graphicGroup.addSecond(hi);
        // Stored as value 1. It sets the distance slider to 0.5 (250 in the label) and turns off
        // shadows, trees and effects; particles, terrain, specular and fog stay on.
        medium = new OptionBoxProperty(recourse.getString(R.string.properties_normal), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "graphicsQuality", 1, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked) {
                    distanceVisible.setValue(0.5f);
                    shadow.setChecked(false, true, true);
                    showParticles.setChecked(true, true, true);
                    terrain.setChecked(true, true, true);
                    specular.setChecked(true, true, true);
                    trees.setChecked(false, true, true);
                    effects.setChecked(false, true, true);
                    fog.setChecked(true, true, true);

                    shadow.setEnable(false);
                    showParticles.setEnable(false);
                    terrain.setEnable(false);
                    distanceVisible.setEnable(false);
                    specular.setEnable(false);
                    trees.setEnable(false);
                    effects.setEnable(false);
                    fog.setEnable(false);
                }
            }
        };
        graphicGroup.addFirst(medium);
        // Stored as value 2. It sets the distance to 0 (200 in the label) and turns off every
        // graphics toggle before locking them.
        low = new OptionBoxProperty(recourse.getString(R.string.properties_low), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "graphicsQuality", 2, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked) {
                    distanceVisible.setValue(0f);
                    shadow.setChecked(false, true, true);
                    showParticles.setChecked(false, true, true);
                    terrain.setChecked(false, true, true);
                    specular.setChecked(false, true, true);
                    trees.setChecked(false, true, true);
                    effects.setChecked(false, true, true);
                    fog.setChecked(false, true, true);

                    shadow.setEnable(false);
                    showParticles.setEnable(false);
                    terrain.setEnable(false);
                    distanceVisible.setEnable(false);
                    specular.setEnable(false);
                    trees.setEnable(false);
                    effects.setEnable(false);
                    fog.setEnable(false);
                }
            }
        };
        graphicGroup.addSecond(low);
        // Stored as value 3. It only unlocks the graphics controls and leaves them holding
        // whatever values the previous preset or the user set.
        custom = new OptionBoxProperty(recourse.getString(R.string.properties_custom), 0, 0, moveGroup.getColumnWidth(),
                bigHeight, rowHeight, "graphicsQuality", 3, 0) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked) {
                    shadow.setEnable(true);
                    showParticles.setEnable(true);
                    terrain.setEnable(true);
                    distanceVisible.setEnable(true);
                    specular.setEnable(true);
                    trees.setEnable(true);
                    effects.setEnable(true);
                    fog.setEnable(true);
                }
            }
        };
        graphicGroup.addFirst(custom);
        // Stored as fpsLimit with a default of on. It is sized by the interface column but placed
        // in the graphics group, and it reports through onFPSLimitChange.
        energyMode = new CheckBoxProperty(recourse.getString(R.string.properties_energy_mode), 0, 0, interfaceGroup.getColumnWidth(),
                bigHeight, rowHeight, "fpsLimit", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                This.onFPSLimitChange(checked);
            }
        };
        graphicGroup.addSecond(energyMode);

        // The addFirst and addSecond calls alternate, placing the toggles in two columns in pairs,
        // with the distance slider ending the second column.
        graphicGroup.addFirst(shadow);
        graphicGroup.addSecond(showParticles);
        graphicGroup.addFirst(fog);
        graphicGroup.addSecond(trees);
        graphicGroup.addFirst(specular);
        graphicGroup.addSecond(effects);
        graphicGroup.addFirst(terrain);
        graphicGroup.addSecond(distanceVisible);

        // This local hides the field of the same name for the rest of the constructor. It is the
        // visible group, while the field is the OptionGroup used below.
        PropertiesGroup scaleGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_scale),
                all.getWidth(), rowHeight, aligner);
        // All four scale options share the viewportScale key and store their percentage, with a
        // default of 100. With nothing stored, only the 100% box starts checked.
        CheckBoxText scale100 = new OptionBoxProperty("100%", 0, 0, scaleGroup.getColumnWidth(),
                bigHeight, rowHeight, "viewportScale", 100, 100);
        scaleGroup.addFirst(scale100);
        CheckBoxText scale75 = new OptionBoxProperty("75%", 0, 0, scaleGroup.getColumnWidth(),
                bigHeight, rowHeight, "viewportScale", 75, 100);
        scaleGroup.addSecond(scale75);
        CheckBoxText scale50 = new OptionBoxProperty("50%", 0, 0, scaleGroup.getColumnWidth(),
                bigHeight, rowHeight, "viewportScale", 50, 100);
        scaleGroup.addFirst(scale50);
        CheckBoxText scale25 = new OptionBoxProperty("25%", 0, 0, scaleGroup.getColumnWidth(),
                bigHeight, rowHeight, "viewportScale", 25, 100);
        scaleGroup.addSecond(scale25);

        // The switchers go into the field OptionGroup, reached through this. because the local
        // PropertiesGroup hides it.
        this.scaleGroup.add(scale100.getSwitcher());
        this.scaleGroup.add(scale75.getSwitcher());
        this.scaleGroup.add(scale50.getSwitcher());
        this.scaleGroup.add(scale25.getSwitcher());

        // The switchers are added in the order of their stored graphicsQuality values: hi 0,
        // medium 1, low 2, custom 3, ultra 4.
        qualityGroup.add(hi.getSwitcher());
        qualityGroup.add(medium.getSwitcher());
        qualityGroup.add(low.getSwitcher());
        qualityGroup.add(custom.getSwitcher());
        qualityGroup.add(ultra.getSwitcher());

        PropertiesGroup resourceGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_resource),
                all.getWidth(), rowHeight, aligner);

        // The server-provided value (default 1) becomes the fallback for resourceQuality. A
        // locally stored choice takes precedence, and without one the high option (1) starts
        // checked.
        int initResourceQuality = PiratesFightApp.getInstance().getSharedPreference().getInt("resourceQualityServer", 1);

        // The normal option stores 0 and the high option stores 1 under resourceQuality.
        normalResources = new OptionBoxProperty(recourse.getString(R.string.properties_resource_low), 0, 0,
                resourceGroup.getColumnWidth(), bigHeight, rowHeight, "resourceQuality", 0, initResourceQuality);
        resourceGroup.addFirst(normalResources);
        hiResources = new OptionBoxProperty(recourse.getString(R.string.properties_resource_hi), 0, 0,
                resourceGroup.getColumnWidth(), bigHeight, rowHeight, "resourceQuality", 1, initResourceQuality);
        resourceGroup.addSecond(hiResources);
        // A centred red warning line under the two resource options.
        resourceGroup.addCenter(new Text(0, 0, recourse.getString(R.string.properties_resource_warning), "arial.ttf",
                0.08f, new Color(1, 0.2f, 0.2f, 1), true, 0, BasePoint.TOP_CENTER));

        resourceTypeGroup.add(hiResources.getSwitcher());
        resourceTypeGroup.add(normalResources.getSwitcher());


        PropertiesGroup miscGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_misc),
                all.getWidth(), rowHeight, aligner);

        // Only persists recheckFiles, with a default of off. No handler acts on it here.
        recheckFiles = new CheckBoxProperty(recourse.getString(R.string.properties_group_recheck), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "recheckFiles", false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
            }
        };
        miscGroup.addFirst(recheckFiles);
        miscGroup.addCenter(new Text(0, 0, recourse.getString(R.string.properties_misc_warning), "arial.ttf",
                0.08f, new Color(1, 0.2f, 0.2f, 1), true, 0, BasePoint.TOP_CENTER));
        

        PropertiesGroup modulesGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_helper),
                all.getWidth(), rowHeight, aligner);
        // The module toggles only persist modulesVisible and modulesHelper, both defaulting to on;
        // callers read them through isModulesVisible and isHelperModules.
        showModules = new CheckBoxProperty(recourse.getString(R.string.properties_module_visible), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "modulesVisible", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
            }
        };
        modulesGroup.addFirst(showModules);
        helperModules = new CheckBoxProperty(recourse.getString(R.string.properties_module_helper), 0, 0, graphicGroup.getColumnWidth(),
                bigHeight, rowHeight, "modulesHelper", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
            }
        };
        modulesGroup.addSecond(helperModules);

        PropertiesGroup soundGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_sound),
                all.getWidth(), rowHeight, aligner);
        // Kept only as a child of the sound group, with no field. After saving soundOn it forwards
        // the value to onSoundChange.
        soundGroup.addFirst(new CheckBoxProperty(recourse.getString(R.string.properties_sound_enable), 0, 0, soundGroup.getColumnWidth(),
                bigHeight, rowHeight, "soundOn", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                onSoundChange(checked);
            }
        });

        PropertiesGroup micGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_micro),
                all.getWidth(), rowHeight, aligner);
        // Each voice option is a separate boolean preference keyed by a VoiceState name. Checking
        // one calls its hook; unchecking only saves false. The off option defaults to false.
        microEnable = new CheckBoxProperty(recourse.getString(R.string.properties_micro_enable), 0, 0, soundGroup.getColumnWidth(),
                bigHeight, rowHeight, VoiceState.OFF.name(), false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked)
                    onMicroOff();
            }
        };
        micGroup.addFirst(microEnable);
        microSoundInText = new CheckBoxProperty(recourse.getString(R.string.properties_micro_soundspeech), 0, 0, soundGroup.getColumnWidth(),
                bigHeight, rowHeight, VoiceState.SPEECH_TEXT.name(), false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                if (checked)
                    onSpeechToText();
            }
        };
        micGroup.addSecond(microSoundInText);
        // The push-to-talk and voice-detection options exist only when voice chat is supported.
        // Otherwise microSay and microAuto stay null. Auto detection defaults to on.
        if (Voicechat.isSupported()) {
            microSay = new CheckBoxProperty(recourse.getString(R.string.properties_micro_press), 0, 0, soundGroup.getColumnWidth(),
                    bigHeight, rowHeight, VoiceState.VOICE.name(), false) {
                @Override
                public void onChange(boolean checked) {
                    super.onChange(checked);
                    if (checked)
                        onMicroPush();
                }
            };
            micGroup.addFirst(microSay);
            microAuto = new CheckBoxProperty(recourse.getString(R.string.properties_micro_auto), 0, 0, soundGroup.getColumnWidth(),
                    bigHeight, rowHeight, VoiceState.VOICE_DETECTION.name(), true) {
                @Override
                public void onChange(boolean checked) {
                    super.onChange(checked);
                    if (checked)
                        onMicroAuto();
                }
            };
            micGroup.addSecond(microAuto);
        }

        microOptionGroup.add(microEnable.getSwitcher());
        microOptionGroup.add(microSoundInText.getSwitcher());
        // The same support test guards against adding the null switchers that remain when voice
        // chat is unsupported.
        if (Voicechat.isSupported()) {
            microOptionGroup.add(microSay.getSwitcher());
            microOptionGroup.add(microAuto.getSwitcher());
        }

        PropertiesGroup socialGroup = new PropertiesGroup(recourse.getString(R.string.properties_group_social),
                all.getWidth(), rowHeight, aligner);

        // After saving friendInvite locally, every toggle sends a fleet action to the server. The
        // local preference stays changed even if the request fails.
        socialGroup.addFirst(new CheckBoxProperty(recourse.getString(R.string.properties_invite_friens), 0, 0, socialGroup.getColumnWidth(),
                bigHeight, rowHeight, "friendInvite", false) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
                FleetActionRequest actionRequest = new FleetActionRequest();
                actionRequest.setInviteFriends(checked);
                actionRequest.setFleetAction(FleetAction.SET_INVITE_FRIENDS);
                // A successful response needs no handling. On an error, a toast is shown and the
                // shared error action runs.
                WebClientSingleton.getInstance().request(new WebRequest<>("/service/fleet-action",
                        actionRequest,
                        FleetActionResponse.class, new WebListener<FleetActionResponse>() {
                    @Override
                    public void onResponse(FleetActionResponse response) {

                    }

                    @Override
                    public void onError(final ErrorResponse errorResponse) {
                        // The error handler's UI work is posted to the activity's UI thread
                        // through runOnUiThread, so the toast and error action never run on the
                        // listener's calling thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PiratesFightApp.getInstance().showToast(activity, errorResponse.getMessage());
                                ClientUtils.onErrorAction(errorResponse, activity);
                            }
                        });
                    }
                }));
            }
        });

        // Only persists chatEnable, with a default of on; callers read it through isChatEnabled.
        showChat = new CheckBoxProperty(recourse.getString(R.string.properties_chat_enable),
                0, 0, socialGroup.getColumnWidth(),
                bigHeight, rowHeight, "chatEnable", true) {
            @Override
            public void onChange(boolean checked) {
                super.onChange(checked);
            }
        };

        socialGroup.addSecond(showChat);

        // The order of the data.add calls is the order on screen, from top to bottom: move,
        // interface, modules, graphics, resources, scale, sound, microphone, social and misc. A
        // half-transparent separator follows each group except the last.
        data.add(moveGroup);
        // width, borderHeight and layer come from Window, so each separator spans the window's
        // width.
        Image separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(interfaceGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(modulesGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));


        data.add(graphicGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(resourceGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(scaleGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(soundGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(micGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));
        
        data.add(socialGroup);
        separator = new Image(Atlas.title_border, 0, 0, width, borderHeight, true, layer, BasePoint.TOP_CENTER);
        data.add(separator);
        separator.setColor(new Color(1, 1, 1, 0.5f));

        data.add(miscGroup);

        // The scroll viewport is exactly the size of the panel, and data is its only child. update
        // reads its scroll offset and height.
        clipRect = new ScrollContainer(0f, -all.getHeight() / 2, all.getWidth(), all.getHeight(),
                true, 30, BasePoint.CENTER);
        clipRect.add(data);
        all.add(clipRect);
        clipRect.setClipMode(1);
    }

    /**
     * Toggles the hi, medium, low and custom options, the shadow, particle, terrain and distance
     * controls, and energyMode. Passing true unlocks controls even while a fixed preset is
     * selected, and the preset does not lock them again until it is changed.
     */
    public void enableGraphicParams(boolean value) {
        hi.setEnable(value);
        medium.setEnable(value);
        low.setEnable(value);
        custom.setEnable(value);
        shadow.setEnable(value);
        showParticles.setEnable(value);
        terrain.setEnable(value);
        distanceVisible.setEnable(value);
        energyMode.setEnable(value);
    }

    /**
     * Selects the sniper or arcade slider and maps it through limitSensitivity. For the same mode
     * the result equals getVerticalFactor.
     */
    public float getHorisontalFactor(boolean sniper) {
        return sniper ? getHorisontalFactorSniper() : getHorisontalFactorArcade();
    }

    public float getVerticalFactor(boolean sniper) {
        return sniper ? getVerticalFactorSniper() : getVerticalFactorArcade();
    }

    public boolean isChatEnabled() {
        return showChat.isChecked();
    }

    /**
     * isClassicSight and isNewSight read two switchers backed by one sightStyle key. A stored
     * value of 0 checks the first and 1 checks the second.
     */
    public boolean isClassicSight() {
        return sightClassic.isChecked();
    }

    public boolean isFogEnabled() {
        return fog.isChecked();
    }

    public boolean isFpsLimit() {
        return energyMode.isChecked();
    }

    public boolean isFpsVisible() {
        return showFPS.isChecked();
    }

    public boolean isGlueEnabled() {
        return glueEnable.isChecked();
    }

    public boolean isHelperModules() {
        return helperModules.isChecked();
    }

    public boolean isKillStatVisible() {
        return showKillStatistic.isChecked();
    }

    public boolean isModulesVisible() {
        return showModules.isChecked();
    }

    public boolean isNewSight() {
        return sightNew.isChecked();
    }

    public boolean isNickVisible() {
        return showNick.isChecked();
    }

    public boolean isPingVisible() {
        return showPing.isChecked();
    }

    public boolean isRatingVisible() {
        return showRating.isChecked();
    }

    public boolean isTankVisible() {
        return showTank.isChecked();
    }

    public boolean isTapEnabled() {
        return tapEnable.isChecked();
    }

    /**
     * Checks the hi option from code, passing the flags true, true, false, whereas the
     * construction-time and preset calls pass true, true, true. setLowGraphics and
     * setMediumGraphics work the same way.
     */
    public void setHiGraphics() {
        hi.setChecked(true, true, false);
    }

    /**
     * Sets energyMode from code with the same flag combination as the preset setters.
     */
    public void setLimitFPS(boolean value) {
        energyMode.setChecked(value, true, false);
    }

    public void setLowGraphics() {
        low.setChecked(true, true, false);
    }

    public void setMediumGraphics() {
        medium.setChecked(true, true, false);
    }

    /**
     * The window is built hidden; this only makes it visible and does not reload any values.
     */
    public void showOptionsDialog() {
        setVisible(true);
    }

    public void update() {
        // The arrow is shown only when the stacked groups are taller than the viewport.
        indicator.setVisible(data.getHeight() > clipRect.getHeight());
        // Moves the arrow from 0.1 to 0.9 of the panel height as scrolling runs from top to
        // bottom. With content 3 tall, a viewport 1 tall and scrollY -1, the fraction is 0.5 and
        // the arrow's top is -0.5 of the panel height; clamp keeps it within that range.
        indicator.setTop(-all.getHeight() * 0.1f -
                Geom.clamp(-clipRect.getScrollY() / (data.getHeight() - clipRect.getHeight()), 0, 1) * all.getHeight() * 0.8f);
    }

    /**
     * Linear blend from 0.1 at slider 0 to 1.5 at slider 1. For example, 0.5 gives 0.75 + 0.05 =
     * 0.8.
     */
    private float limitSensitivity(float value) {
        return value * 1.5f + (1 - value) * 0.1f;
    }

    /**
     * This method and the empty ones below are hooks that a subclass can override. They are called
     * from the control handlers after the preference is saved. Some also run during this
     * constructor, before any subclass fields are initialized.
     */
    public void onFPSChange(boolean newValue) {
    }

    public void onFPSLimitChange(boolean newValue) {
    }

    public void onGlueChange(boolean newValue) {
    }

    public void onKillStatShowChange(boolean newValue) {
    }

    /**
     * The voice hooks run only when their option becomes checked; unchecking never calls them.
     */
    public void onMicroAuto() {
    }

    public void onMicroOff() {
    }

    public void onMicroPush() {
    }

    public void onNickShowChange(boolean newValue) {
    }

    public void onPingChange(boolean newValue) {
    }

    public void onRatingShowChange(boolean newValue) {
    }

    /**
     * The sight hooks run on both checking and unchecking, and each also runs once when its box is
     * constructed.
     */
    public void onSightClassic() {
    }

    public void onSightNew() {
    }

    public void onSoundChange(boolean newValue) {
    }

    public void onSpeechToText() {
    }

    public void onTankShowChange(boolean newValue) {
    }

    /**
     * A check box bound to one boolean preference. It is loaded from the stored value, or
     * initValue when nothing is stored, and saved on every change.
     */
    class CheckBoxProperty extends CheckBoxText {

        private String propertyName;

        public CheckBoxProperty(String name, float x, float y, float width, float height, float textSize,
                                String propertyName, boolean initValue) {
            super(name, x, y, width, height, textSize);
            this.propertyName = propertyName;
            // Loads the saved state with initValue as the default and sets it on the switcher with
            // the flags true, true.
            switcher.setChecked(PiratesFightApp.getInstance().getSharedPreference().getBoolean(propertyName, initValue), true, true);
            switcher.useFiltering(true);
        }

        @Override
        public void onChange(boolean newValue) {
            // Overrides of this method in the anonymous subclasses call super first, which keeps
            // saving ahead of any side effect.
            SharedPreference.savePreferences(propertyName, newValue);
        }

        @Override
        public void setEnable(boolean enable) {
            super.setEnable(enable);
            if (switcher != null) {
                if (enable) {
                    switcher.setColor(new Color(1, 1, 1, 1));
                    text.setColor(new Color(1, 1, 1, 1));
                    text.setStrokeColor(new Color(0, 0, 0, 1));

                } else {
                    switcher.setColor(new Color(1, 1, 1, 0.3f));
                    text.setColor(new Color(1, 1, 1, 0.3f));
                    text.setStrokeColor(new Color(0, 0, 0, 0.3f));
                }
            }
        }
    }

    /**
     * An option box that stands for one value of an integer preference shared with its sibling
     * boxes. It is checked when the stored value equals thisValue, and checking it writes
     * thisValue.
     */
    class OptionBoxProperty extends CheckBoxText {
        private int thisValue;
        private String propertyName;

        public OptionBoxProperty(String name, float x, float y, float width, float height, float textSize,
                                 String propertyName, int thisValue, int initValue) {
            super(name, x, y, width, height, textSize);
            this.propertyName = propertyName;
            this.thisValue = thisValue;
            // If no box in a set has the stored value, for example when viewportScale holds 60,
            // none of them starts checked.
            switcher.setChecked(PiratesFightApp.getInstance().getSharedPreference().getInt(propertyName, initValue) == thisValue, true, true);
            switcher.useFiltering(true);
            // This calls the subclass override during construction, so preset and sight handlers
            // run before the field assignment that receives the new box. When the box is checked,
            // it also saves thisValue again.
            onChange(switcher.isChecked());
        }

        @Override
        public void onChange(boolean newValue) {
            if (newValue)
                SharedPreference.savePreferences(propertyName, thisValue);
        }

        @Override
        public void setEnable(boolean enable) {
            super.setEnable(enable);
            if (switcher != null) {
                if (enable) {
                    switcher.setColor(new Color(1, 1, 1, 1));
                    text.setColor(new Color(1, 1, 1, 1));
                    text.setStrokeColor(new Color(0, 0, 0, 1));

                } else {
                    switcher.setColor(new Color(1, 1, 1, 0.5f));
                    text.setColor(new Color(1, 1, 1, 0.3f));
                    text.setStrokeColor(new Color(0, 0, 0, 0.3f));
                }
            }
        }
    }

    /**
     * An option group that persists the position of the chosen switcher instead of a per-box
     * value. The stored value is an index in the order the switchers were added.
     */
    class PropertyGroup extends OptionGroup {
        String propertyName;
        int value;

        public PropertyGroup(String propertyName, int startValue) {
            this.propertyName = propertyName;
            value = PiratesFightApp.getInstance().getSharedPreference().getInt(propertyName, startValue);
        }

        @Override
        public void add(Switcher switcher) {
            // Checks a switcher only when its position equals the stored index. With a stored
            // value of 2, the third switcher added starts checked and the others start unchecked.
            switcher.setChecked(switchers.size() == value);
            super.add(switcher);

        }

        @Override
        public boolean onChange(Switcher switcher, boolean newValue) {
            boolean result = super.onChange(switcher, newValue);
            if (result) {
                value = switchers.indexOf(switcher);
                SharedPreference.savePreferences(propertyName, value);
            }
            return result;
        }
    }

    /**
     * A slider bound to one float preference, loaded with initValue as the default and saved
     * whenever onChange fires.
     */
    class SliderProperty extends SliderText {
        private String propertyName;

        public SliderProperty(String name, float x, float y, float width, float height, float textSize,
                              String propertyName, float initValue) {
            super(name, x, y, width, height, textSize);
            this.propertyName = propertyName;
            // Sets the slider from the stored float. Subclasses that need the loaded value applied
            // elsewhere call their own update after construction, as distanceVisible does.
            slider.setValue(PiratesFightApp.getInstance().getSharedPreference().getFloat(propertyName, initValue));
        }

        @Override
        public void onChange(float newValue) {
            // Overrides in the anonymous subclasses call super first, so the value is stored
            // before it is applied.
            SharedPreference.savePreferences(propertyName, newValue);
        }

        @Override
        public void setEnable(boolean enable) {
            super.setEnable(enable);
            if (enable) {
                text.setColor(new Color(1, 1, 1, 1));
                slider.setColor(new Color(1, 1, 1, 1));
                text.setStrokeColor(new Color(0, 0, 0, 1));
            } else {
                text.setColor(new Color(1, 1, 1, 0.3f));
                slider.setColor(new Color(1, 1, 1, 0.3f));
                text.setStrokeColor(new Color(0, 0, 0, 0.3f));
            }
        }
    }
}
