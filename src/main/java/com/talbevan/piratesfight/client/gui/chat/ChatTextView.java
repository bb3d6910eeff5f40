/*
 * Shows chat text on a textured background rectangle added to the given interface. The text object
 * is a child of the background and both are anchored at top centre, so moving or hiding the
 * background carries the text with it. setText only changes the text. invalidate must be called
 * afterwards for the background to grow to fit taller text.
 */
package com.talbevan.piratesfight.client.gui.chat;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.rensabex.input.Interface;

public class ChatTextView {

	private Interface userInterface;
	private Rect2d background;
	private TextObject textObject;
	private float backgroundWidth;
	private float backgroundHeight;
	private float textZ;
	private String text;

	public ChatTextView(Interface userInterface, float width, float height,
			float zBack, float minimumLocationTop, float textZ, float textSize) {

		this.userInterface = userInterface;
		this.backgroundWidth = width;
		this.backgroundHeight = height;
		this.textZ = textZ;

		background = new Rect2d();
		background.setMode(1);

		background.setTextureCoords(0f, 0f, 1f, 1f);
		background.setPickable(false);
		background.transformByParent(false);
		// The first height adds textZ because the text sits textZ below the background's top edge.
		// The stored backgroundHeight does not include this extra.
		background.setSize(width, height
				+ textZ);
		background.setBasePoint(0.5f, 1f);

		background.setPosition(0f, -minimumLocationTop, -2f);
		background.setTexture("battle/chat_text_location.png");
		userInterface.addChild(background);

		textObject = new TextObject();
		textObject.setFont("arial.ttf");
		textObject.setColor(1f, 1f, 1f, 1f);
		textObject.setMode(1);
		textObject.setPickable(false);
		textObject.setPosition(0f, -textZ, zBack);
		textObject.setSize(textSize);
		textObject.setBasePoint(0.5f, 1f);
		// Lines wrap at 90% of the GL width.
		textObject.setMaxLineWidth(GLSettings.getGLWidth() * 0.9f);

		background.addChild(textObject);
	}

	public String getText() {
		return text;
	}

	public void invalidate() {
		// The background only grows and never shrinks. For example, with backgroundHeight 0.2,
		// textZ 0.05 and text height 0.3, it becomes 0.36.
		if (textObject.getHeight() > backgroundHeight){
			backgroundHeight = textObject.getHeight() + textZ + 0.01f;			
			background.setSize(backgroundWidth, backgroundHeight);
		}
	}

	public void setHeight(float value){
		// The value is negated because the background is anchored at its top and higher values
		// should place it further down.
		background.setPositionY(-value);
	}
	
	public void setText(String text) {
		this.text = text;
		textObject.setText(text);
	}

	public void setVisible(boolean value) {
		background.setVisible(value);
	}
}
