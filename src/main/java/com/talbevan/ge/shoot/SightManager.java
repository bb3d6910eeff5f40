/*
 * Tracks which aiming mode a ship's sights are in, as a state machine over SightEvent, and keeps
 * the cannon sights and the magic cannon shown or hidden to match. Each state carries one of two
 * tasks: the cannon task updates the cannon sights from the ship's sight changer, and the magic
 * task shows the magic cannon and aims the cannon sights at the sight changer's target. tact moves
 * between states through ELink transitions, whose work shows or hides sights on the way, and work
 * runs the current state's task. Both go through one ReentrantLock, which callers can also hold
 * across several calls via lock and unlock.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.piratesfight.client.util.statemachine.Link;
import com.talbevan.piratesfight.client.util.statemachine.Machine;
import com.talbevan.piratesfight.client.util.statemachine.State;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.concurrent.locks.ReentrantLock;

public class SightManager extends Machine<SightEvent> {
    /**
     * Shared by tact and work so that a transition and a task run never execute at the same time
     * on different threads.
     */
    private ReentrantLock lock;

    public SightManager(final ClientShip ship) {
        lock = new ReentrantLock();

        // Task shared by the three cannon states; its vector is reused on every run as the
        // container passed to getTargetPosition.
        Runnable pointDefCannonTask = new Runnable() {
            Vector3d targetPosition = new Vector3d();

            @Override
            public void run() {
                // With the sight changer inactive, the cannon sights and their trajectory are both
                // hidden.
                if (ship.getSightChanger().isActive()) {
                    ship.getCannonSights().setTrajectoryVisible(true);
                    ship.getCannonSights().setVisible(true);
                    ship.getMagicCannon().setVisible(false);
                    // Shooting everywhere aims along the ship's right-angle heading with no target
                    // velocity; otherwise the sights aim at the sight changer's target point.
                    if (ship.getSightChanger().isShootingEverywhere()) {
                        ship.getCannonSights().setShooterDirectionAngle(ship.getModelAngleRight());
                        ship.getCannonSights().setTargetVelocity(null);
                    } else {
                        ship.getCannonSights().setTargetPoint(ship.getSightChanger().getTargetPosition(targetPosition));
                        if (ship.getSightChanger().getTargetVelocity() != null) {
                            // The target velocity is cloned, scaled by the speed factor and
                            // clamped between 0 and the maximum target speed before being handed
                            // on; a missing velocity clears it.
                            ship.getCannonSights().setTargetVelocity(
                                    ship.getSightChanger().getTargetVelocity().clone().
                                            scale(ship.getAutoSightProperties().getTargetSpeedFactor()).
                                            clamp(0, ship.getAutoSightProperties().getMaxTargetSpeed())
                            );
                        } else ship.getCannonSights().setTargetVelocity(null);
                    }
                } else {
                    ship.getCannonSights().setVisible(false);
                    ship.getCannonSights().setTrajectoryVisible(false);
                }
            }
        };

        // Task shared by the magic states; unlike the cannon task, it does not check whether the
        // sight changer is active and always shows the magic cannon with its trajectory.
        Runnable magicDefCannonTask = new Runnable() {
            Vector3d targetPosition = new Vector3d();

            @Override
            public void run() {
                ship.getMagicCannon().setVisible(true);
                ship.getMagicCannon().setTrajectoryVisible(true);
                // The target point still goes to the cannon sights, with the same velocity scaling
                // and clamping as the cannon task.
                ship.getCannonSights().setTargetPoint(ship.getSightChanger().getTargetPosition(targetPosition));
                if (ship.getSightChanger().getTargetVelocity() != null) {
                    ship.getCannonSights().setTargetVelocity(
                            ship.getSightChanger().getTargetVelocity().clone().
                                    scale(ship.getAutoSightProperties().getTargetSpeedFactor()).
                                    clamp(0, ship.getAutoSightProperties().getMaxTargetSpeed())
                    );
                } else ship.getCannonSights().setTargetVelocity(null);
            }
        };

        // states
        State<SightEvent> dirDefCannon = new ActiveState(States.POINT_DEFINED_CANNON, pointDefCannonTask);
        State<SightEvent> usrDefCannon = new ActiveState(States.USER_DEFINED_CANNON, pointDefCannonTask);
        State<SightEvent> autoDefCannon = new ActiveState(States.AUTO_DEFINED_CANNON, pointDefCannonTask);
        State<SightEvent> dirDefMagic = new ActiveState(States.DIRECTION_DEFINED_MAGIC, magicDefCannonTask);
        State<SightEvent> usrDefMagic = new ActiveState(States.USER_DEFINED_MAGIC, magicDefCannonTask);
        // Two states share the AUTO_DEFINED_MAGIC type so that leaving magic returns to the cannon
        // state it was entered from: autoDefMagicAfterDir returns to dirDefCannon, and
        // autoDefMagicAfterAuto returns to autoDefCannon.
        State<SightEvent> autoDefMagicAfterDir = new ActiveState(States.AUTO_DEFINED_MAGIC, magicDefCannonTask);
        State<SightEvent> autoDefMagicAfterAuto = new ActiveState(States.AUTO_DEFINED_MAGIC, magicDefCannonTask);

        // transitions
        setCurrentState(dirDefCannon);

        // Each ELink names the next state and the events that trigger it; its work runs during the
        // transition, here hiding the magic cannon when the user takes over the angle.
        dirDefCannon.addLink(new ELink(usrDefCannon, SightEvent.USER_DEFINED_ANGLE) {
            @Override
            public void work(SightEvent event) {
                ship.getMagicCannon().setVisible(false);
            }
        });
        usrDefCannon.addLink(new ELink(dirDefCannon, SightEvent.SHOT) {
            @Override
            public void work(SightEvent event) {
                ship.getMagicCannon().setVisible(false);
            }
        });
        // A selected target moves to auto cannon aiming; cancelling the target returns here with
        // no extra work.
        dirDefCannon.addLink(new ELink(autoDefCannon, SightEvent.TARGET_SELECTED) {
            @Override
            public void work(SightEvent event) {
                ship.getMagicCannon().setVisible(false);
            }
        });
        autoDefCannon.addLink(new ELink(dirDefCannon, SightEvent.TARGET_CANCELED) {
            @Override
            public void work(SightEvent event) {
            }
        });
        // Selecting magic from a manual cannon state hides the cannon sights and shows the magic
        // cannon. When shooting everywhere, it seeds the target at half the magic cannon's
        // distance along the ship's right-angle heading, e.g. a distance of 300 gives a point 150
        // units from the model position.
        dirDefCannon.addLink(new ELink(dirDefMagic, SightEvent.USER_SELECT_MAGIC) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(false);
                ship.getMagicCannon().setVisible(true);
                ship.getMagicCannon().setTrajectoryVisible(true);
                if (ship.getSightChanger().isShootingEverywhere()) {
                    ship.getSightChanger().setTargetPosition(
                            ship.getModelObjPos().clone().add(
                                    Vector3d.ORT_X.clone().scale(ship.getMagicCannon().getDistance() * 0.5f).rotateZ(ship.getModelAngleRight())
                            )
                    );
                }
            }
        });
        // Same switch as from dirDefCannon, so both manual cannon states enter dirDefMagic.
        usrDefCannon.addLink(new ELink(dirDefMagic, SightEvent.USER_SELECT_MAGIC) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(false);
                ship.getMagicCannon().setVisible(true);
                ship.getMagicCannon().setTrajectoryVisible(true);
                if (ship.getSightChanger().isShootingEverywhere()) {
                    ship.getSightChanger().setTargetPosition(
                            ship.getModelObjPos().clone().add(
                                    Vector3d.ORT_X.clone().scale(ship.getMagicCannon().getDistance() * 0.5f).rotateZ(ship.getModelAngleRight())
                            )
                    );
                }
            }
        });
        // Cancelling magic or firing restores the cannon sights and drops back to dirDefCannon.
        dirDefMagic.addLink(new ELink(dirDefCannon, SightEvent.USER_CANCEL_MAGIC, SightEvent.SHOT) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(true);
                ship.getMagicCannon().setVisible(false);
            }
        });
        // Taking over the angle in magic mode keeps the magic cannon shown.
        dirDefMagic.addLink(new ELink(usrDefMagic, SightEvent.USER_DEFINED_ANGLE) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(false);
                ship.getMagicCannon().setVisible(true);
                ship.getMagicCannon().setTrajectoryVisible(true);
            }
        });
        // usrDefMagic leaves only on cancel or shot, back to dirDefCannon; no link from it reacts
        // to TARGET_SELECTED.
        usrDefMagic.addLink(new ELink(dirDefCannon, SightEvent.USER_CANCEL_MAGIC, SightEvent.SHOT) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(true);
                ship.getMagicCannon().setVisible(false);
            }
        });
        // A target selected in direction magic moves to the auto magic state that remembers it
        // came from dirDefCannon.
        dirDefMagic.addLink(new ELink(autoDefMagicAfterDir, SightEvent.TARGET_SELECTED) {
            @Override
            public void work(SightEvent event) {
            }
        });
        autoDefMagicAfterDir.addLink(new ELink(dirDefCannon, SightEvent.USER_CANCEL_MAGIC, SightEvent.SHOT) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(true);
                ship.getMagicCannon().setVisible(false);
            }
        });
        // Selecting magic while auto-aiming keeps the auto context, so a cancel or shot returns to
        // autoDefCannon.
        autoDefCannon.addLink(new ELink(autoDefMagicAfterAuto, SightEvent.USER_SELECT_MAGIC) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(false);
                ship.getMagicCannon().setVisible(true);
            }
        });
        autoDefMagicAfterAuto.addLink(new ELink(autoDefCannon, SightEvent.USER_CANCEL_MAGIC, SightEvent.SHOT) {
            @Override
            public void work(SightEvent event) {
                ship.getCannonSights().setVisible(true);
                ship.getMagicCannon().setVisible(false);
            }
        });
    }

    @Override
    public void tact(SightEvent event) {
        // The transition runs under the same lock as work, so a task never runs while the current
        // state is being changed from another thread.
        try {
            lock.lock();
            super.tact(event);
        } finally {
            lock.unlock();
        }
    }

    public void work() {
        // Every state built in the constructor is an ActiveState, which the cast relies on.
        try {
            lock.lock();
            ((ActiveState) currentState).work();
        } finally {
            lock.unlock();
        }
    }

    public States getCurrentStateType() {
        return ((ActiveState) currentState).getType();
    }

    /**
     * Lets a caller hold the lock across several reads or events; because the lock is reentrant,
     * the holding thread can still call tact and work.
     */
    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    public enum States {POINT_DEFINED_CANNON, ALL_DEFINED_CANNON, USER_DEFINED_CANNON, AUTO_DEFINED_CANNON, DIRECTION_DEFINED_MAGIC, USER_DEFINED_MAGIC, AUTO_DEFINED_MAGIC}


    private class ActiveState extends State<SightEvent> {
        private States type;
        private Runnable task;

        private ActiveState(States type, Runnable task) {
            this.type = type;
            this.task = task;
        }

        public void work() {
            task.run();
        }

        public States getType() {
            return type;
        }
    }

    private abstract static class ELink extends Link<SightEvent> {
        private SightEvent[] triggerEvents;

        private ELink(State<SightEvent> nextState, SightEvent... triggerEvents) {
            super(nextState);
            this.triggerEvents = triggerEvents;
        }

        @Override
        public boolean condition(SightEvent event) {
            // The link fires if the event matches any of its trigger events; they are compared by
            // identity, which is how enum constants compare.
            for (int i = 0; i < triggerEvents.length; i++) {
                if (triggerEvents[i] == event) return true;
            }
            return false;
        }
    }
}
