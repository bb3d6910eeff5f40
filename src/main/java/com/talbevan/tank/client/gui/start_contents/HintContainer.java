/*
 * Shows a full-width plate at the top of the GL area holding one random hint, and replaces it once
 * enough tick has built up while the plate is visible. Players at level 1, or with no client data
 * yet, get hints from the level-one list; all others get them from the general list.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.client.ClientData;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.client.R;

import java.util.Random;

/**
 * 定时轮换显示的游戏提示
 */
public class HintContainer extends Container {

    /**
     * Compared against summed process ticks, not wall time.
     */
    private static float UPDATE_INTERVAL = 10000;
    /**
     * A quarter of the GL height; the constructor centres the plate at GL height minus half of
     * this, so its top edge sits at the GL height.
     */
    private static float HEIGHT  = GLSettings.getGLHeight() / 4;
    private int currentTime;
    /**
     * Only ever set to 0, so the elapsed time is simply currentTime.
     */
    private int updateTime;
    private static final int[] HINT_IDS = {
            R.string.hint1_level1,
            R.string.hint2_level1,
            R.string.hint3_level1,
            R.string.hint4_level1,
            R.string.hint5_level1,
            R.string.hint6_level1,
            R.string.hint7_level1,
            R.string.hint8_level1,
            R.string.hint9_level1,
            R.string.hint10_level1,
            R.string.hint11_level1,
            R.string.hint12_level1,
            R.string.hint13_level1,
    };
    private static final int[] HINT_IDS2 = {
            R.string.hint1,
            R.string.hint2,
            R.string.hint3,
            R.string.hint4,
            R.string.hint5,
            R.string.hint6,
            R.string.hint7,
            R.string.hint8,
            R.string.hint9,
            R.string.hint10,
            R.string.hint11,
            R.string.hint12,
            R.string.hint13,
            R.string.hint14,
            R.string.hint15,
            R.string.hint16,
    };
    private Random random = new Random();
    private Text info;
    private Context context;

    public HintContainer(Context context) {
        super(Atlas2.up_plate, 0, GLSettings.getGLHeight()-HEIGHT/2, GLSettings.getGLWidth() * 2, HEIGHT, false, DialogContainer.Z_INDEX - 1, BasePoint.CENTER);
        // Must be set before info is built, since generateHint reads resources through it.
        this.context = context;
        info = new Text(0, 0.02f, generateHint(), "helvetica_neue_cyr_roman.otf", 0.08f, Color.WHITE, true, 0, BasePoint.CENTER);
        info.setStrokeWidth(0);
        // Lines are centred and wrap at the plate's width.
        info.setLineAlign(0.5f);
        info.setMaxLineWidth(getWidth());

        add(info);

        setVisible(true);
    }

    @Override
    public void process(float tick) {
        if(isVisible()) {
            // With ticks of 16, the 626th call brings currentTime to 10016, which passes 10000,
            // and a new hint is picked.
            currentTime += tick;
            if (currentTime - updateTime > UPDATE_INTERVAL) {
                // Both counters restart from 0; the random pick may repeat the hint already shown.
                updateTime = currentTime = 0;
                info.setText(generateHint());
            }
        }
    }

    /**
     * 随机产生提示信息（一般提示和部分新手提示）
     */
    private String generateHint() {
        ClientData clientData = PiratesFightApp.getInstance().getClientData();
        //没有玩家数据或是新手时只显示新手提示
        if(clientData == null || clientData.getLevel() == 1) {
            // nextInt(length) gives each index from 0 to length-1 with equal chance.
            return context.getResources().getString(HINT_IDS[random.nextInt(HINT_IDS.length)]);
        }else {
            return context.getResources().getString(HINT_IDS2[random.nextInt(HINT_IDS2.length)]);
        }
    }
}
