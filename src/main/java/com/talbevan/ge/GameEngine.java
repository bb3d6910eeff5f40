/*
 * Client-side game engine that owns the moving objects (a list plus an id map), the
 * static-geometry BVH, a shell engine with its hit detector, and the on-screen locator. The
 * constructor gives the hit detector the same movingObjects list the engine changes, and
 * addMovingObject/removeMovingObject also register and unregister each object with that detector.
 * Each tact moves every object, advances shells, refreshes the locator when a player ship is set,
 * and then hands control to the activity; it runs only between start and stop. As ShellEnvironment
 * it answers collision queries against water (z = 0) and static geometry. As ShellConsumer it
 * plays sounds and spawns effects when shells are fired, hit a target or finish.
 */
package com.talbevan.ge;

import com.rensabex.core.Global;
import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.rensabex.geometry.BVHT;
import com.rensabex.geometry.gcollide;
import com.rensabex.geometry.gcondition;
import com.talbevan.ge.shoot.ICameraSight;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.shoot.BombFactory;
import com.talbevan.ge.shoot.HitDetector;
import com.talbevan.ge.shoot.HitResult;
import com.talbevan.ge.shoot.IntersectionType;
import com.talbevan.ge.shoot.Shell;
import com.talbevan.ge.shoot.ShellConsumer;
import com.talbevan.ge.shoot.ShellEngine;
import com.talbevan.ge.shoot.ShellEnvironment;
import com.talbevan.ge.shoot.VisibleShell;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.sound.Sound;
import com.talbevan.piratesfight.client.util.TimeSynchronizer;
import com.talbevan.tank.client.TankActivity3D;
import com.talbevan.tank.client.gui.TankCameraSight;
import com.talbevan.tank.client.gui.minimap.BaseMarker;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.types.LocationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Код игрового движка
 */
public class GameEngine implements ShellConsumer, ShellEnvironment {

    public static final float EVENT_HORISONT = 200;
    /**
     * Sentinel returned by intersectStatic(start, move, hitPoint) when the segment hits no static
     * geometry.
     */
    public static final int NO_HIT_ID = -100500;
    /**
     * incrementAndGet is used, so the first id handed out is 1, not 0.
     */
    private final AtomicLong idGenerator = new AtomicLong();
    /**
     * This same list instance is handed to the HitDetector in the constructor, so the detector
     * sees every add and remove made here.
     */
    protected List<MovingObject> movingObjects = new ArrayList<MovingObject>();
    /**
     * Id index kept in step with movingObjects by addMovingObject and removeMovingObject.
     */
    protected Map<Long, MovingObject> movingObjectsMap = new HashMap<Long, MovingObject>();
    protected boolean serverPaused;
    /**
     * Set by start and never cleared; stop only clears alive.
     */
    protected volatile boolean started = false;
    protected Random random = new Random();
    /**
     * Состояние жизни игрового процесса.
     * Управляется извне, через методы start и stop.
     */
    protected volatile boolean alive;
    protected Activity3D activity3D;
    private LocationType locationType = LocationType.PvE;
    /**
     * Registered as the global geometry in the constructor; every static intersection query below
     * traverses it.
     */
    private BVHT staticObjectsBvht = new BVHT();
    protected CoordinateTransform transform = Spring.getInstance().getTransform();
    private Locator locator;
    private TimeSynchronizer timeSynchronizer;
    private ClientShip myShip;
    private BombFactory bombFactory;
    protected HitDetector hitDetector;
    private ShellEngine bombEngine;
    protected List<BaseMarker> bases = new ArrayList<BaseMarker>();

    /**
     * Order matters here: the hit detector must exist before the ShellEngine that takes it, and
     * createBombFabric runs during construction, so a subclass override runs before that
     * subclass's own fields are initialised.
     */
    public GameEngine(Activity3D activity3D, TimeSynchronizer timeSynchronizer) {
        this.activity3D = activity3D;
        this.timeSynchronizer = timeSynchronizer;
        locator = new Locator();
        bombFactory = createBombFabric();
        hitDetector = new HitDetector(movingObjects, this);
        bombEngine = new ShellEngine(this, hitDetector);
        Global.setGeometry(staticObjectsBvht);
    }
    
    /**
     * Walks the list by index without taking a lock, so callers must hold the engine monitor, as
     * getShips does. It only appends alive objects of the given side and does not clear the list
     * first.
     */
    private void getShipsUnsafe(GameSide side, List<MovingObject> list) {
        int size = movingObjects.size();
        for (int i = 0; i < size; i++) {
            MovingObject object = movingObjects.get(i);
            if (side.equals(object.getGameSide()) && object.isAlive()) {
                list.add(object);
            }
        }
    }
    
    /**
     * Grows bases with null slots so the byte index can be used directly. For example, index 3 on
     * an empty list appends four nulls and then sets slot 3, leaving slots 0–2 null until they are
     * added. Requires activity3D to be a TankActivity3D, otherwise the cast throws.
     */
    public BaseMarker addBase(byte index, Vector3d pos) {
        BaseMarker marker = new BaseMarker(index, pos);
        TankActivity3D tankActivity3D = (TankActivity3D) activity3D;
        tankActivity3D.getMiniMap().add(marker);
        while (index >= bases.size()) {
            bases.add(null);
        }
        bases.set(index, marker);
        return marker;
    }

    /**
     * Add moving object immediately
     */
    public synchronized MovingObject addMovingObject(MovingObject movingObject) {
        // A second object with the same id replaces the map entry, but the list keeps both
        // objects.
        movingObjects.add(movingObject);

        movingObjectsMap.put(movingObject.getId(), movingObject);

        // Registration with the hit detector is what lets shells collide with this object.
        bombEngine.getHitDetector().addObject(movingObject);

        return movingObject;
    }

    /**
     * The shell is always queued. A firing sound plays only for other shooters' shells, with its
     * volume taken from the camera target position to the shell position. This needs the camera
     * controller to be a TankCameraSight.
     */
    @Override
    public void addShell(Shell shell) {
        bombEngine.add(shell);
        if (!shell.getShooter().isMyShip()) {
            ICameraSight cameraController = activity3D.getCameraController();
            activity3D.getSoundPlayer().play(
                    Sound.getShootSound(shell.getRadius(), shell.getShooterCannon().isRocketLauncher()),
                    activity3D.getVolume(
                            ((TankCameraSight) cameraController).getCameraTarget().getTargetPosition(new Vector3d()),
                            shell.getPosition()));
        }
    }

    /**
     * Delegates to the radius-based canMove. On a STATIC hit it stamps the shell with finish
     * effect 27, which onBombNormalFinish later reads, so the shell must be a VisibleShell.
     */
    @Override
    public IntersectionType canMove(Vector3d from, Vector3d to, Shell shell, Vector3d hitPoint, Vector3d normal) {
        IntersectionType intersectionType = canMove(from, to, shell.getRadius(), hitPoint, normal);
        switch (intersectionType) {
            case STATIC:
                VisibleShell visibleShell = (VisibleShell) shell;
                visibleShell.setNormalFinishEffectId(27);
                break;
        }
        return intersectionType;
    }

    /**
     * Overridable factory called from the constructor.
     */
    protected BombFactory createBombFabric() {
        return new BombFactory();
    }

    /**
     * Linear scan under the engine lock that matches models with isEqual; returns null when
     * nothing matches.
     */
    public synchronized MovingObject findByModel(Object3d modelObject) {
        for (MovingObject ship : movingObjects) {
            if (ship.getModelObj().isEqual(modelObject)) {
                return ship;
            }
        }
        return null;
    }

    /**
     * Returns the first object whose name matches, or null. A null name throws
     * NullPointerException, because equals is called on it.
     */
    public synchronized MovingObject findByName(String name) {
        for (MovingObject movingObject : movingObjects) {
            String currentName = movingObject.getName();
            if (name.equals(currentName)) {
                return movingObject;
            }
        }
        return null;
    }

    public Activity3D getActivity3D() {
        return activity3D;
    }

    /**
     * Returns a snapshot copy, so callers can iterate it while the engine keeps adding or removing
     * objects.
     */
    public List<MovingObject> getAllMovingObjects() {
        synchronized (movingObjects) {
            return new ArrayList<MovingObject>(movingObjects);
        }
    }

    /**
     * Throws for an id beyond any index passed to addBase, and returns null for an unfilled gap
     * slot.
     */
    public BaseMarker getBase(byte baseId) {
        return bases.get(baseId);
    }

    public ShellEngine getBombEngine() {
        return bombEngine;
    }

    public BombFactory getBombFactory() {
        return bombFactory;
    }

    public HitDetector getHitDetector() {
        return hitDetector;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public Locator getLocator() {
        return locator;
    }

    public synchronized MovingObject getMovingObject(Long id) {
        return movingObjectsMap.get(id);
    }

    public ClientShip getMyShip() {
        return myShip;
    }

    public Long getNextID() {
        return idGenerator.incrementAndGet();
    }

    /**
     * Builds a fresh list on each call, so callers own the result.
     */
    public synchronized List<MovingObject> getShips(GameSide side) {
        List<MovingObject> result = new ArrayList<MovingObject>(10);
        getShipsUnsafe(side, result);
        return result;
    }

    public BVHT getStaticObjectsBvht() {
		return staticObjectsBvht;
	}

    public TimeSynchronizer getTimeSynchronizer() {
        return timeSynchronizer;
    }

    /**
     * Per-frame visual update over the size captured at entry, without the engine lock.
     */
    public void graphicTact(float msPerFrame, long currentTime) {
        int size = movingObjects.size();
        for (int i = 0; i < size; i++) {
            movingObjects.get(i).updateGraphics(msPerFrame, currentTime);
        }        
    }

    /**
     * Reads the field once into a local so a concurrent setMyShip(null) cannot cause a null
     * dereference between the check and the call.
     */
    public void graphicTactAfter(float msPerFrame, long currentTime) {
        ArmedMovingObject ship = myShip;
        if (ship != null) {
            ship.updateGraphicsAfter(msPerFrame, currentTime);
        }
    }

    /**
     * Nothing happens without a player ship. The hit sound is skipped for the player's own shots,
     * and the target's explosion runs for every shooter; the target must be a MovingObject.
     */
    @Override
    public void hit(Shell shell, HitResult hitResult) {
        if (activity3D.getMyShip() != null) {
            if (activity3D.getMyShip() != shell.getShooter()) {
                activity3D.play(
                        Sound.getHitSound(shell.getRadius()),
                        activity3D.getVolume(
                                shell.getPosition().getXY(),
                                activity3D.getMyShip().getPos().getXY()));
            }
                 ((MovingObject) hitResult.getTarget()).explosion(hitResult, shell);
        }
    }

    /**
     * Combines the static-geometry parabola hit with the moving-object trace and keeps whichever
     * is nearer in the XY plane, ignoring height. Example: static hit at XY distance 50 and object
     * hit at 30 gives the object point. Returns null when neither hits.
     */
    public Vector3d intersectAllParabola(Vector3d startPoint, Vector3d startVelocity,
            Vector3d acceleration, gcondition ignoredObject) {
        Vector3d hit = intersectStaticParabola(startPoint, startVelocity, acceleration);
        HitResult r = getBombEngine().getHitDetector().traceParabola(startPoint, startVelocity, acceleration, ignoredObject);
        if (r.succeed()) {
            if (hit != null) {
                if (hit.getXYDist(startPoint) > r.getIntersectionInfo().getXYDist(startPoint)) {
                    hit = r.getIntersectionInfo();
                }
            } else {
                hit = r.getIntersectionInfo();
            }
        }
        return hit;
    }

    public Vector3d intersectStatic(Vector3d start, Vector3d move, float radius) {
        return intersectStatic(start, move, radius, null);
    }

    /**
     * Probes 10 units straight down from start. The move argument is overwritten and used as the
     * segment end point. Returns the raw collision record, or null on a miss.
     */
    public gcollide intersectStaticDown(Vector3d start, Vector3d move) {
        gcollide res = new gcollide();
        Vector3d dest = move.set(start).sub(0, 0, 10);

        if (staticObjectsBvht.traverseHit(start, dest, res)) {
            return res;
        }
        return null;
    }

    /**
     * As with traverseHit elsewhere, move is the segment end point, not an offset.
     */
    public Vector3d intersectStaticPHit(Vector3d start, Vector3d move) {
        gcollide res = new gcollide();
        if (staticObjectsBvht.traverseHit(start, move, res)) {
            return new Vector3d(res.ghit.x, res.ghit.y, res.ghit.z);
        }
        return null;
    }

    /**
     * Unlike the segment queries, this reads the hit from res.p rather than res.ghit.
     */
    public Vector3d intersectStaticParabola(Vector3d startPoint, Vector3d startVelocity, Vector3d acceleration) {
        gcollide res = new gcollide();
        if (staticObjectsBvht.traverseParabola(startPoint, startVelocity, acceleration, res)) {
            return new Vector3d(res.p.x, res.p.y, res.p.z);
        }
        return null;
    }

    /**
     * t is the fraction along start→move where z crosses 0, and move is the end point. Example: z
     * 10 to −10 gives t = 0.5, the midpoint at z 0. For z 10 to 5, t = 2, so the result is null. A
     * start at z 0 gives t = 0, a hit at start.
     */
    public Vector3d intersectWater(Vector3d start, Vector3d move) {
        float t = start.getZ() / (start.getZ() - move.getZ());
        if (t >= 0 && t <= 1) {
            float x = start.getX() + t * (move.getX() - start.getX());
            float y = start.getY() + t * (move.getY() - start.getY());
            return new Vector3d(x, y, 0);
        }
        return null;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * Pause reflects only the server flag.
     */
    public boolean isPaused() {
        return isServerPaused();
    }

    public boolean isServerPaused() {
        return serverPaused;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Chooses the effect by the shell's stored id and places it at the shell position, with Y
     * mapped through transform.posY and every axis scaled by getInvScale. Ids 0 and 27 also play a
     * miss sound and read activity3D.getMyShip(), so they require a player ship; id 7 is silent.
     * Any other id throws.
     */
    @Override
    public void onBombNormalFinish(Shell shell, Vector3d pos) {
        VisibleShell visibleShell = (VisibleShell) shell;
        switch (visibleShell.getNormalFinishEffectId()) {
            case 0: {
                Object3d effect = new Effect(0);
                Vector3d position = visibleShell.getPosition();
                effect.setPosition(position.getX(), transform.posY(position.getY()), position.getZ());
                effect.setScale(transform.getInvScale(), transform.getInvScale(), transform.getInvScale());
                activity3D.getScene().addChild(effect);
                        activity3D.play(Sound.getMissSound(shell.getRadius()),
                                activity3D.getVolume(
                                        shell.getPosition().getXY(),
                                        activity3D.getMyShip().getPos().getXY()));
                break;
            }
            case 7: {
                Object3d effect = new Effect(7);
                Vector3d position = visibleShell.getPosition();
                effect.setScale(transform.getInvScale(), transform.getInvScale(), transform.getInvScale());
                effect.setPosition(position.getX(), transform.posY(position.getY()), position.getZ());
                activity3D.getScene().addChild(effect);
                break;
            }
            case 27:
                Object3d effect = new Effect(27);
                Vector3d position = visibleShell.getPosition();
                effect.setPosition(position.getX(), transform.posY(position.getY()), position.getZ());
                effect.setScale(transform.getInvScale(), transform.getInvScale(), transform.getInvScale());
                activity3D.getScene().addChild(effect);

                activity3D.play(Sound.getMissSound(shell.getRadius()),
                        activity3D.getVolume(
                                shell.getPosition().getXY(),
                                activity3D.getMyShip().getPos().getXY()));
                break;
                
            default:
                throw new RuntimeException("no finish effect for bomb.getNormalFinishEffectId() = " + visibleShell.getNormalFinishEffectId());
        }
    }

    /**
     * The destructor runs only after the object is out of the list, the map and the hit detector.
     */
    public synchronized void removeMovingObject(MovingObject movingObject) {
        movingObjects.remove(movingObject);
        movingObjectsMap.remove(movingObject.getId());

        bombEngine.getHitDetector().removeObject(movingObject);

        movingObject.destructor();
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public void setMyShip(ClientShip myShip) {
        this.myShip = myShip;
    }

    public void setServerPaused(boolean serverPaused) {
        this.serverPaused = serverPaused;
    }

    public void start() {
        alive = true;
        started = true;
    }

    /**
     * Stops tact from doing anything; started stays true.
     */
    public void stop() {
        alive = false;
    }

    /**
     * Основной цикл событий игры. Содержит в себе перемещение всех объектов игры
     * и обработку снарядов.
     */
    public synchronized void tact(float elapsedSeconds, long currentTime, float eventHorisontSek) {
        if (alive) {
            int size = movingObjects.size();
            for (int i = 0; i < size; i++) {
                movingObjects.get(i).move(activity3D, currentTime, eventHorisontSek);
            }

            bombEngine.tact(elapsedSeconds, eventHorisontSek);
            if (myShip != null) {
                updateLocator();
            }

            activity3D.engineTact(currentTime, eventHorisontSek);
        }
    }
    
    /**
     * Uses activity3D.getMyShip(), not the myShip field checked by tact.
     */
    public synchronized void updateLocator() {
        locator.update(movingObjects, activity3D.getMyShip());
    }

    /**
     * Sweeps a sphere of the given radius along start→move. The normal is filled only on a hit and
     * only when non-null.
     */
    public Vector3d intersectStatic(Vector3d start, Vector3d move, float radius, Vector3d normal) {
        gcollide res = new gcollide();

        if (staticObjectsBvht.traverseMoveSphere(start, move, radius, res)) {
            if (normal != null) {
                res.getNormal(normal);
            }
            return new Vector3d(res.ghit.x, res.ghit.y, res.ghit.z);
        }
        return null;
    }

    /**
     * Runs both the water and the static test, then keeps the nearer one by squared distance from
     * start; a tie goes to STATIC. Example: static at 4 (16) and water at 3 (9) gives WATER.
     * hitPoint is untouched on NONE, and normal may hold the static normal even when WATER wins.
     */
    public IntersectionType canMove(Vector3d start, Vector3d dest, float radius, Vector3d hitPoint, Vector3d normal) {
        Vector3d water = intersectWater(start, dest);
        Vector3d static_hp = intersectStatic(start, dest, radius, normal);

        if (static_hp == null) {
            if (water == null) {
                return IntersectionType.NONE;
            } else {
                hitPoint.set(water);
                return IntersectionType.WATER;
            }
        }
        if (water == null) {
            hitPoint.set(static_hp);
            return IntersectionType.STATIC;
        }
        float static_dist = start.sqrDistTo(static_hp);
        float water_dist = start.sqrDistTo(water);
        if (static_dist > water_dist) {
            hitPoint.set(water);
            return IntersectionType.WATER;
        }
        hitPoint.set(static_hp);
        return IntersectionType.STATIC;
    }

    public Vector3d intersectStatic(Vector3d start, Vector3d move) {
        gcollide res = new gcollide();
        if (staticObjectsBvht.traverseHit(start, move, res)) {
            return new Vector3d(res.ghit.x, res.ghit.y, res.ghit.z);
        }
        return null;
    }
    
    /**
     * On a hit, writes the point into hitPoint and returns the id of the static element that was
     * hit.
     */
    public int intersectStatic(Vector3d start, Vector3d move, Vector3d hitPoint) {
        gcollide res = new gcollide();
        if (staticObjectsBvht.traverseHit(start, move, res)) {
            hitPoint.set(res.ghit.x, res.ghit.y, res.ghit.z);
            return res.id;
        }
        return NO_HIT_ID;
    }
}
