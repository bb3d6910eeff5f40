/*
 * Non-interactive label whose left-down corner sits at (-GL width, -GL height), showing the
 * localized beta text followed by Logger.versionName, 0.05 above the bottom. Unlike the
 * privacy-policy label, it keeps its initial half-width, quarter-height size.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.R;

public class VersionInfoContainer extends Container {

    private Text info;

    public VersionInfoContainer(Context context) {
        super(-GLSettings.getGLWidth(), -GLSettings.getGLHeight(), GLSettings.getGLWidth()/2f, GLSettings.getGLHeight()/4f, false,
                DialogContainer.Z_INDEX-1, BasePoint.LEFT_DOWN);

        // The leading empty string turns the CharSequence returned by getText into a String
        // concatenation.
        this.info = new Text(0f, 0.05f, "" + context.getText(R.string.open_beta) + " " + Logger.versionName,
                "helvetica_neue_cyr_roman.otf", 0.09f, Color.WHITE, true,
                0, BasePoint.LEFT_DOWN);
        this.info.setStrokeWidth(0f);

        add(info);
        setVisible(true);
    }
}
