/*
 * Contract for a control panel that can be locked and unlocked.
 */
package com.talbevan.casinosdk.activity.games.component;

public interface ControlPanel {

    void lock();

    void unlock();
}
