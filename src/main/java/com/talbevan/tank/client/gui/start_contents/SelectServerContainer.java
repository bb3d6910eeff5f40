/*
 * Builds a page listing four server regions as touchable rows, stacked from top to bottom and each
 * labelled with the region's localized title. Pressing a row highlights it green and saves the
 * previously stored region. It then stores the chosen region in shared preferences and asks the
 * start activity to show its wait indicator and reload. show() reads the stored region back and
 * highlights its row.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.PiratesfightActivity;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.piratesfight.client.locator.Region;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.tank.client.TankStartActivityGL;

import java.util.HashMap;
import java.util.Map;

/**
 * Окно для выбора сервера из регионов
 * Список:
 * Автоматически (нет привязки)
 * Северная Америка
 * Европа
 * СНГ
 */

public class SelectServerContainer extends Screen {
    private final static Region[] REGIONS = new Region[]{Region.AUTOMATICALLY, Region.NORTH_AMERICA, Region.EUROPE, Region.CIS};
    /**
     * Maps each region to its row so unselectedAll and show can recolour rows by region.
     */
    private Map<Region, Container> items = new HashMap<Region, Container>(REGIONS.length);
    private static final float SIZE_TEXT = 0.1f;
    private static final float PADDING = 0.005f;
    private final static float ITEM_HEIGHT = GLSettings.getGLHeight() / 4f;
    /**
     * This simplifies to 1.5 * (ITEM_HEIGHT - PADDING). With a GL height of 1, ITEM_HEIGHT is 0.25
     * and the first row's center is 0.3675, followed by 0.1125, -0.1425 and -0.3975 after each
     * 0.255 step.
     */
    private static final float TOP0 = GLSettings.getGLHeight() -
            (GLSettings.getGLHeight() * 2f - ITEM_HEIGHT * 3f + PADDING * 3) / 2f;
    /**
     * This is the loop bound over REGIONS, so it must not exceed REGIONS.length or the constructor
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final int SIZE = 4;

    /**
     * The activity must be a TankStartActivityGL, because the press handler casts it for showWait,
     * setCurrRegion and reloadActivity.
     */
    public SelectServerContainer(final PiratesfightActivity activity) {
        super(0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false,
                DialogContainer.Z_INDEX - 2, BasePoint.CENTER);

        float top = TOP0;
        for (int i = 0; i < SIZE; i++) {
            // It is captured as final so each row's press handler keeps its own region.
            final Region region = REGIONS[i];

            Container item = new TouchableContainer(Atlas2.text_back, 0f, top, GLSettings.getGLWidth()
                    * 1.25f, ITEM_HEIGHT, true, 0,
                    BasePoint.CENTER) {

                @Override
                public boolean onCancel(PointerInfo i) {
                    setColor(Color.TRANSPARENT);
                    return super.onCancel(i);
                }

                @Override
                public boolean onPress(PointerInfo i) {
                    unselectedAll();
                    setColor(Color.GREEN);
                    ((TankStartActivityGL)activity).showWait(true);
                    // The current region is read and saved as the previous one before the new one
                    // overwrites it, and null is saved when none is stored; swapping these two
                    // lines would record the new region as the previous one.
                    SharedPreference.savePreferences("rootServerPrevRegion", PiratesFightApp.getInstance().getSharedPreference().getString("rootServerRegion", null));
                    SharedPreference.savePreferences("rootServerRegion", region.name());
                    ((TankStartActivityGL)activity).setCurrRegion(Region.getTitle(region, activity.getResources()));

                    ((TankStartActivityGL)activity).reloadActivity();

                    return super.onPress(i);
                }
            };

            Text text = new Text(0f, 0f, Region.getTitle(region, activity.getResources()),
                    "helvetica_neue_cyr_light.otf",
                    SIZE_TEXT, Color.WHITE, true, 0, BasePoint.CENTER);

            text.setStrokeWidth(0f);

            item.add(text);

            top -= ITEM_HEIGHT + PADDING;
            items.put(region, item);

            add(item);
        }

        setVisible(false);
    }

    private void unselectedAll() {
        for (Container item : items.values()) {
            item.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void show() {
        Region item = Region.valOf(PiratesFightApp.getInstance().getSharedPreference()
                .getString("rootServerRegion", Region.AUTOMATICALLY.name()));
        // If the map has no row for the parsed region, nothing is highlighted.
        Container current = items.get(item);
        if (current != null) {
            current.setColor(Color.GREEN);
        }

        super.show();
    }

    /**
     * При переходе к пред. экрану всегда очищать всю историю, при клике показывать пред. экраны
     *
     * @return По умолчанию нет
     */
    @Override
    public boolean isClearHistory() {
        return false;
    }
}
