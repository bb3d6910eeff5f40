/*
 * Popup, hidden at construction, that shows the localized wrongVersion message and a touchable
 * Google Play link. Pressing the link opens the market details page for the package name taken
 * from Spring's constants.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.client.R;

public class WrongVersionDialog extends Container {
	private Text info;
	private Container linkContainer;

	public WrongVersionDialog(final Activity activity) {
		super(Atlas2.pop_up_back, 0f, 0f, GLSettings.getGLWidth(), GLSettings.getGLHeight(), false, DialogContainer.Z_INDEX + 1, BasePoint.CENTER);

		info = new Text(0f, getHeight() / 4f, activity.getString(R.string.wrongVersion), "helvetica_neue_cyr_roman.otf",
				0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
		info.setLineAlign(0.5f);
		info.setMaxLineWidth(getWidth() * 0.8f);
		info.setStrokeWidth(0f);

		final Text text = new Text(0.05f, 0f, "play.google.com", "helvetica_neue_cyr_roman.otf",
				0.1f, Color.LIGHT_BLUE, true, 0, BasePoint.CENTER);
		text.setStrokeWidth(0f);

		// The link area is exactly the size of the text and sits a quarter of the dialog height
		// below center, mirroring the message a quarter above it.
		linkContainer = new TouchableContainer(0.f, -getHeight() / 4.f, text.getWidth(), text.getHeight(), true, 1, BasePoint.CENTER) {

			@Override
			public boolean onPress(PointerInfo i) {
				// The market page opens on press, before the superclass handles it, so it launches
				// even if the touch is later cancelled.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + Spring.getInstance().getConst().PACKAGE()));
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(goToMarket);
				return super.onPress(i);
			}
		};

		linkContainer.add(text);
		linkContainer.add(
				new Image(Atlas2.google_play, -text.getWidth() / 2f, 0f, 0.2f,
						0.2f / Atlas2.google_play.aspect,
						true, 0, BasePoint.RIGHT_CENTER));

		add(info);
		add(linkContainer);

		// Added last is a touchable container twice the GL width and height, with z-index 0 below
		// the link's 1.
		add(new TouchableContainer(0f, 0f, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 0, BasePoint.CENTER));

		setVisible(false);
	}
}
