/*
 * Shows a short text message in a PopupWindow that can be tapped and that closes itself after a
 * set delay. The constructor inflates the layout and builds the popup, the setters fill in text,
 * the tap handler, the dismiss handler and the duration, and show() then sizes the popup and
 * schedules it. Showing is deferred in stages: first view.post, then a 100 ms handler delay, then
 * a second delay of the set duration that closes it. Each stage first checks that the activity is
 * not finishing.
 */
package com.talbevan.piratesfight.client.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbevan.tank.client.R;

public class ClickableToast implements android.view.View.OnClickListener {
    private Context activity;

    private PopupWindow popup;

    private TextView contentView;

    private OnClickListener listener;

    private int duration;

    /**
     * The popup is made focusable and touchable so taps reach the text view and can trigger
     * onClick.
     */
    public ClickableToast(Context activity) {
        this.activity = activity;
        View v = LayoutInflater.from(activity).inflate(R.layout.toast, null);
        contentView = (TextView) v.findViewById(R.id.text);
        contentView.setGravity(Gravity.CENTER);
        popup = new PopupWindow(v);
        popup.setFocusable(true);
        popup.setTouchable(true);
    }

    /**
     * Closes only while showing, and ignores an IllegalArgumentException from the popup, so it can
     * be called more than once, as onClick and the auto-dismiss timer both do.
     */
    public void dismiss() {
        if (popup.isShowing()) {
            try {
                popup.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }
    /**
     * The text view calls this only after setOnClickListener has registered it, so listener is set
     * whenever this runs; the user's handler runs first and then the popup closes.
     */
    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dismiss();
    }

    /**
     * Milliseconds passed to postDelayed for the auto-dismiss; the default of 0 closes the popup
     * on the next message loop pass after it shows.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        contentView.setOnClickListener(this);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popup.setOnDismissListener(onDismissListener);
    }

    /**
     * Each call also forces white 16 sp text, so styling from the layout is overridden.
     */
    public void setText(String text) {
        contentView.setText(text);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * The width is measured exactly and the height at most the given value, and the popup takes
     * the measured size; for example width 600 and height 400 give a popup 600 wide and at most
     * 400 tall.
     */
    public void show(Activity activity, View view, int width, int height, int gravity) {
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        contentView.measure(widthSpec, heightSpec);
        int measuredWidth = contentView.getMeasuredWidth();
        int x = 0;
        int measuredHeight = contentView.getMeasuredHeight();
        // The offsets are computed but the popup is always shown centered
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizontalGravity) {
            default:
            case Gravity.LEFT:
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = (width - measuredWidth) / 2;
                break;
        }
        int y = 0;
        int verticalGravity = gravity&Gravity.VERTICAL_GRAVITY_MASK;
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                y = (height - measuredHeight)/2;
                break;
        }
        popup.setWidth(measuredWidth);
        popup.setHeight(measuredHeight);
        if (!activity.isFinishing()) {
            // view.post runs the block on the UI thread, so each Handler created inside is bound
            // to the main looper.
            view.post( new Runnable() {
                @Override
                public void run() {
                    // Skips scheduling when the popup is already up, so repeated show calls do not
                    // stack windows.
                    if (!popup.isShowing()
                            && !activity.isFinishing()) {
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!activity.isFinishing()) {
                                                // The x and y computed above are not used.
                                                popup.showAtLocation(view, Gravity.CENTER, 0, 0);
                                                // The dismiss timer starts once the popup shows.
                                                new Handler().postDelayed(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {

                                                                if (!activity.isFinishing()) {
                                                                    popup.dismiss();
                                                                }
                                                            }
                                                        },
                                                        duration
                                                );
                                            }
                                        }
                                        catch (WindowManager.BadTokenException e) {}
                                    }
                                },
                                100L
                        );
                    }
                }
            });
        }
    }
}
