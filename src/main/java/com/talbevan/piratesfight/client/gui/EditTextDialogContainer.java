/*
 * Turns the dialog into a text-entry prompt by hiding the title and laying a native Android text
 * field over a textured field background. The text field is placed from the dialog's top
 * coordinate and is shown and focused whenever the dialog becomes visible. Touching the background
 * or the field gaining focus both call onEditPress, which subclasses override.
 */
package com.talbevan.piratesfight.client.gui;

import android.view.Gravity;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.android.AndroidEditText;

public class EditTextDialogContainer extends DialogContainer {
    protected AndroidEditText hint;
    protected String hintText;
    protected TouchableContainer editBackground;
    protected BasePoint currentBasePoint = BasePoint.LEFT_CENTER;

    public EditTextDialogContainer(final Activity3D activity, String textHintKey,
                                   String textYesKey,
                                   String textNoKey) {
        // The super constructor already calls setTop and setVisible while hint is still null,
        // which is why both overrides check for null.
        super(activity, "", textYesKey, textNoKey);
        textTitle.setVisible(false);
        editBackground = new TouchableContainer(Atlas.base_textfield, 0,
                0, getWidth() * 0.800f, 0.2f, true, 0, BasePoint.CENTER) {
            @Override
            public boolean onPress(PointerInfo info) {
                // Returning true consumes the press without calling the base handler.
                onEditPress();
                return true;
            }
        };
        hint = new AndroidEditText(activity, 0.1f, Gravity.CENTER_HORIZONTAL | Gravity.CENTER) {
            @Override
            public void onFocus(boolean hasFocus) {
                if (hasFocus)
                    onEditPress();
            }
        };
        hint.setHint(hintText = textHintKey);
        hint.setColor(Color.BLACK);
        add(editBackground);
        editBackground.setClipMode(1);
        // Half the GL height is applied again now that hint exists, so the text field gets its
        // first real position.
        setTop(GLSettings.getGLHeight() / 2f);
    }

    public AndroidEditText getHint() {
        return hint;
    }

    public void hintDefault() {
        hint.clear();
    }

    public void onEditPress() {
    }

    @Override
    public void setTop(float top) {
        super.setTop(top);
        if (hint != null) {
            hint.setPosition(0, -top, this.getWidth() * 0.75f, 0.2f, Gravity.CENTER_HORIZONTAL |
                    Gravity.CENTER);
        }
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (hint != null) {
            if (visible) {
                hint.show();
                hint.requestFocus();
            } else {
                hint.hide();
            }
        }
    }
}
