/*
 * Callbacks taking a tank's visibility flag and alive flag.
 */
package com.talbevan.tank.client.ge;

public interface ITankListener {

    public void onVisible(boolean isVisible);

    public void onAlive(boolean isAlive);
}
