/*
 * Draws a one-line text field in the GL scene, while a hidden native Android EditText placed over
 * the same area takes the real keyboard input. The constructor posts the build of the native view
 * to the UI thread. create() attaches it to the activity's content, and requestFocus() focuses it
 * and opens the soft keyboard; a press on the inner touch container calls both, in that order.
 * Each native text change is copied into the drawn inputText, and the drawn caret is moved after
 * it. process(), called with a tick, switches the hint, flips clipping so the end of long text
 * stays visible, and blinks the caret. Every call that touches the native view is queued through
 * runOnUiThread when it comes from another thread.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;

public class EditTextContainer extends Container {

    /**
     * Assigned only inside the UI-thread task posted by the constructor, so getText, isFocused,
     * onKeyDown and process need that task to have run first.
     */
    protected EditText editText;
    /**
     * Pixel placement built by setPosition; create() passes the same object when it attaches the
     * view.
     */
    protected FrameLayout.LayoutParams layoutParams;
    protected Activity activity;
    protected Text title;
    protected Text hint;
    /**
     * Mirrors the native text for drawing; the native text itself is transparent.
     */
    protected Text inputText;
    /**
     * A "|" Text that acts as the visible caret.
     */
    protected Text inputArrow;
    protected TouchableContainer editContainer;//для select
    /**
     * Width of the visible input window, half the container width; once the drawn text reaches it,
     * process flips the text to right anchoring.
     */
    protected float clipWidth;
    protected boolean active = false;	//есть ли фокус ввода

    public EditTextContainer(final Activity activity, final float textHeight, final int maxNumberOfCharacters, Atlas.Item atlasItem,
                             float x, float y, float width, float height, boolean touchable, int zOrder, BasePoint point) {
        super(atlasItem, x, y, width, height, touchable, zOrder, point);

        // Full-size touch target centred in the container. Both UI-thread tasks it posts run in
        // order, so the native view is attached before it asks for focus.
        editContainer = new TouchableContainer(0, 0, width, height, true, 0, BasePoint.CENTER) {
            @Override
            public boolean onPress(PointerInfo info) {
                EditTextContainer.this.create();
                EditTextContainer.this.requestFocus();
                return true;
            }

        };

        // Right-aligned a third of the width left of centre, so the title ends just before the
        // input column, which starts a quarter of the width left of centre. It stays hidden until
        // setTitle is called.
        title = new Text(-getWidth() / 3, 0, "", "helvetica_neue_cyr_roman.otf", textHeight, Color.WHITE, true, 1, BasePoint.RIGHT_CENTER);
        title.setStrokeColor(new Color(0, 0, 0, 140));

        inputText = new Text(-getWidth() / 4, 0, "", "helvetica_neue_cyr_light.otf", textHeight, Color.WHITE, true, 1, BasePoint.LEFT_CENTER);
        inputText.setStrokeWidth(0);
        // z-order 2 keeps the caret above the texts at 1; it starts at the same left edge as the
        // empty input text.
        inputArrow = new Text(-getWidth() / 4, 0, "|", "helvetica_neue_cyr_light.otf", textHeight, Color.WHITE, true, 2, BasePoint.LEFT_CENTER);
        inputArrow.setStrokeWidth(0);

        //установка ширины области ввода и режима обрезки
        clipWidth = this.getWidth() * 0.5f;
        // Must follow the clipWidth assignment because the clip window is built from it; for a
        // container width of 2, clipWidth is 1 and the text starts at x = -0.5.
        updateClipMode(BasePoint.LEFT_CENTER);

        // Smaller (80%) grey hint at the input's left edge; process shows it only while the drawn
        // input is empty.
        hint = new Text(-getWidth() / 4, 0, "", "helvetica_neue_cyr_light.otf", textHeight * 0.8f, Color.GRAY, true, 1, BasePoint.LEFT_CENTER);
        hint.setStrokeColor(new Color(0, 0, 0, 100));
        hint.setVisible(false);

        editContainer.add(title);
        editContainer.add(inputText);
        editContainer.add(inputArrow);
        editContainer.add(hint);

        title.setVisible(false);

        add(editContainer);

        // Set before the UI task below runs, since createAndroidEditText builds the view with this
        // activity.
        this.activity = activity;

        //android edittext init
        activity.runOnUiThread(new Runnable() {
            public void run() {
                createAndroidEditText(textHeight, maxNumberOfCharacters);
            }
        });
    }

    /**
     * Turns a GL rectangle into pixel layout params: each value is divided by the GL extent and
     * then by 2, then scaled by the screen size. For example, with GL width 1 and screen width
     * 1000, a width of 2 gives 2/1/2 = 1, which is 1000 px. A width or height that is not positive
     * falls back to WRAP_CONTENT.
     */
    private void setPosition(float x, float y, float width, float height) {
        //convert coordinates GLCoord to Display (androidCoord)
        float modifiedX = x / GLSettings.getGLWidth() / 2;
        float modifiedY = y / GLSettings.getGLHeight() / 2;
        float modifiedWidth = width / GLSettings.getGLWidth() / 2;
        float modifiedHeight = height / GLSettings.getGLHeight() / 2;

        layoutParams = new FrameLayout.LayoutParams(
                (modifiedWidth > 0 ? (int) (GLSettings.getScreenWidth() * modifiedWidth) : FrameLayout.LayoutParams.WRAP_CONTENT),
                (modifiedHeight > 0 ? (int) (GLSettings.getScreenHeight() * modifiedHeight) : FrameLayout.LayoutParams.WRAP_CONTENT));
        layoutParams.leftMargin = (int) (GLSettings.getScreenWidth() * modifiedX);
        layoutParams.topMargin = (int) (GLSettings.getScreenHeight() * modifiedY);
        layoutParams.bottomMargin = -20;
        layoutParams.rightMargin = 0;
        layoutParams.gravity = Gravity.CENTER;

        // setPosition is called only from createAndroidEditText, after editText has been created.
        editText.setLayoutParams(layoutParams);
    }

    /**
     * LEFT_CENTER anchors the text's left edge a quarter width left of centre and keeps its first
     * clipWidth. RIGHT_CENTER anchors its right edge a quarter width right of centre and keeps its
     * last clipWidth, so the newest characters stay in view. With width 2, both windows span -0.5
     * to 0.5. Other base points change only the base point.
     */
    private void updateClipMode(BasePoint point) {
        inputText.setBasePoint(point);
        switch (point) {
            case RIGHT_CENTER:
                inputText.setCustomClip(-1 * clipWidth, -1, 0, 1);
                inputText.setLeft(this.getWidth() / 4);
                break;
            case LEFT_CENTER:
                inputText.setCustomClip(0, -1, clipWidth, 1);
                inputText.setLeft(-this.getWidth() / 4);
                break;
        }
    }

    public void clear() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Clearing the Editable fires the TextWatcher, which empties the drawn inputText
                // as well.
                editText.getText().clear();
            }
        });
    }

    public void clearFocus() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                editText.clearFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the view's window token; active is reset on the
                // UI thread, after the focus is gone.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                active = false;
            }
        });
    }

    public void create() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Adds the view only when it has no parent, so repeated presses and show() calls
                // never attach a second copy; after removeAndroidEditText, the next call attaches
                // it again.
                if (editText.getParent() == null) {
                    activity.addContentView(editText, layoutParams);
                    editText.setLayoutParams(layoutParams);
                }
            }
        });
    }

    protected void createAndroidEditText(float textHeight, int maxNumberOfCharacters) {
        editText = new EditText(activity.getBaseContext()) {
            // Any cursor or selection move away from the end is moved back to the end, so typing
            // always goes where realign puts the drawn caret.
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                CharSequence text = getText();
                if (text != null) {
                    if (selStart != text.length() || selEnd != text.length()) {
                        // keep the cursor at the end of the text
                        setSelection(text.length(), text.length());
                        return;
                    }
                }
            }
        };

        // Every change, whether from typing, setText, clear or a filter, reaches onTextChanged;
        // this is the only path that keeps the drawn text in step.
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditTextContainer.this.onTextChanged();
            }

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        //设置输入法选项
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // In single-line mode Enter is not a newline, so it reaches the key and editor-action
        // listeners below as onEnter.
        editText.setMaxLines(1);
        editText.setSingleLine(true);

        //设置字体高度
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GLSettings.getScreenHeight() * textHeight / 2);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // No cursor, transparent text and transparent background keep the native view invisible
        // while it still takes input; only the GL texts show.
        editText.setCursorVisible(false);
        editText.setTextColor(0); //hide native
        editText.setBackgroundColor(0);
        // Lays the native view over the container, using -top as y and the container's own size.
        this.setPosition(0, -top, this.width, this.height);
        // Colours only the drawn text; the native text stays at colour 0.
        this.setTextColor(Color.WHITE);

        //限制最大输入长度
        if (maxNumberOfCharacters > 0)
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxNumberOfCharacters)
            });

        // Consumes every Enter key event and passes the current text to onEnter; other keys go on
        // to the view.
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    EditTextContainer.this.onEnter(editText.getText().toString());
                    return true;
                } else return false;
            }
        });

        // IME Done also calls onEnter, but returns false so the default Done handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    EditTextContainer.this.onEnter(editText.getText().toString());
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                EditTextContainer.this.onFocus(hasFocus);
            }
        });

        // Returning false from onCreateActionMode stops the copy/paste bar from starting; together
        // with the non-selectable and non-long-clickable settings below, this keeps the selection
        // fixed at the end.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(android.view.ActionMode mode) {
            }

            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }
        });
        editText.setTextIsSelectable(false);
        editText.setLongClickable(false);
        // Turns off keyboard suggestions.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * 获取编辑框中的编辑内容
     */
    public String getText() {
        // Reads the native view directly, so it returns what was typed even before the drawn text
        // has been refreshed.
        return editText.getText().toString();
    }

    /**
     * Set true by requestFocus and false by clearFocus, both on the UI thread; focus changes from
     * other sources do not change it.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isFocused() {
        return editText.isFocused();
    }

    public void onFocus(boolean isFocused) {
        // Called from the focus listener on the UI thread: green tint while focused, transparent
        // otherwise.
        setColor(isFocused ? Color.GREEN : Color.TRANSPARENT);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes key events the caller routes here into the native view.
        return editText.onKeyDown(keyCode, event);
    }

    protected void onTextChanged() {
        inputText.setText(getText());
        // realign must run after setText, because the caret position depends on the new text
        // width.
        realign();
    }

    /**
     * Tick accumulated since the caret last toggled.
     */
    private float lasChangeArrow;
    /**
     * The caret flips once the accumulated tick passes 500; with ticks of 16, it flips on the 32nd
     * call (512).
     */
    private final static float arrowBlinkTick = 500;

    @Override
    public void process(float tick) {
        if (isVisible()) {
            String text = inputText.getText();
            // The hint shows only while the drawn text is null or empty.
            if (text != null && text.length() > 0) {
                hint.setVisible(false);
            } else {
                hint.setVisible(true);
            }
            // The base-point checks make each flip happen once per crossing of clipWidth, not
            // every frame.
            if (inputText.getWidth() >= this.clipWidth && BasePoint.RIGHT_CENTER != inputText.getBasePoint()) {
                updateClipMode(BasePoint.RIGHT_CENTER);
            }
            else if (inputText.getWidth() < this.clipWidth && BasePoint.LEFT_CENTER != inputText.getBasePoint()) {
                updateClipMode(BasePoint.LEFT_CENTER);
            }

            // Blinks only while the native view is focused and on screen; otherwise the caret is
            // hidden, and the counter keeps its value.
            if (editText.isFocused() && editText.isShown()) {
                lasChangeArrow += tick;
                if (lasChangeArrow > arrowBlinkTick) {
                    lasChangeArrow = 0;
                    inputArrow.setVisible(!inputArrow.isVisible());
                }
            } else if (!editText.isFocused() || !editText.isShown()) {
                if (inputArrow.isVisible())
                    inputArrow.setVisible(false);
            }
        }
    }

    /**
     * With LEFT_CENTER the caret goes at the left edge plus the text width, right after the last
     * character. With RIGHT_CENTER, getLeft is the right anchor, where the text ends (0.5 for
     * width 2).
     */
    protected void realign() {
        switch (inputText.getBasePoint()) {
            case LEFT_CENTER:
                inputArrow.setLeft(inputText.getLeft() + inputText.getWidth());
                break;
            case RIGHT_CENTER:
                inputArrow.setLeft(inputText.getLeft());
                break;
        }
    }

    public void removeAndroidEditText() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ViewGroup parent = (ViewGroup) editText.getParent();
                if (parent != null) parent.removeView(editText);
                // Already on the UI thread here, so clearFocus's task runs at once, after the view
                // is detached.
                clearFocus();
            }
        });
    }

    public void requestFocus() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Made visible first because setEnabled(false) may have set it to GONE, and a GONE
                // view cannot take focus.
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                active = true;
            }
        });
    }

    public void setEnabled(final boolean value) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // With GONE, isShown is false, so process also stops the caret blink.
                editText.setVisibility(value ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setFilters(final InputFilter[] filters) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Replaces the whole filter array, including the LengthFilter set from
                // maxNumberOfCharacters. Both are posted to the UI thread, so a call made right
                // after construction runs after createAndroidEditText.
                editText.setFilters(filters);
            }
        });
    }

    public void setHint(final String value) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                hint.setText(value);
            }
        });
    }

    public void setInputText(String value) {
        // The drawn text changes at once. The native change comes later, fires the TextWatcher,
        // and sets the drawn text again with a realign.
        inputText.setText(value);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                editText.setText(value);
            }
        });
    }

    public void setTextColor(Color color) {
        inputText.setColor(color);
    }

    public void setTitle(String value) {
        title.setText(value);
        // The title starts hidden; setting any title also shows it.
        title.setVisible(true);
    }

    /**
     * Does nothing here; it receives the current text on an Enter key event or on IME Done.
     */
    protected void onEnter(String text) {

    }
}
