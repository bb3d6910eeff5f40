/*
 * A modal message popup: a dimmed full-screen backdrop, a title strip and a scrolling text area,
 * hidden until shown. Each show records the wall-clock start time. process hides the popup once
 * more milliseconds than the current delay have passed, and a press on it hides it at once.
 */
package com.talbevan.tank.client.gui.start_contents;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.ScrollContainer;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

public class MessageContainer extends TouchableContainer {

	private Text info;
	/**
	 * Auto-hide time in milliseconds. show(String, long) changes it, and the timed hide in process
	 * puts it back to DELAY.
	 */
	private long delay;
	protected Container scrollData;
	private long start;
	private static final long DELAY = 2000;
	
	public MessageContainer() {
		super(Atlas2.pop_up_back, 0, 0, GLSettings.getGLWidth() * 1.5f, GLSettings.getGLHeight() * 1.5f, false,
				DialogContainer.Z_INDEX + 1, BasePoint.CENTER);

		float titleHeight = height / 4;
		float buttonHeight =  height / 7;

		add(new Container(Atlas2.pop_up_back_up, 0, height / 2, width, titleHeight, false, 0, BasePoint.TOP_CENTER));

		// A full-screen touchable child with 0.75-alpha black dims everything behind the popup.
		Container container = new TouchableContainer(Atlas2.background, 0, 0, GLSettings.getGLWidth() * 2, GLSettings.getGLHeight() * 2, false, 0, BasePoint.CENTER);
		container.setColor(new Color(0,0,0,0.75f));

		add(container);
		
		delay = DELAY;

		info = new Text(0, 0, "", "helvetica_neue_cyr_roman.otf", 0.1f, Color.WHITE, true, 1, BasePoint.CENTER);
		info.setStrokeWidth(0f);
		info.setLineAlign(0.5f);
		// Lines wrap at 80% of the popup width. The text sits in a scroll area shifted down by
		// half a button height, with a height of 0.8 of the popup minus one button height.
		info.setMaxLineWidth(width * 0.8f);
		info.setStrokeWidth(0f);

		scrollData = new Container(0, 0, width, info.getHeight(), true, 0, BasePoint.CENTER);
		ScrollContainer infoContainer = new ScrollContainer(0, -buttonHeight / 2, width, height * 0.8f - buttonHeight, true, 0, BasePoint.CENTER); 
		infoContainer.add(scrollData);
		infoContainer.setClipMode(1);
		scrollData.add(info);
		
		add(infoContainer);

		setVisible(false);
	}
	
	public void setText(String text){
		info.setText(text);
		
		// The scroll content is resized to the new text height plus 0.1, so the scroll extent
		// follows the text.
		scrollData.setHeight(info.getHeight() + 0.1f);
	}

	@Override
	public boolean onPress(PointerInfo pointer) {
		hide();
		return super.onPress(pointer);
	}

	@Override
	public void process(float delay) {
		// Compares against the field this.delay, not the parameter of the same name. For example,
		// show("x", 5000) hides after about 5 s and resets the delay, so a later show("y") waits 2
		// s. A hide by tap skips this reset.
		if (isVisible()) {
			if (System.currentTimeMillis() - start > this.delay) {
				this.delay = DELAY;
				hide();
			}
		}
	}

	public void show(String info2, long delay) {
		setText(info2);
		this.delay = delay;
		show();
		
	}

	@Override
	public void show() {
		super.show();
		start = System.currentTimeMillis();
	}
	
	public void show(String info){
		setText(info);
		show();
	}
}
