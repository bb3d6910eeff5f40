/*
 * Builds delta messages for synchronized states visible to one communication group. For each
 * wrapped state the policy allows, it reads the Confirmed record for this packet index and
 * reliability flag. It maps the state to a DeltaMessage only when the change is unconfirmed and
 * not older than the wrapper's timeout. The message is then addressed to the state's id and bound
 * with the change step.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.confirm.Confirmed;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.DeltaMessage;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.List;
import java.util.Map;

public class DeltaGenerator extends AbstractMessageGenerator {

    private List<SyncStateWrapper> states;
    private CommunicationGroup group;
    private ProtocolVersion version;
    private String groupName;
    private Map<String, Object> context;

    protected DeltaGenerator(CommunicationGroup group, List<SyncStateWrapper> states, ProtocolVersion version, String groupName, Map<String, Object> context) {
        this.group = group;
        this.states = states;
        this.version = version;
        this.groupName = groupName;
        this.context = context;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        SyncStateWrapper stateWrapper;
        Confirmed confirmed;
        DeltaMessage response;
        int size = states.size();
        for (int i = 0; i < size; ++i) {
            stateWrapper = states.get(i);
            // Policy is checked first, so states hidden from this group never touch their
            // confirmation records.
            if (stateWrapper.getPolicy().canInteract(group)) {
                confirmed = stateWrapper.getConfirmedContainer().getConfirmed(confirmationPacketIndex, isReliable);
                int changeStep = stateWrapper.getChangeStep();
                int confirmStep = confirmed.getStep();
                // Example: changeStep 50, confirmed 40, timeout 10. At current step 55 it sends,
                // since 5 < 10. At step 60 it stops, since 10 is not less than 10, even though the
                // change is still unconfirmed.
                if (changeStep > confirmStep && currentStep - changeStep < stateWrapper.getTimeoutInSteps()) {
                    response = stateWrapper.getMapper().map(stateWrapper.getState(), stateWrapper.getChangeStep(), version, context);
                    // A null result from the mapper skips this state for the round.
                    if (response != null) {
                        response.setReceiverId(stateWrapper.getStateId());
                        bind.bind(confirmed, response, stateWrapper.getChangeStep());
                    }
                }
            }
        }
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_34;
    }
}
