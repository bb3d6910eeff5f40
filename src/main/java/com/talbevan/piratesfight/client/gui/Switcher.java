/*
 * A two-state toggle built from two stacked full-size images, with only one visible at a time:
 * image1 while unchecked and image2 while checked. Presses and releases flip the state. setChecked
 * passes the requested value through an optional OptionGroup, which returns the value actually
 * applied. setCheckedInternal then swaps image visibility and fires onChange. The cancelMethod
 * flag decides whether the flip happens on press or on release.
 */
package com.talbevan.piratesfight.client.gui;

public class Switcher extends TouchableContainer {
    protected boolean checked = false;
    /**
     * When true, the toggle happens on release in onUp instead of on press, so onPress changes
     * nothing but still reports the press as handled by returning true.
     */
    protected boolean cancelMethod = false;
    private OptionGroup optionGroup;
    private Image image1;
    private Image image2;

    public Switcher(float left, float top, float width, float height, boolean pickable, int layer,
                    BasePoint basePoint, String texture1, String texture2) {
        super(left, top, width, height, pickable, layer, basePoint);
        // Both images cover the whole switcher and are created to match the starting unchecked
        // state, so image1 shows first.
        image1 = new Image(texture1, 0, 0, getWidth(), getHeight(), true, 0, basePoint);
        image2 = new Image(texture2, 0, 0, getWidth(), getHeight(), true, 1, basePoint);
        image1.setVisible(!checked);
        image2.setVisible(checked);
        add(image1);
        add(image2);
    }

    public Switcher(float left, float top, float width, float height, boolean pickable, int layer,
                    BasePoint basePoint, Atlas.Item item1, Atlas.Item item2) {
        super(left, top, width, height, pickable, layer, basePoint);
        image1 = new Image(item1, 0, 0, getWidth(), getHeight(), true, 0, basePoint);
        image2 = new Image(item2, 0, 0, getWidth(), getHeight(), true, 1, basePoint);
        image1.setVisible(!checked);
        image2.setVisible(checked);
        add(image1);
        add(image2);
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean onPress(PointerInfo pointerInfo) {
        if (!cancelMethod) {
            setChecked(!checked);
        }
        return true;
    }

    @Override
    public boolean onUp(PointerInfo pointerInfo) {
        if (cancelMethod) {
            setChecked(!checked);
        }
        return super.onUp(pointerInfo);
    }

    public void setCancelMethod(boolean cancelMethod) {
        this.cancelMethod = cancelMethod;
    }

    protected void setCheckedInternal(boolean checked, boolean changeEvent, boolean force) {
        // Without force, a request for the current state does nothing and fires no event. With
        // force, visibility is applied again and onChange can fire even when the value is
        // unchanged.
        if (force | checked != this.checked) {
            this.checked = checked;

            if (checked) {
                image2.setVisible(checked);
                image1.setVisible(!checked);
            } else {
                image1.setVisible(!checked);
                image2.setVisible(checked);
            }

            if (changeEvent) {
                onChange(checked);
            }
        }

    }


    /**
     * Занимается установкой свича, а также информирует опцгруппу об изменениие, скорее всего только используется
     * в настройках, где чекбоксы автоматом разбираются с этим делом.
     * @param checked
     * @param changeEvent
     * @param force - используется для внутреннего использования вместе с checked, напрмре у тебя чекед поставлен на true,
     *              а ты вызываешь ещё раз setChecked(true), то этот метод ничего не сделает, с force не ничего не произойдет
     */
    public void setChecked(boolean checked, boolean changeEvent, boolean force) {
        boolean check;
        if (optionGroup != null) {
            // The group sees the requested value and returns the value to apply, which may differ
            // from the request. With no group, the request passes through unchanged.
            check = optionGroup.onChange(this, checked);
        } else {
            check = checked;
        }

        setCheckedInternal(check, changeEvent, force);
    }

    public void setChecked(boolean checked) {
        // The one-argument form fires onChange on a real change and never forces.
        setChecked(checked, true, false);
    }

    @Override
    public void setColor(Color color) {
        image1.setColor(color);
        image2.setColor(color);
        super.setColor(color);
    }

    @Override
    public void setColorAdd(Color color) {
        image1.setColorAdd(color);
        image2.setColorAdd(color);
        super.setColor(color);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        // The TouchableContainer constructor calls setWidth and setHeight before this class has
        // created its images, so this null check keeps those early calls from failing.
        if (image1 != null) {
            image1.setHeight(height);
            image2.setHeight(height);
        }
    }

    public void setOptionGroup(OptionGroup optionGroup) {
        this.optionGroup = optionGroup;
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (image1 != null) {
            image1.setWidth(width);
            image2.setWidth(width);
        }
    }

    @Override
    public void useFiltering(boolean filtering) {
        image1.useFiltering(filtering);
        image2.useFiltering(filtering);
    }

    //Событие при смене состояния
    public void onChange(boolean checked) {

    }
}
