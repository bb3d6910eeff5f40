/*
 * Each state's tact returns the next state, which replaces the current one.
 */
package com.talbevan.piratesfight.client.util.statemachine;

/**
 * Holds the current state and moves it on by each event given to tact.
 */
public class Machine<T extends Event> {
    private State<T> currentState;

    public State<T> getCurrentState() {
        return currentState;
    }

    public void setCurrentState(State<T> currentState) {
        this.currentState = currentState;
    }

    /**
     * setCurrentState must run first; with no state set, tact throws NullPointerException.
     */
    public void tact(T event) {
        currentState = currentState.tact(event);
    }
}
