/*
 * Callbacks for the start and end of the first connection attempt, of later attempts, and for
 * failure.
 */
package com.talbevan.piratesfight.client.binary;

public interface ConnectionStateListener {

    void onFirstConnectionAttemptStart();

    void onFirstConnectionAttemptFinish();

    void onConnectionAttemptStart();

    void onConnectionAttemptFinish();

    void onConnectionFail();
}
