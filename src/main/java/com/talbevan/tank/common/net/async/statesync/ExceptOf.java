/*
 * Policy that allows every group except one, compared by reference identity.
 */
package com.talbevan.tank.common.net.async.statesync;

public class ExceptOf implements InteractionPolicy {

    private CommunicationGroup group;

    public ExceptOf(CommunicationGroup group) {
        this.group = group;
    }

    @Override
    public boolean canInteract(CommunicationGroup group) {
        return this.group != group;
    }
}
