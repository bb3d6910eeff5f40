/*
 * Inflates every layout resource the app declares under the theme from its manifest, so a layout
 * whose attributes need that theme fails here by name.
 */
package com.talbevan.tank.client;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int theme = app.getApplicationInfo().theme;
        // A zero theme id would mean no theme is set, and inflation would lack the theme's
        // attributes.
        assertNotEquals(0, theme);
        Context context = new ContextThemeWrapper(app, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each public static field of R.layout is a layout id, read with getInt(null). Inflating
        // into a FrameLayout parent without attaching still gives the root parent layout params.
        for (Field layout : R.layout.class.getFields()) {
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), new FrameLayout(context), false));
        }
    }
}
