package com.talbevan.tank.client.gui.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.tank.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertiesWindowTest {

	@Test
	public void theLowPresetTurnsTheGraphicsOffAndIsKept() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PropertiesWindow window = new PropertiesWindow(activity, 300, false, Atlas.base_back, false);
		assertTrue(window.isFogEnabled());
		CheckBoxText low = row(window, activity.getString(R.string.properties_low));
		low.onPress(new PointerInfo(0));
		low.onUp(new PointerInfo(0));
		assertFalse(window.isFogEnabled());
		assertEquals(2, PiratesFightApp.getInstance().getSharedPreference().getInt("graphicsQuality", -1));
		assertFalse(PiratesFightApp.getInstance().getSharedPreference().getBoolean("fog", true));
	}

	private static CheckBoxText row(Container container, String label) {
		for (Component child : container.getChildren()) {
			if (child instanceof Text && container instanceof CheckBoxText && label.equals(((Text) child).getText())) {
				return (CheckBoxText) container;
			}
			if (child instanceof Container) {
				CheckBoxText found = row((Container) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
