/*
 * A pickable textured rectangle that acts as a touch button: it sizes and places itself from the
 * config's Measure, can carry an image child and a centered text label, and swaps between base,
 * touched and disabled textures. Touch handling starts only once setButtonListener registers a
 * ButtonControl with the shared Interface. That control's callback updates the pressed look and
 * forwards down, up and cancel to the listener while enabled.
 */
package com.talbevan.casinosdk.activity.slot.rects.control;

import android.util.Log;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.input.ButtonControl;
import com.rensabex.input.Interface;
import com.rensabex.input.TouchEventHandler;
import com.talbevan.casinosdk.activity.slot.rects.Measure;

public class Button extends Rect2d {

	private Interface anInterface;
	private boolean enable = true;
	private ButtonConfig buttonConfig;

	private boolean pressed;
	private TextObject buttonTextObject;

	public Button(Interface anInterface, ButtonConfig buttonConfig) {
		this.anInterface = anInterface;
		this.buttonConfig = buttonConfig;

		setPickable(true);
		setMode(1);

		Measure measure = buttonConfig.getMeasure();
		// The config must supply a Measure and button textures; both are dereferenced here without
		// a null check.
		measure(measure.getLeft(), measure.getTop(), measure.getRight(),measure.getBottom(), measure.getPositionZ());
		setTexture(buttonConfig.getButtonTextures().getBase());

		setPressed(false);

		String imageTextureSrc = buttonConfig.getImageTextureSrc();

		if(imageTextureSrc != null) {
			Rect2d image = new Rect2d();
			image.setTexture(imageTextureSrc);
			image.setMode(1);

			// When an image texture is given, an image Measure is required as well.
			buttonConfig.getImageMeasure().measure(image);

			addChild(image);
		}

		ButtonText buttonText = buttonConfig.getButtonText();
		if(buttonText != null) {
			buttonTextObject = new TextObject();
			buttonTextObject.setMode(1);
			buttonTextObject.setFont("arialbd.ttf");
			buttonTextObject.setSize(buttonText.getSize());
			buttonTextObject.setBasePoint(0.5f,0.4f);
			buttonTextObject.setPosition(getWidth()*0.5f,getHeight()*0.5f, - 0.1f);
			buttonTextObject.setText(buttonText.getText());
			addChild(buttonTextObject);
		}

	}

	/**
	 * Measure edges use y growing upward, so top is above bottom. Example: left 10, top 40, right
	 * 60, bottom 20 gives a 50 by 20 button positioned at (10, 20).
	 */
	protected void measure(float left, float top, float right, float bottom, float positionZ) {
		setWidth(right - left);
		setHeight(top - bottom);
		setBasePoint(0, 0);
		setPosition(left, bottom, positionZ);
	}

	public void setButtonListener(final ButtonListener buttonListener) {
		ButtonControl buttonControl = new ButtonControl();
		buttonControl.setCallback(new TouchEventHandler() {
			@Override
			public void onEvent(int nativePtr, int id, int action, float x, float y) {
				Log.i("CSN/touch", "Button.onEvent");
				if(enable) {
					// Action codes follow the listener calls: 0 down, 1 up, 2 move, 3 cancel, and
					// other codes are ignored. While disabled, every event is dropped and the
					// pressed look is left as it is.
					switch (action) {
						case 3:
							setPressed(false);
							buttonListener.onTouchCancel(nativePtr, id, x, y);
							break;
						case 0:
							setPressed(true);
							buttonListener.onTouchDown(nativePtr, id, x, y);
							break;
						case 2:
							// A move only restyles the button by whether the point still lies
							// inside its own width and height bounds. Up is still reported to the
							// listener wherever the finger ends.
							setPressed(x>=0 && x<=getWidth() && y>=0 && y<=getHeight());
							//Do not process move
							break;
						case 1:
							setPressed(false);
							buttonListener.onTouchUp(nativePtr, id, x, y);
							break;
					}
				}
			}
		});
		buttonControl.setTarget(this);
		anInterface.addControl(buttonControl);
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		if (enable) {
			setTexture(buttonConfig.getButtonTextures().getBase());
		} else {
			setTexture(buttonConfig.getButtonTextures().getDisable());
		}
	}

	/**
	 * Acts only on a change, so repeated move events don't reset textures; the pressed state
	 * halves the label's alpha.
	 */
	private void setPressed(boolean pressed) {
		if(this.pressed != pressed) {
			this.pressed = pressed;

			if(pressed) {
				setTexture(buttonConfig.getButtonTextures().getTouched());
			} else {
				setTexture(buttonConfig.getButtonTextures().getBase());
			}

			if(buttonTextObject != null) {
				if(pressed) {
					buttonTextObject.setColor(1.0f,1.0f,1.0f,0.5f);
				} else {
					buttonTextObject.setColor(1.0f,1.0f,1.0f,1.0f);
				}
			}

		}
	}
}
