/*
 * Client physics world: it keeps the loaded physics objects indexed by name, by server-assigned
 * numeric id and by unique id for picking, applies network responses, and turns per-step server
 * snapshots into trajectories that are replayed each frame. processNetwork runs load operations in
 * sequence, updates the step time and initialises the PhysicsTimer. The two process overloads are
 * called from network threads; they push transforms into objects and queue the objects that need
 * moving in activeObjects. move is called per frame: it asks the timer for the current server
 * time, advances every queued object, drops those reporting they are done, then lets
 * TransformPoint recycle released points. Trajectory updates run under the TransformPoint lock,
 * and activeObjects is guarded by its own monitor.
 */
package com.talbevan.tank.client.physics;

import com.rensabex.core.Object3d;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.ge.TankCommonContainer;
import com.talbevan.tank.client.ge.TankGameEngine;
import com.talbevan.tank.common.net.bean.game.LoadResponse;
import com.talbevan.tank.common.net.bean.game.LoadResponseV49;
import com.talbevan.tank.common.net.bean.game.PhysRequest;
import com.talbevan.tank.common.net.bean.game.PhysResponse;
import com.talbevan.tank.common.net.bean.game.compressor.TankData;
import com.talbevan.tank.common.net.bean.game.trajectory.Transform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicsEngine extends Object3d implements LoadController {
    /**
     * Name lookup filled by addObject for every object, including ones with a null name; a later
     * object with the same name replaces the earlier entry.
     */
    private HashMap<String, PhysObject> objectsMap = new HashMap<String, PhysObject>();
    /**
     * Objects by server id, where the list index is the id; the root sits at index 0 and
     * unassigned slots hold null.
     */
    private List<PhysObject> objectsIds = new ArrayList<PhysObject>();
    /**
     * Name-to-id table of the load operation being applied; it is non-null only inside
     * processLoading, which is how addObject knows a load is running.
     */
    private Map<String, LoadObject> currentLoadMap;
    private float stepTime;
    /**
     * Highest step number seen by either process overload, written from network threads.
     */
    private volatile long endStep = -1;
    /**
     * Id of the last load operation applied; only the operation numbered one higher is accepted
     * next.
     */
    private int loadedOperation = 0;
    protected Map<Integer, PhysObject> pickableObjects;
    private long currentStep;
    private volatile float currentTime;
    private PhysicsTimer timer;
    private PhysObject root;
    private TankGameEngine gameEngine;
    private List<LoadController> loadControllers = new ArrayList<LoadController>();
    List<Vehicle> vehicles = new ArrayList<Vehicle>();

    public PhysicsEngine(TimeSynchronizer timeSynchronizer) {
        pickableObjects = new HashMap<Integer, PhysObject>();
        timer = new PhysicsTimer(timeSynchronizer);
        // The root wraps this engine's own native object and is added first, so it takes id 0.
        root = new PhysObject(this, null, nativePtr, null);
        objectsIds.add(root);
    }

    private Transform convert(TankData o) {
        Transform t = new Transform();
        t.pos.set(o.getPosX(), o.getPosY(), o.getPosZ());
        t.rot.setEulerAngles(o.getRotX(), o.getRotY(), o.getRotZ());
        return t;
    }

    private synchronized void processLoading(PhysRequest request, PhysResponse phResponse) {
        if (phResponse.getLoadResponse() != null) {
            for (LoadResponse r : phResponse.getLoadResponse()) {
                LoadResponseV49 response = (LoadResponseV49) r;
                // Operations apply strictly in sequence: with loadedOperation at 3, only operation
                // 4 is applied, and a 5 listed before the 4 is skipped.
                if (response.getIdOperation() != loadedOperation + 1) {
                    continue;
                }
                currentLoadMap = new HashMap<String, LoadObject>();
                // The two tables are parallel lists, entry i of each giving one name and its id;
                // addObject calls made while physicsLoad runs take their ids from here.
                for (int i = 0; i < response.getIdIntegerTable().size(); i++) {
                    int id = (Integer) response.getIdIntegerTable().get(i);
                    String name = (String) response.getIdNameTable().get(i);
                    currentLoadMap.put(name, new LoadObject(id));
                }
                PhysObject o = findObjectbyId(response.getLoaderObject());

                // If the loader object is not known yet, loadedOperation stays put, so the same
                // operation is accepted again from a later response.
                if (o != null) {
                    Transform transform = new Transform();
                    if (response.getTransform() != null) {
                        transform.set(response.getTransform());
                    }
                    o.physicsLoad(response.getFileName(), transform);
                    loadedOperation = response.getIdOperation();
                }
                // Cleared so that objects added outside a load get no server id.
                currentLoadMap = null;
            }
        }
        // The request reports the last applied operation back, whether or not this response
        // advanced it.
        request.setLoadedOperation(loadedOperation);

    }

    public void addController(LoadController l) {
        loadControllers.add(l);
    }

    /**
     * Returns the server id when a load is running and the object's name is in its table,
     * registering the object in objectsIds; otherwise it returns a LoadObject with id -1. The root
     * never takes a table id.
     */
    LoadObject addObject(PhysObject o) {
        objectsMap.put(o.getName(), o);
        if (o.getName() != null && currentLoadMap != null) {
            if (root == o) {
                return new LoadObject();
            }
            LoadObject lo = currentLoadMap.get(o.getName());
            if (lo == null) {
                return new LoadObject();
            }
            // Pads with nulls up to the id: with 3 entries and id 5, slots 3, 4 and 5 are added,
            // and slot 5 is then filled.
            for (int i = objectsIds.size(); i <= lo.id; i++) {
                objectsIds.add(null);
            }
            objectsIds.set(lo.id, o);
            return lo;
        }
        return new LoadObject();
    }

    protected void addPickable(PhysObject obj) {
        pickableObjects.put(obj.uniqueId, obj);
    }

    public PhysObject findObjectByUniqueId(int id) {
        return pickableObjects.get(id);
    }

    /**
     * Returns null for an id outside the list, and also for an id in a gap that no load filled.
     */
    public PhysObject findObjectbyId(int id) {
        if (id < 0 || id >= objectsIds.size()) {
            return null;
        } else {
            return objectsIds.get(id);
        }
    }

    public PhysObject findPhysObjectbyName(String id) {

        return objectsMap.get(id);
    }

    public long getCurrentStep() {
        return currentStep;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public TankGameEngine getGameEngine() {
        return gameEngine;
    }

    public PhysObject getObject(String name) {
        return objectsMap.get(name);
    }

    public float getStepTime() {
        return stepTime;
    }

    public PhysicsTimer getTimer() {
        return timer;
    }

    @Override
    public boolean load(String fileName) {

        return root.load(fileName);
    }

    private final List<PhysObject> activeObjects = new ArrayList<PhysObject>();

    /**
     * Takes the frame time in milliseconds. It returns false and moves nothing while the timer
     * reports time 0, as it does before any step message has set its target.
     */
    public synchronized boolean move(float time) {
        currentTime = timer.getServerPhysicsTime(time * 0.001f);

        if (currentTime == 0) {
            return false;
        }

        // Counts whole steps elapsed: at 2.5 s with a 0.1 s step this gives step 25.
        currentStep = (long) (currentTime / stepTime);
        // Network threads add to activeObjects under this monitor, so the whole pass holds it.
        synchronized (activeObjects) {
            int size = activeObjects.size();
            int delSize = 0;
            int i = 0;
            // finished objects are swapped with the tail and the swapped-in one is checked again
            while (i < size - delSize) {
                // With entries A, B, C, D where B finishes, D is copied into slot 1 and the loop
                // bound drops to 3, so the list reads A, D, C, D until the tail is cleared.
                if (!activeObjects.get(i).move(currentTime)) {
                    delSize++;
                    activeObjects.set(i, activeObjects.get(size - delSize));
                } else {
                    i++;
                }
            }
            if (delSize > 0) {
                // The tail holds just the finished entries that were swapped there.
                synchronized (activeObjects) {
                    activeObjects.subList(size - delSize, size).clear();
                }

            }
        }

        // Returns points released during this frame to the TransformPoint cache, unless a network
        // thread holds the lock at this moment.
        TransformPoint.synchronize();

        return true;
    }

    @Override
    public void onLoad(PhysObject o, String fileName, List<PhysObject> objects) {
        // Forwards to every registered controller in the order they were added.
        for (LoadController l : loadControllers) {
            l.onLoad(o, fileName, objects);
        }
    }

    /**
     * Applies one full transform snapshot to the object with server id hrd.getTid(). A snapshot
     * for a step no newer than that object's last processed step is dropped, so duplicate and
     * out-of-order steps are ignored.
     */
    public void process(com.talbevan.tank.common.net.bean.game.trajectory.Trajectory hrd, int step) {
        if (step > endStep) {
            endStep = step;
        }
        // Captured before the lock is taken, so the update is stamped with the time of the last
        // move call.
        float time = currentTime;

        PhysObject tank = findObjectbyId(hrd.getTid());
        if (tank != null) {
            if (step > tank.getLastProcessedStep()) {
                tank.setLastProcessedStep(step);
            } else {
                return;
            }
            // Holding this lock stops move's TransformPoint.synchronize from recycling points
            // while the trajectory changes.
            TransformPoint.getLockObject().lock();
            // Objects are queued only when updateTrajectory reports they need moving; the frame
            // loop removes them again once their move returns false.
            if (tank.updateTrajectory(new Transform(hrd.getTransform()), step, true, time)) {
                synchronized (activeObjects) {
                    activeObjects.add(tank);
                }
            }
            TransformPoint.getLockObject().unlock();
        }
    }

    /**
     * Load operations run before the step time and timer are updated. processRequest, empty here,
     * runs last as a hook that a subclass can override.
     */
    public void processNetwork(PhysRequest request, PhysResponse response) {
        processLoading(request, response);
        if (response.getStepTime() != null) {
            stepTime = response.getStepTime();
        }
        timer.init(response);
        processRequest(request);
    }

    public void processRequest(final PhysRequest request) {
    }

    protected void removePickable(PhysObject obj) {
        pickableObjects.remove(obj.uniqueId);
    }

    public void setGameEngine(TankGameEngine gameEngine) {
        this.gameEngine = gameEngine;
    }



    /**
     * Applies a compressed tank snapshot through the game engine's tank container, so
     * setGameEngine must have been called first; here the per-step guard lives on the container
     * rather than on the body object.
     */
    public void process(TankData o, int step) {
        long currentStep = step;

        if (currentStep > endStep) {
            endStep = currentStep;
        }
        float physTime = currentTime;

        if (o != null) {
            TankCommonContainer tc = gameEngine.getTankByTankId(o.getTankId());
            if (tc != null) {
                if (step > tc.getLastProcessedStep()) {
                    tc.setLastProcessedStep(step);
                } else {
                    return;
                }
                PhysObject tank = tc.getCommon().getBody();
                TransformPoint.getLockObject().lock();
                try {
                // The body gets full position and rotation plus the snapshot's visibility flag;
                // tower, cannon and turret parts get only a rotation about Z and are always passed
                // as visible.
                if (tank.updateTrajectory(convert(o), currentStep, o.isVisible(), physTime)) {
                    synchronized (activeObjects) {
                        activeObjects.add(tank);
                    }
                }
                // Smoke drops to 0.01 rather than 0 when the engine is off.
                tc.getCommon().setEngineSmoke(o.isEngineEnabled() ? 1 : 0.01f);
                tc.getCommon().setForsage(o.isForsage());
                PhysObject tower = tc.getCommon().getTower();
                Transform t = new Transform();
                t.rot.setEulerAngles(0, 0, o.getTowerAngle());
                if (tower.updateTrajectory(t, currentStep, true, physTime)) {
                    synchronized (activeObjects) {
                        activeObjects.add(tower);
                    }
                }
                PhysObject cannon = tc.getCommon().getCannon();
                t = new Transform();
                t.rot.setEulerAngles(0, 0, o.getCannonAngle());
                if (cannon.updateTrajectory(t,
                        currentStep, true,
                        physTime)) {
                    synchronized (activeObjects) {
                        activeObjects.add(cannon);
                    }
                }

                if (o.getTurretTowerAngle() != null) {
                    // Turret 0 is skipped and turret i reads angle i-1: with three turrets, angles
                    // 0 and 1 drive turrets 1 and 2.
                    for (int i = 1; i < tc.getCommon().getTurrets().length; i++) {

                        TankCommon.Turret turret = tc.getCommon().getTurrets()[i];

                        PhysObject t_tower = turret.getTower();
                        t = new Transform();
                        t.rot.setEulerAngles(0, 0, o.getTurretTowerAngle()[i - 1]);
                        if (t_tower.updateTrajectory(t,
                                currentStep, true, physTime)) {
                            synchronized (activeObjects) {
                                activeObjects.add(t_tower);
                            }
                        }
                        PhysObject t_cannon = turret.getCannon();
                        t = new Transform();
                        t.rot.setEulerAngles(0, 0, o.getTurretCannonAngle()[i - 1]);
                        if (t_cannon.updateTrajectory(t,
                                currentStep, true,
                                physTime)) {
                            synchronized (activeObjects) {
                                activeObjects.add(t_cannon);
                            }
                        }
                    }
                }
                } finally {
                    TransformPoint.getLockObject().unlock();
                }
                // Wheel keyframes are stamped with step times step time, so step 40 at 0.05 s
                // gives 2.0 s; they are added outside the TransformPoint lock.
                if (tc.getCommon().getBody().getVehicle() != null) {
                    WheelPack leftWheels = tc.getCommon().getBody().getVehicle().getLeftWheels();
                    leftWheels.addTrajectory(o.getLeftTrackVelocity(),
                            o.getWheelRotation(),
                            getStepTime() * step);
                    tc.getCommon().getBody().getVehicle().getRightWheels().addTrajectory(o.getRightTrackVelocity(),
                            o.getWheelRotation(),
                            getStepTime() * step);
                }
            }

        }
    }

    /**
     * Result of addObject; id stays -1 when the object got no server id.
     */
    class LoadObject {
        public int id = -1;

        LoadObject() {
        }

        LoadObject(int id) {
            this.id = id;
        }
    }

}
