/*
 * Wraps a native Android EditText that floats over the game view. setPosition turns GL units into
 * pixel layout parameters, and show attaches the field to the activity's content using them, so
 * setPosition must come first. The Enter key and the IME Done action both call the onEnter hook,
 * and focus changes call onFocus; subclasses override these to react. hide detaches the field on
 * the UI thread and drops the keyboard.
 */
package com.talbevan.piratesfight.client.gui.android;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.Color;

public class AndroidEditText {
	
	protected EditText editText;
	protected Activity3D activity;
	protected LayoutParams layoutParams;
	
	protected boolean active = false;
	
	public AndroidEditText(Activity3D activity, float textSize, int maxLength) {
		super();
		this.activity = activity;
		
		editText = new EditText(activity.getBaseContext());
		// These flags keep the keyboard from switching to a fullscreen extract editor that would
		// cover the game.
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setMaxLines(1);
		editText.setSingleLine(true);		
		// The size is given in GL units and scaled by half the screen height in pixels. For
		// example, 0.05 on a 1080-pixel-high screen gives 27 px.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * GLSettings.getScreenHeight() / 2);
		editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        
        // A maxLength of zero or less leaves the length unlimited.
        if (maxLength > 0) {
        	editText.setFilters(new InputFilter[] {
        			new InputFilter.LengthFilter(maxLength)
			});
        }
		
		
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Key events carrying the Enter code are consumed, both down and up, and only the
				// key-up calls onEnter, so one press fires it once.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onEnter(editText.getText().toString());
					}
					return true;
				}
				return false;
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the platform's default handling of the action continue
				// after onEnter.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onEnter(editText.getText().toString());
				}
				return false;
			}
		});
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				onFocus(hasFocus);
				// Runs on every focus change and keeps the field above sibling views.
				editText.bringToFront();
			}
		});
	}	
	
	public void clear() {
		editText.getText().clear();
	}	
	
	/**
	 * Hides the keyboard through the field's window token, then drops focus. This touches views,
	 * which is why hide runs it on the UI thread.
	 */
	public void clearFocus() {
		InputMethodManager imm = (InputMethodManager)
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
		active = false;
	}
	
	public String getText() {
		return editText.getText().toString();
	}
	
	public void hide() {
		// View changes must run on the UI thread. Once the field is removed, the next show adds it
		// again.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ViewGroup parent = (ViewGroup) editText.getParent();
				
				if (parent != null) {
					parent.removeView(editText);
				}
				
				clearFocus();				
			}
		});
	}
	
	/**
	 * Reads focus from the view itself, not from the active field.
	 */
	public boolean isActive() {		
		return editText.isFocused();
	}
	
	/**
	 * Hook for subclasses. It receives the current text on Enter key-up or on the Done action.
	 */
	protected void onEnter(String text) {}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return editText.onKeyDown(keyCode, event);
	}
	
	public void onFocus(boolean isFocused) {}
	
	/**
	 * SHOW_FORCED opens the soft keyboard even without a direct touch on the field.
	 */
	public void requestFocus() {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager)
				activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		active = true;
	}
	
	public void setColor(Color color) {
		editText.setTextColor(color.getIntValue());
	}
	
	public void setHint(String hint) {
		editText.setHint(hint);
	}
	
	public void setPosition(float x, float y, float width, float height, int gravity) {
		
		// Each value is divided by twice the GL extent and then multiplied by the screen pixels.
		// With GL width 1, x 0.5 and a 1080-pixel-wide screen, the left margin is 0.25 × 1080 =
		// 270 px. A width or height of zero or less becomes WRAP_CONTENT.
		x = x / GLSettings.getGLWidth() / 2;
		y = y / GLSettings.getGLHeight() / 2;
		width = width / GLSettings.getGLWidth() / 2;
		height = height / GLSettings.getGLHeight() / 2;
		
		layoutParams = new LayoutParams(
				width > 0 ? (int) (GLSettings.getScreenWidth() * width) : LayoutParams.WRAP_CONTENT, 
				height > 0 ? (int) (GLSettings.getScreenHeight() * height) : LayoutParams.WRAP_CONTENT);
		
		layoutParams.leftMargin = (int) (x * GLSettings.getScreenWidth());
		layoutParams.topMargin = (int) (GLSettings.getScreenHeight() * y);
		layoutParams.bottomMargin = 0;
		layoutParams.rightMargin = 0;
		layoutParams.gravity = gravity;				
		editText.setLayoutParams(layoutParams);
	}
	
	public void setPosition(float x, float y, float width, float height) {
		setPosition(x ,y , width, height, Gravity.LEFT | Gravity.TOP);
	}
	
	public void show() {	
		// Attaches the field only if it has no parent, so calling show again leaves it in place.
		if (editText.getParent() == null) {
			activity.addContentView(editText, layoutParams);
			editText.setLayoutParams(layoutParams);
		}
	}
}
