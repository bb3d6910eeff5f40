/*
 * Bundles the GUI's shared managers so they can be passed around as one object. Six are fixed at
 * construction and exposed through getters, and the SyncManager is attached later.
 */
package com.talbevan.piratesfight.client.gui;

public class RootManagers {
    private AnimationEngine animationEngine;
    private UserInterface userInterface;
    private ZBufferManager zManager;
    private EventDispatcher dispatcher;
    private FlatObjectModeManager modeManager;
    private MoveManager moveManager;
    /**
     * The constructor does not set it, so getSyncManager returns null until setSyncManager is
     * called.
     */
    private SyncManager syncManager;

    public RootManagers(UserInterface userInterface, ZBufferManager zManager, EventDispatcher dispatcher, AnimationEngine animationEngine, FlatObjectModeManager modeManager, MoveManager moveManager) {
        super();
        this.userInterface = userInterface;
        this.zManager = zManager;
        this.dispatcher = dispatcher;
        this.animationEngine = animationEngine;
        this.modeManager = modeManager;
        this.moveManager = moveManager;
    }

    public AnimationEngine getAnimationEngine() {
        return animationEngine;
    }

    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public FlatObjectModeManager getModeManager() {
        return modeManager;
    }

    public MoveManager getMoveManager() {
        return moveManager;
    }

    public SyncManager getSyncManager() {
        return syncManager;
    }

    public UserInterface getUserInterface() {
        return userInterface;
    }

    public ZBufferManager getZManager() {
        return zManager;
    }

    /**
     * Can replace an already attached SyncManager. Callers that kept the previous one from
     * getSyncManager still hold the old instance.
     */
    public void setSyncManager(SyncManager syncManager) {
        this.syncManager = syncManager;
    }
}
