/*
 * Receives the new tumbler value after each step and text update.
 */
package com.talbevan.casinosdk.activity.component2d.tumbler;

public interface TumblerListener {
    void onTumblerChange(int value);
}
