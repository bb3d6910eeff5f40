/*
 * Shows the localized privacy-policy label as a touchable text in a container whose right-down
 * corner sits at (GL width, -GL height). A press dims the text to half alpha and a cancel restores
 * full alpha. A release restores full alpha and opens the host joined with the policy path through
 * an ACTION_VIEW intent.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.client.R;

public class PrivacyPolicyContainer extends TouchableContainer {

	private Text info;

	public PrivacyPolicyContainer(Context context) {
		super(GLSettings.getGLWidth(), -GLSettings.getGLHeight(), GLSettings.getGLWidth()/2f, GLSettings.getGLHeight()/4f, false,
				DialogContainer.Z_INDEX-1, BasePoint.RIGHT_DOWN);

		this.info = new Text(0f, 0.05f, context.getString(R.string.privacy_policy),
				"helvetica_neue_cyr_roman.otf", 0.09f, Color.WHITE, true,
				0, BasePoint.RIGHT_DOWN);
		this.info.setStrokeWidth(0f);

		add(info);
		setVisible(true);

		// The initial half-width, quarter-height size is replaced by the text's measured size,
		// with 0.05 added to the height to cover the text's 0.05 upward offset.
		setWidth(info.getWidth());
		setHeight(info.getHeight() + 0.05f);
		this.context = context;
	}

	Context context;

	@Override
	public boolean onCancel(PointerInfo i) {
		this.info.setColor(new Color(1f, 1f, 1f, 1f));
		return super.onCancel(i);
	}

	@Override
	public boolean onPress(PointerInfo i) {
		this.info.setColor(new Color(1f, 1f, 1f, 0.5f));
		return super.onPress(i);
	}

	@Override
	public boolean onUp(PointerInfo i) {
		this.info.setColor(new Color(1f, 1f, 1f, 1f));
		String link = WebClient.getHost()
				+ context.getString(R.string.privacy_policy_link);
		if (link != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			// NEW_TASK lets startActivity succeed when the stored Context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		// The release is consumed here without passing it to the superclass onUp.
		return true;
	}
}
