/*
 * A restyled version of the base dialog. It adds a header strip and a full-screen dark overlay,
 * moves and enlarges the title, and switches fonts. Both buttons are resized to 40% of the dialog
 * width and 20% of its height, and they get new textures. The yes and no labels are reset in upper
 * case. Every change acts on fields the base constructor has already created, so nothing here can
 * run before super.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

public class DialogContainerNew extends DialogContainer {

	public DialogContainerNew(Atlas.Item textureBack, Atlas.Item textureMain,
			Activity App, float top, float width, String messageText, String messageYesText,
			String messageNoText) {
		super(textureBack, textureMain, App, top, width, messageText, messageYesText, messageNoText);
		
		add(new Container(Atlas2.pop_up_back_up, 0, getHeight() / 2, getWidth(), getHeight() / 4, false, 0, BasePoint.TOP_CENTER));
		
		// A touchable container twice the GL width and height, so the overlay spans the same
		// doubled area used for the screen sizes.
		Container backgroundContainer = new TouchableContainer(Atlas2.background, 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 0, BasePoint.CENTER);
		add(backgroundContainer);
		// Black at 75% opacity dims whatever lies behind the dialog.
		backgroundContainer.setColor(new Color(0, 0, 0, 0.75f));
		
		// Moves the title to one sixth of the height above centre, below the header strip.
		textTitle.setTop(getHeight() / 6);

		buttonYes.setBasePoint(BasePoint.CENTER);
		buttonNo.setBasePoint(BasePoint.CENTER);

		textTitle.setSize(0.13f);
		textTitle.setFont("helvetica_neue_cyr_bold.otf");
		textYes.setFont("helvetica_neue_cyr_medium.otf");
		textNo.setFont("helvetica_neue_cyr_medium.otf");

		textYes.setBasePoint(BasePoint.CENTER_SHIFT_UP2);
		textNo.setBasePoint(BasePoint.CENTER_SHIFT_UP2);

		buttonYes.setWidth(getWidth() * 0.4f);
		buttonNo.setWidth(getWidth() * 0.4f);

		buttonYes.setHeight(getHeight() * 0.2f);
		buttonNo.setHeight(getHeight() * 0.2f);

		buttonYes.setTexture(Atlas2.btn_new_acc);
		buttonNo.setTexture(Atlas2.btn_enter);

		textYes.setStrokeColor(new Color(0,0,0,40));
		textNo.setStrokeColor(new Color(0,0,0,40));

		textYes.setStrokeWidth(0.08f);
		textNo.setStrokeWidth(0.08f);

		// Labels are rewritten only when their text is given; with null, the base dialog's label
		// stays unchanged.
		if (messageYesText != null) {
			textYes.setText(messageYesText.toUpperCase());
		}

		if (messageNoText != null) {
			textNo.setText(messageNoText.toUpperCase());
		}
	}

}
