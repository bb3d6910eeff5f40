/*
 * Rectangle that stores an alpha value and can shrink itself around its centre by a padding
 * fraction, in two ways.
 */
package com.talbevan.casinosdk.activity.games.component;

import com.rensabex.core.Rect2d;

public class GameRect2d extends Rect2d {

    private float alpha;

    /**
     * paddingCoef is the total fraction taken from the given size, half on each side: width 100,
     * height 50 and coef 0.2 give a size of 80x40, shift the position by 10 and 5, and set z to
     * 0.001.
     */
    public void setSizeAndPaddingCoef(float width, float height, float paddingCoef) {
        float x = width * paddingCoef * 0.5f;
        float y = height * paddingCoef * 0.5f;
        setSize(width - 2 * x, height - 2 * y);
        setPosition(getPositionX() + x, getPositionY() + y, 0.001f);
    }

    /**
     * Here coef applies to each side of the current size: 100x50 with coef 0.1 moves by 10 and 5
     * and becomes 80x40.
     */
    public void padding(float coef) {
        float width = getWidth();
        float height = getHeight();

        float x = getPositionX() + width * coef;
        float y = getPositionY() + height * coef;
        setPositionX(x);
        setPositionY(y);
        setSize(width * (1 - 2 * coef), height * (1 - 2 * coef));
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Records alpha for getAlpha and passes it as the fourth colour multiplier, with the other
     * three set to 1.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        setColorMul(1, 1, 1, alpha);
    }
}
