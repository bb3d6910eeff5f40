/*
 * A password field that masks its text with asterisks and briefly reveals the last typed
 * character. Each text change redraws the mask with the last character visible and records the
 * time. process then redraws it fully masked once 500 ms have passed. The Android EditText is set
 * to password input, so the real text stays in the edit control while inputText shows only the
 * mask.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;
import android.text.InputType;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;

import java.util.Arrays;

public class EditPasswordContainer extends EditTextContainer {

	/**
	 * Length at the last redraw. It lets fillStars tell a deletion from typing, so deleting never
	 * reveals a character.
	 */
	private int lastLength = 0;
	private long lastChange;
	private boolean needHideLastChar;

	public EditPasswordContainer(Activity context, float top, int type, Atlas.Item back, float currentFont, float windowWidth,
                                 float gluWindowHeight, float scene_scale, boolean fBack, int line_number,
                                 BasePoint basePoint) {
		super(context, top, type, back, currentFont, windowWidth, gluWindowHeight, scene_scale, fBack, line_number,
                basePoint);
	}
	
	private void fillStars(boolean showLastChar) {
		String text = getText();
		int l = text.length();
		
		char[] array = new char[l];
		Arrays.fill(array,'*');
		
		// briefly reveal the last typed character
		if (showLastChar && l > 0 && l >= lastLength) {
			array[l - 1] = text.charAt(l - 1);
		}

		inputText.setText(new String(array));
		lastLength = l;
	}
	
	@Override
	protected void createAndroidEditText(float currentFont, int line_number) {
		super.createAndroidEditText(currentFont, line_number);
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	protected void onTextChanged() {
		fillStars(true);
		lastChange = System.currentTimeMillis();
		needHideLastChar = true;
		// Realigns after the displayed mask changes length.
		super.realign();
	}
	
	@Override
	public void process(float deltaTime) {
		super.process(deltaTime);
		
		// Only a visible field is re-masked, so a hidden field keeps showing the last character
		// until it is visible again.
		if (isVisible()) {
			if (needHideLastChar && (System.currentTimeMillis() - lastChange) > 500) {
				fillStars(false);
				needHideLastChar = false;
			}
		}
	}
}
