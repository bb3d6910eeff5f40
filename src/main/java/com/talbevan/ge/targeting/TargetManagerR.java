/*
 * Tracks which moving object the player's ship aims at, using a three-state machine: no target, a
 * target chosen by the user, or one chosen by the server. Public methods pass one of five reused
 * TargetEvent objects to machine.tact, after setting a target id for selections. Links on the
 * current state test the event against the current targetId and run selectTarget or
 * deselectTarget, which update targetId and the ship's main target and notify the listener.
 * setShip must be called before any selection, because link conditions and selectTarget
 * dereference ship.
 */
package com.talbevan.ge.targeting;

import com.talbevan.ge.GameEngine;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.util.statemachine.Link;
import com.talbevan.piratesfight.client.util.statemachine.Machine;
import com.talbevan.piratesfight.client.util.statemachine.State;

public class TargetManagerR {

    /**
     * Id meaning no target; getTargetId treats it as unset, and deselectTarget writes the same
     * value 0 into targetId.
     */
    private static final int UNDEFINED_TARGET_ID = 0;

    private State<TargetEvent> noTarget;
    private State<TargetEvent> serverTarget;
    private State<TargetEvent> userTarget;
    private Machine<TargetEvent> machine;
    /**
     * Id of the current target, 0 when none; it is changed only by selectTarget and
     * deselectTarget, and link conditions compare incoming ids against it.
     */
    private long targetId;
    /**
     * Events are built once and reused; every method that fires one is synchronized on this
     * manager.
     */
    private TargetEvent userSelect = new TargetEvent(EventType.SELECT, Actor.USER);
    private TargetEvent userDeselect = new TargetEvent(EventType.DESELECT, Actor.USER);
    private TargetEvent serverSelect = new TargetEvent(EventType.SELECT, Actor.SERVER);
    private TargetEvent serverDeselect = new TargetEvent(EventType.DESELECT, Actor.SERVER);
    private TargetEvent logicDeselect = new TargetEvent(EventType.DESELECT, Actor.LOGIC);
    private GameEngine engine;
    /**
     * Gates only server selections; a server deselect still clears a server target while this is
     * false.
     */
    private boolean serverTargetDefinitionAllowed;
    private ClientShip ship;
    private TargetChangeListener targetChangeListener;

    /**
     * Wires every transition up front. Links capture this instance, so conditions read targetId,
     * ship and the flag at the moment each event arrives.
     */
    public TargetManagerR(GameEngine engine) {
        this.engine = engine;
        noTarget = new State<>();
        userTarget = new State<>();
        serverTarget = new State<>();

        // A user pick from noTarget needs an existing object on a different game side from the own
        // ship; targetId is 0 here, so an id of 0 is refused. Example: ship on side A, user picks
        // object 7 on side B, state becomes userTarget with targetId 7.
        noTarget.addLink(new Link<TargetEvent>(userTarget) {

            @Override
            public boolean condition(TargetEvent event) {
                MovingObject tar = getTarget(event.getTargetId());
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.USER
                        && event.getTargetId() != targetId
                        && tar != null
                        && ship.getGameSide() != tar.getGameSide();
            }

            @Override
            public void work(TargetEvent event) {
               selectTarget(event.getTargetId());
            }
        });

        // Switching to a different enemy: deselecting first gives the listener onDeselect for the
        // old target before onSelect for the new one.
        userTarget.addLink(new Link<TargetEvent>(userTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                MovingObject tar = getTarget(event.getTargetId());
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.USER
                        && event.getTargetId() != targetId
                        && tar != null
                        && ship.getGameSide() != tar.getGameSide();
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
                selectTarget(event.getTargetId());
            }
        });

        // Picking the current target again toggles it off: with 7 selected, a second user pick of
        // 7 clears it and returns to noTarget.
        userTarget.addLink(new Link<TargetEvent>(noTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.USER
                        && event.getTargetId() == targetId;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });

        // userTarget has no server links, so server selections and deselections are ignored while
        // the user holds a target; only user and logic events leave this state.
        userTarget.addLink(new Link<TargetEvent>(noTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.DESELECT
                        && event.getActor() == Actor.USER;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });

        // Logic clears come from update when the target object is no longer found in the engine.
        userTarget.addLink(new Link<TargetEvent>(noTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.DESELECT
                        && event.getActor() == Actor.LOGIC;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });

        // Server picks need the permission flag and an existing object but, unlike user picks, no
        // game-side check.
        noTarget.addLink(new Link<TargetEvent>(serverTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.SERVER
                        && serverTargetDefinitionAllowed
                        && getTarget(event.getTargetId()) != null;
            }

            @Override
            public void work(TargetEvent event) {
                selectTarget(event.getTargetId());
            }
        });

        // Server retargeting while server-targeted deselects the old target first, so the listener
        // gets onDeselect before onSelect.
        serverTarget.addLink(new Link<TargetEvent>(serverTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                // Re-sending the current id matches no serverTarget link, so it changes nothing.
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.SERVER
                        && event.getTargetId() != targetId
                        && serverTargetDefinitionAllowed
                        && getTarget(event.getTargetId()) != null;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
                selectTarget(event.getTargetId());
            }
        });

        serverTarget.addLink(new Link<TargetEvent>(noTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.DESELECT
                        && event.getActor() == Actor.SERVER;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });

        serverTarget.addLink(new Link<TargetEvent>(noTarget) {

            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.DESELECT
                        && event.getActor() == Actor.LOGIC;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });

        serverTarget.addLink(new Link<TargetEvent>(noTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.DESELECT
                        && event.getActor() == Actor.USER;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
            }
        });
        //TODO emit user change
        serverTarget.addLink(new Link<TargetEvent>(userTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.USER
                        && event.getTargetId() == targetId
                        && getTarget(event.getTargetId()) != null;
            }

            @Override
            public void work(TargetEvent event) { }
        });

        // A user pick of another object overrides the server target; this link accepts any
        // existing object without a game-side test.
        serverTarget.addLink(new Link<TargetEvent>(userTarget) {
            @Override
            public boolean condition(TargetEvent event) {
                return event.getType() == EventType.SELECT
                        && event.getActor() == Actor.USER
                        && event.getTargetId() != targetId
                        && getTarget(event.getTargetId()) != null;
            }

            @Override
            public void work(TargetEvent event) {
                deselectTarget();
                selectTarget(event.getTargetId());
            }
        });

        // Starts in noTarget with targetId at its default 0, matching that state's meaning.
        machine = new Machine<>();
        machine.setCurrentState(noTarget);
    }

    /**
     * Returns null when the engine knows no object with this id; link conditions use that to
     * reject picks.
     */
    private MovingObject getTarget(long targetId) {
        return engine.getMovingObject(targetId);
    }


    /**
     * Stores the id before the lookup, sets the ship's main target, and notifies only for a
     * non-null object; every select link already requires the object to exist.
     */
    private void selectTarget(long targetId) {
        this.targetId = targetId;
        MovingObject newTarget = engine.getMovingObject(targetId);
        ship.setMainTarget(newTarget);
        if (targetChangeListener != null && newTarget != null) {
            targetChangeListener.onSelect(newTarget);
        }
    }

    /**
     * Reads the old id before zeroing it so the listener gets the object being dropped; when
     * update has found the target gone, that lookup yields null and onDeselect receives null.
     */
    private void deselectTarget() {
        long oldTargetId = this.targetId;
        this.targetId = 0;
        ship.setMainTarget(null);
        if (targetChangeListener != null) {
            targetChangeListener.onDeselect(engine.getMovingObject(oldTargetId));
        }
    }

    /**
     * Reports only user-chosen targets: returns null in noTarget and serverTarget, and in
     * userTarget while the id is 0.
     */
    public synchronized Long getTargetId() {
        if (machine.getCurrentState() == userTarget) {
            if (targetId != UNDEFINED_TARGET_ID) {
                return targetId;
            }
        }
        return null;
    }

    /**
     * Has an effect only in serverTarget; userTarget and noTarget have no link for a server
     * deselect.
     */
    public synchronized void resetServerTarget() {
        machine.tact(serverDeselect);
    }

    /**
     * Clears a user or server target; does nothing in noTarget.
     */
    public synchronized void resetUserTarget() {
        machine.tact(userDeselect);
    }

    /**
     * The id must be set on the shared serverSelect before tact, because link conditions read it
     * through event.getTargetId().
     */
    public synchronized void setServerTarget(long targetId) {
        serverSelect.setTargetId(targetId);
        machine.tact(serverSelect);
    }

    /**
     * Read only by the server select links, so it applies from the next setServerTarget call.
     */
    public void setServerTargetDefinitionAllowed(boolean serverTargetDefinitionAllowed) {
        this.serverTargetDefinitionAllowed = serverTargetDefinitionAllowed;
    }

    public void setShip(ClientShip ship) {
        this.ship = ship;
    }

    public void setTargetChangeListener(TargetChangeListener targetChangeListener) {
        this.targetChangeListener = targetChangeListener;
    }

    /**
     * Passing the id of the current user target deselects it through the toggle link.
     */
    public synchronized void setUserTarget(long targetId) {
        userSelect.setTargetId(targetId);
        machine.tact(userSelect);
    }

    /**
     * Fires a logic deselect whenever the engine cannot resolve targetId; in noTarget no link
     * accepts that event, so nothing changes.
     */
    public synchronized void update() {
        if (engine.getMovingObject(targetId) == null) {
            machine.tact(logicDeselect);
        }
    }
}
