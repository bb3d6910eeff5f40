/*
 * Shows a parchment message box anchored at its bottom-left corner, with the message text centred
 * near the top and two buttons below it. Releasing the left button calls onAccept and the right
 * one onDismiss, both empty hooks for subclasses to override.
 */
package com.talbevan.piratesfight.client.gui;

public class MsgBox2d extends TouchableContainer {

	public static final String FONT_NAME = "comic.ttf";

	public MsgBox2d(float left, float top, float width, float height, boolean touchEnabled, int layer, String text,
			String acceptText, String cancelText) {
		super(left, top, width, height, touchEnabled, layer, BasePoint.LEFT_DOWN);
		add(new Image("#/res/drawable/info_papirus.png", 0, 0, width, height, true, 0, BasePoint.LEFT_DOWN));
		// The text is centred at 70% of the height and wrapped at 85% of the box width.
		Text t = new Text(width * 0.5f, height * 0.7f, text, FONT_NAME, 0.15f, Color.BLACK, true, 1, BasePoint.CENTER);
		t.setMaxLineWidth(width * 0.85f);
		add(t);
		Container b;
		// Buttons are centred at 30% and 70% of the width, each 30% wide; a box 2 wide puts them
		// at x 0.6 and 1.4.
		b = new Button2d(width * 0.3f, height * 0.35f, width * 0.3f, height*0.3f, true, 1, BasePoint.CENTER,
				"battle/btn_move.png", "battle/btn_move_selected.png") {
			@Override
			public boolean onUp(PointerInfo pointer) {
				// The hook runs before the button's own release handling.
				onAccept();
				return super.onUp(pointer);
			}
		};
		b.add(new Text(0, 0, acceptText, FONT_NAME, 0.25f, Color.BLACK, true, 3, BasePoint.CENTER));
		add(b);
		b = new Button2d(width * 0.7f, height * 0.35f, width * 0.3f, height*0.3f, true, 1, BasePoint.CENTER,
				"battle/btn_move.png", "battle/btn_move_selected.png") {

			@Override
			public boolean onUp(PointerInfo pointer) {
				onDismiss();
				return super.onUp(pointer);
			}
		};
		b.add(new Text(0, 0, cancelText, FONT_NAME, 0.25f, Color.BLACK, true, 3, BasePoint.CENTER));
		add(b);
	}
	
	public void onAccept() {
		
	}
	
	public void onDismiss() {
		
	}
	
	
}
