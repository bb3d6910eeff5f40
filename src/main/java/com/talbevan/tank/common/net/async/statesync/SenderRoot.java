/*
 * Registers state and message holders on the sending side and hands them to per-group generators.
 * Each state or holder namespace gets an integer id from one alias generator whose ids start at
 * startFrom. States are wrapped in a SyncStateWrapper that listens for changes and has its own
 * ConfirmedContainer sized for maxReceivers. The generators get the shared state and holder lists
 * and the context map.
 */
package com.talbevan.tank.common.net.async.statesync;

import com.talbevan.tank.common.net.async.TimeQuantor;
import com.talbevan.tank.common.net.async.confirm.ConfirmedContainer;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenderRoot implements TimeQuantor {

    private List<SyncStateWrapper> states = new ArrayList<SyncStateWrapper>();
    private List<HolderWrapper> holders = new ArrayList<HolderWrapper>();
    private Map<String, Object> context = new HashMap<String, Object>();

    private int receiverCount;
    private TimeQuantor timeQuantor;
    private IntegerNameAliasGenerator manager;

    public SenderRoot(int maxReceivers, TimeQuantor timeQuantor, int startFrom) {
        this.receiverCount = maxReceivers;
        this.timeQuantor = timeQuantor;
        this.manager = new IntegerNameAliasGenerator(startFrom);
    }

    public void addHolder(String namespace, MessageHolder holder, InteractionPolicy policy, MessageMapper mapper) {
        // The holder is given this root before it is added, so it can reach SenderRoot, which also
        // serves as the step source.
        holder.setRoot(this);

        HolderWrapper holderWrapper = new HolderWrapper();
        holderWrapper.setHolder(holder);
        holderWrapper.setReceiverId(manager.addName(namespace));
        holderWrapper.setPolicy(policy);
        holderWrapper.setMapper(mapper);
        holders.add(holderWrapper);
    }

    public void addState(String stateName, SyncState state, InteractionPolicy policy, MessageMapper mapper) {
        // Integer.MAX_VALUE as the timeout is the same as the wrapper's default value.
        addState(stateName, state, policy, mapper, Integer.MAX_VALUE);
    }

    public ConfirmedContainer createContainer() {
        return new ConfirmedContainer(receiverCount);
    }

    @Override
    public int getCurrentStep() {
        return timeQuantor.getCurrentStep();
    }

    public DeltaGenerator getGeneratorForGroup(CommunicationGroup group, ProtocolVersion version, String dimension) {
        // Each call builds a new generator over the same live states list, so states added later
        // are seen by generators built earlier.
        return new DeltaGenerator(group, states, version, dimension, context);
    }

    public HolderGenerator getHolderGeneratorForGroup(CommunicationGroup group, ProtocolVersion version, String dimension) {
        return new HolderGenerator(holders, group, version, dimension, context);
    }

    public int getMaxStateId() {
        return manager.getNextId();
    }

    public Map<String, Integer> getStateIdByName() {
        // Returns a name-to-id map of the same type that ReceiverRoot.setNameTable accepts.
        return manager.getStateIdByName();
    }

    public int registerState(String stateName) {
        return manager.addName(stateName);
    }

    public void setContext(Map<String, Object> context) {
        // Replaces the map reference; generators created afterward get the new map.
        this.context = context;
    }

    public void addState(String stateName, SyncState state, InteractionPolicy policy, MessageMapper mapper, int timeoutInSteps) {
        Integer stateId = manager.addName(stateName);

        SyncStateWrapper wrapper = new SyncStateWrapper();
        // The wrapper reads steps through this root, which passes them on to the injected
        // TimeQuantor.
        wrapper.setQuantor(this);
        wrapper.setStateId(stateId);
        wrapper.setConfirmedContainer(createContainer());
        wrapper.setState(state);
        wrapper.setPolicy(policy);
        wrapper.setMapper(mapper);
        wrapper.setTimeoutInSteps(timeoutInSteps);
        // Registering the wrapper as a listener keeps its change step up to date whenever the
        // state reports a change.
        state.addListener(wrapper);

        states.add(wrapper);
    }
}
