/*
 * An interaction policy that allows every communication group, with one shared INSTANCE.
 */
package com.talbevan.tank.common.net.async.statesync;

public class SendAnywayPolicy implements InteractionPolicy {

    public static final SendAnywayPolicy INSTANCE = new SendAnywayPolicy();

    @Override
    public boolean canInteract(CommunicationGroup type) {
        return true;
    }
}
