/*
 * Policy that allows exactly one group, compared by reference identity.
 */
package com.talbevan.tank.common.net.async.statesync;

public class OnlyFor implements InteractionPolicy {

    private CommunicationGroup group;

    public OnlyFor(CommunicationGroup group) {
        this.group = group;
    }

    @Override
    public boolean canInteract(CommunicationGroup group) {
        return this.group == group;
    }
}
