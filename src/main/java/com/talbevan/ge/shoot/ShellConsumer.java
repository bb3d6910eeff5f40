/*
 * Accepts shells produced by a cannon, as SimpleCannon does after each shot.
 */
package com.talbevan.ge.shoot;

public interface ShellConsumer {
    void addShell(Shell shell);
}
