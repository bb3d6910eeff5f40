/*
 * Policy that allows a group only when both wrapped policies allow it.
 */
package com.talbevan.tank.common.net.async.statesync;

public class AndPolicy implements InteractionPolicy {
    private InteractionPolicy policy1;
    private InteractionPolicy policy2;

    public AndPolicy(InteractionPolicy policy1, InteractionPolicy policy2) {
        this.policy1 = policy1;
        this.policy2 = policy2;
    }

    @Override
    public boolean canInteract(CommunicationGroup group) {
        // Uses short-circuit evaluation, so policy2 is not asked when policy1 refuses.
        return policy1.canInteract(group) && policy2.canInteract(group);
    }
}
