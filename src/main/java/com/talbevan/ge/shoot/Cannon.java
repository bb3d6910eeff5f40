/*
 * Models one client-side cannon on a ship. It turns its barrel toward a target point at a limited
 * speed, predicts where the ballistic shell lands, and tracks reload and per-shot timing. Each
 * frame, update advances the magazine recharge and fires through the shoot hook when allowed.
 * Separately, sight steers the barrel, adapts the spread angle and recomputes the real impact
 * point and trajectory. Positions and angles move between ship-local and world frames using the
 * shooter's position and heading, and a static flag chooses between two recharge schemes:
 * fractions advanced by elapsed time, or timestamps compared against chargeTime and fireRate.
 */
package com.talbevan.ge.shoot;

import android.os.SystemClock;

import com.rensabex.geometry.gcondition;
import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.ge.phys.Parabola;
import com.talbevan.tank.client.shoot.ClientAmmoManager;
import com.talbevan.tank.client.shoot.ShootRandom;
import com.talbevan.tank.common.net.bean.game.CannonGoodsPosition;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;
import com.talbevan.tank.common.physics.Trig;
import com.talbevan.tank.common.shoot.Ammo;
import com.talbevan.tank.common.types.CannonTrajectory;

import java.util.List;

/**
 * Implements the target-observer callbacks; most of the aiming ones are synchronized like update
 * and sight, so such a target change cannot interleave with a frame's aiming.
 */
public class Cannon implements TargetObserver {

    /**
     * Static, so it switches the recharge scheme for every cannon at once; update, isRecharged,
     * getSubRechargeState and getRechargeState all branch on it.
     */
    public static boolean CANNON_RECHARGE_OLD_STYLE = false;

    /**
     * Mount direction of the cannon's sector relative to the hull heading, in radians. angleBand
     * is the full sector width centred on it, so a bearing is in reach within angle ± angleBand/2.
     */
    protected float angle;
    protected float angleBand;
    protected float verticalAngleVelocity;
    protected float maxVerticalAngle;
    protected float minVerticalAngle;
    protected int id;
    /**
     * Стартовая скорость снаряда.
     */
    protected float initialVelocity = 100f;
    protected ArmedMovingObject shooter;
    protected CannonTrajectory trajectory;
    protected Vector3d mainCannonLocalPosition = new Vector3d();
    /**
     * Shell speed used for flight-time estimates, while initialVelocity drives the ballistic
     * shape; getTimeFactor gives their ratio.
     */
    protected float velocity = 100f;
    protected float horizontalAngleVelocity;
    protected float reductionSpeed;
    protected float dilationSpeed;
    /**
     * fireRate and chargeTime are the pause between shots of a series and the magazine reload
     * time. update divides elapsedTime by them, so elapsedTime must use the same unit.
     */
    protected int fireRate;
    protected int chargeTime;
    /**
     * count is the magazine size; shotShells counts shells fired from it, and the magazine is
     * spent when the two are equal.
     */
    protected int count;
    protected int damage;
    protected float armorPiercing;
    protected float minArmorPiercingCoefficient;
    protected float armorPiercingDampingStartCoefficient;
    protected float armorPiercingPremium;
    protected float minArmorPiercingCoefficientPremium;
    protected float armorPiercingDampingStartCoefficientPremium;
    /**
     * Расстояние стрельбы.
     */
    protected float distance;
    protected float cannonHeight = 0.0f;
    /**
     * Воображаемый таргет-поинт
     */
    protected Vector3d targetPoint = new Vector3d();
    /**
     * Отклонение от прицела хоирозонтальное.
     */
    protected float spreadAngle;
    protected float minSpreadAngle;
    protected float maxSpreadAngle;
    /**
     * Показывает, сколько выстрелов произведено в данном залпе.
     */
    protected int shotId;
    protected int shotShells;
    protected float shotSpreadFactor;
    protected float verticalSpreadFactor;
    /**
     * Base gravity. getG multiplies it by the selected ammo's gravity scaler, and every ballistic
     * formula here reads getG rather than this field.
     */
    protected float g;
    /**
     * Реальная целевая точка в которую попадает снаряд в данный момент времени.
     */
    protected Vector3d realTargetPoint = new Vector3d();
    protected Vector3d realTargetPointLocal = new Vector3d();
    protected Vector2d realAngles = new Vector2d();
    protected Vector2d destAngles = new Vector2d();
    protected Vector2d targetVelocity;
    protected long lastShotTime;
    protected float radius;
    protected Vector3d startPointGlo = new Vector3d();
    protected Parabola parabola = new Parabola();
    Vector3d gravity = new Vector3d();
    Vector3d tempShellVelocity = new Vector3d();
    protected ShellProducer shellProducer;
    private gcondition conditionSight = new gcondition();
    protected ShellConsumer shellConsumer;
    protected NotifyingShellProducer cannonBallProducer;
    protected CannonType type;
    protected boolean enabled;
    /**
     * Cached square of distance, kept in step only by setDistance, so inSector can compare squared
     * distances without a square root.
     */
    private float distSqr;
    /**
     * Remembers whether realTargetPointLocal last received a target velocity, so setTargetVelocity
     * converts it only when the mode changes.
     */
    private boolean sightType = false;
    /**
     * Current barrel angles relative to the hull. sight moves them toward the goal at a limited
     * rate and converts them to realAngles in world terms.
     */
    protected float horizontalAngleLocal;
    protected float verticalAngleLocal;
    /**
     * Фиксированная точка в которую реально целимся.
     */
    protected Vector3d fixedTargetPoint;

    private List<CannonGoodsPosition> cannonPositions;
    protected float realVertAngle = 0;
    protected float realHorAngle = 0;
    protected float currentShootDistancePlane = 0.0f;
    private ShootRandom random = new ShootRandom();
    protected Vector3d tmpVec = new Vector3d();
    protected Vector3d tmpShootPosition = new Vector3d();
    protected boolean cutDistance = false;
    /**
     * clientShotCount and enableShot are volatile because they may be read and written outside the
     * synchronized methods.
     */
    protected volatile short clientShotCount;
    protected volatile boolean enableShot = false;
    protected int volleyId;
    protected float currentTargetDistance;
    private MovingObject possibleTarget;
    /**
     * Starts at -1 so the first magazine report in onUpdateMagazine0 always differs and is
     * delivered, even when it is zero shells.
     */
    protected int currentShotsLeft = -1;
    protected float serverRadius = 0.0f;
    /**
     * Once setServerRadius is called this stays true, because nothing in this class sets it back.
     * From then on sight smooths spreadAngle toward serverRadius.
     */
    protected boolean useServerData = false;
    /**
     * rechargePercent runs from 0 to 1 over chargeTime while the magazine reloads.
     * subRechargePercent runs from 0 to 1 over fireRate between shots of a loaded magazine.
     */
    protected float rechargePercent = 0.0f;
    protected float subRechargePercent = 0.0f;
    protected ClientAmmoManager ammoManager = new ClientAmmoManager(this);
    protected boolean targetingTarget = true;
    protected boolean ammoFinished;
    private boolean stopToShoot = false;
    /**
     * charged, shotAfterCharge and chargedCount let updateMagazine detect the moment a reload
     * completes. It then reports the shells left as chargedCount minus the shots fired since.
     */
    private boolean charged;
    private int shotAfterCharge;
    private int chargedCount;
    /**
     * worst and best hold copies of the last points produced by getWorstTargetPoint and
     * getBestTargetPoint.
     */
    protected Vector3d worst = new Vector3d();
    protected Vector3d best = new Vector3d();

    public Cannon(int id, ArmedMovingObject shooter, CannonType type) {
        this.id = id;
        this.shooter = shooter;
        this.type = type;
        // The four condition values are passed as they stand; getSceneIntersection later fills the
        // condition's arguments per shooter.
        conditionSight.setCondition(0, 0, 3, 0);
    }

    public short getClientShotCount() {
        return clientShotCount;
    }

    public void setClientShotCount(short clientShotCount) {
        this.clientShotCount = clientShotCount;
    }

    /**
     * A target counts as in sector only if its bearing lies within the angular band and its planar
     * distance is within distance. Heights are not compared, since sqrXYDist works in the XY
     * plane.
     */
    public boolean inSector(MovingObject o) {
        return inAngle(o)
                && shooter.getModelObjPos().sqrXYDist(o.getModelObjPos()) <= distSqr;
    }

    public boolean inSector(Vector3d point) {
        return inAngle(point)
                && shooter.getModelObjPos().sqrXYDist(point) <= distSqr;
    }

    /**
     * Builds a fresh vector of length initialVelocity along local x, then rotates it by the
     * elevation and azimuth, so each call allocates.
     */
    protected Vector3d getShellVelocity(float horAngle, float vertAngle) {
        return rotateVector(horAngle, vertAngle, new Vector3d(initialVelocity, 0, 0));
    }

    protected Vector3d getShellVelocity(Vector3d origin, Vector3d targetPoint) {
        return getShellVelocity(origin, targetPoint, new Vector3d());
    }

    /**
     * Elevation comes from the ballistic solve for the planar distance and height difference, and
     * azimuth from the planar bearing. out is overwritten and returned.
     */
    protected Vector3d getShellVelocity(Vector3d origin, Vector3d targetPoint, Vector3d out) {
        float verticalAngle = getVerticalAngle(origin, targetPoint);
        out.set(initialVelocity, 0, 0);
        return rotateVector(origin.getXYAngle(targetPoint), verticalAngle, out);
    }

    /**
     * Pitches the vector about Y by the negated vertical angle first, then yaws it about Z by the
     * horizontal angle. Swapping the two steps changes the result whenever the pitch is nonzero.
     */
    protected Vector3d rotateVector(float horAngle, float vertAngle, Vector3d vector) {
        vector.rotateY(-vertAngle);
        vector.rotateZ(horAngle);
        return vector;
    }

    /**
     * Example: velocity 50 and initialVelocity 100 give 0.5.
     */
    public float getTimeFactor() {
        return velocity / initialVelocity;
    }

    /**
     * A NaN from the solver, when the target is beyond ballistic reach or the distance is zero, is
     * replaced by 45 degrees, the elevation of maximum range on flat ground. Callers therefore
     * always get a finite angle.
     */
    public float getVerticalAngle(Vector3d origin, Vector3d targetPoint) {
        float distance = origin.getXYDist(targetPoint);
        float v = getVerticalAngle(getG(), initialVelocity, 0, origin.z, distance, targetPoint.z);
        if (Float.isNaN(v)) {
            v = (float) (Math.PI / 4);
        }
        return v;
    }

    /**
     * The flight time from height cannonHeight down to z = 0 is the positive root of cannonHeight
     * + Vy·t − g·t²/2 = 0, and the range is horizontal speed times that time. Example:
     * cannonHeight 0, initialVelocity 100, g 10 and 45 degrees give Vy ≈ 70.7, a time of ≈ 14.14
     * and a range of 1000.
     */
    protected float getShootDistance(float angle) {
        float Vy = initialVelocity * Trig.sinf(angle);
        float time = (Vy + Trig.sqrtf(2 * getG() * cannonHeight + Vy * Vy)) / getG();
        return initialVelocity * Trig.cosf(angle) * time;
    }

    /**
     * These hooks have empty bodies here. onRechargeMagazine receives the shells loaded by a
     * completed reload, and onUpdateMagazine receives the shells left whenever that number
     * changes.
     */
    protected void onRechargeMagazine(int count) {

    }

    protected void onUpdateMagazine(int count) {

    }

    /**
     * Filters repeats so onUpdateMagazine fires only when the count changes.
     */
    private void onUpdateMagazine0(int count) {
        if(count != currentShotsLeft) {
            currentShotsLeft = count;
            onUpdateMagazine(count);
        }
    }

    /**
     * The first block acts once per transition to recharged: it clamps the loaded shells to the
     * selected ammo's stock and restarts the shot tally. Example: count 4 and 10 shells in stock
     * give chargedCount 4, and after one shot the report is 3. With no selected ammo, chargedCount
     * keeps its earlier value.
     */
    public void updateMagazine(long time) {
        if(isRecharged(time)) {
            if(!charged) {
                charged = true;
                Ammo a = getAmmoManager().getSelected();
                if(a != null) {
                    chargedCount = Math.min(count, a.getCount());
                    onRechargeMagazine(chargedCount);
                }
                shotAfterCharge = 0;
            }
        } else {
            charged = false;
        }
        // While reloading, the magazine is reported as empty.
        if(isRecharged(time)) {
            onUpdateMagazine0(chargedCount - shotAfterCharge);
        } else {
            onUpdateMagazine0(0);
        }
    }

    /**
     * Runs once per frame under the cannon's lock. In the fraction scheme it advances the reload,
     * then the between-shot timer, and then fires at most one shell per call.
     */
    public synchronized void update(long time, float elapsedTime) {
        if(CANNON_RECHARGE_OLD_STYLE) {
            updateOld(time);
            return;
        }
        updateMagazine(time);
        boolean shot = false;
        // lastShotTime equals time right after a shot or a finished reload, so this guard stops
        // reload progress in a later call with the same timestamp. Example: chargeTime 3000 and
        // elapsedTime 16 per call need about 188 calls to reach 1.
        if(lastShotTime < time) {
            if (rechargePercent < 1.0f) {
                    rechargePercent += elapsedTime / chargeTime;
                if(rechargePercent >= 1.0f) {
                    // Completing a reload clears the fired-shell count and sets subRechargePercent
                    // to 1, so the first shell of the new magazine can fire without waiting
                    // fireRate.
                    shotShells = 0;
                    subRechargePercent = 1.0f;
                    lastShotTime = time;
                }
            }
        }
        if(rechargePercent >= 1.0f) {
            if(subRechargePercent < 1.0f) {
                    subRechargePercent += elapsedTime / fireRate;
            }
        }
        // Cannon 0 may fire without its barrel being on target. Any other cannon also needs
        // targetingTarget, which sight sets when the barrel is within 15 degrees of its goal.
        if(shooter.isAlive() && enableShot && (id == 0 || targetingTarget)) {
                // This method does not change shotShells itself, so resetting rechargePercent
                // below needs shotShells to have reached count by other means.
                if (shotShells < count && getSubRechargeState() >= 1.0f) {
                    shotAfterCharge++;
                shoot(time);
                shot = true;
            }
        }
        // After a shot the between-shot timer restarts, and once the magazine is spent the reload
        // restarts from zero.
        if(shot) {
            lastShotTime = time;
            subRechargePercent = 0.0f;
            if(shotShells == count) {
                rechargePercent = 0.0f;
            }
        }
    }

    /**
     * Timestamp scheme. A spent magazine reloads once chargeTime has passed since lastShotTime. A
     * shot is allowed either as the first of a magazine or after fireRate has passed since the
     * last shot.
     */
    public synchronized void updateOld(long time) {
        updateMagazine(time);

        if(shooter.isAlive() && enableShot) {
                if (shotShells == count && lastShotTime + chargeTime <= time) {
                    shotShells = 0;
                    lastShotTime = time;
                }

                if (shotShells == 0 ||
                        (shotShells < count && lastShotTime + fireRate <= time)) {
                shotAfterCharge++;
                    shoot(time);
            }
        }
    }

    protected void shoot(long time) {

    }

    /**
     * Handles a magazine that was partly used before the first update by counting the shells
     * already fired as part of the charge. Example: count 5, shotShells 2 and 10 in stock give
     * chargedCount 5, shotAfterCharge 2 and a reported recharge of 3. Nothing happens when
     * shotShells equals count or no ammo is selected.
     */
    public void firstMagazineUpdate() {
        Ammo a = getAmmoManager().getSelected();
        if(a != null) {
            if(shotShells != count) {
                chargedCount = Math.min(count, a.getCount() + shotShells);
                shotAfterCharge = shotShells;
                onRechargeMagazine(chargedCount - shotShells);
                charged = true;
            }
        }
    }

    /**
     * In the timestamp scheme it is recharged while shells remain, or once chargeTime has passed
     * after the magazine ran out. In the fraction scheme it is recharged when rechargePercent
     * reaches 1.
     */
    public boolean isRecharged(long time) {
        if(CANNON_RECHARGE_OLD_STYLE) {
            return shotShells < count || (shotShells == count && lastShotTime + chargeTime <= time);
        }
        return getRechargeState(time) >= 1.0f;
    }

    /**
     * Moves lastShotTime up to at least SystemClock.elapsedRealtime, which is milliseconds since
     * boot. It restarts both timers with an empty fired-shell count, so the fraction scheme
     * reloads from zero.
     */
    public synchronized void recharge() {
        lastShotTime = Math.max(lastShotTime, SystemClock.elapsedRealtime());
        rechargePercent = 0.0f;
        subRechargePercent = 0.0f;
        shotShells = 0;
    }

    /**
     * Height of the trajectory at a planar distance from the main cannon, from z = z0 + d·tanθ −
     * g·d²·(1 + tan²θ)/(2v0²). Example: 45 degrees, v0 100, g 10 and d 500 give 500 − 250, which
     * is 250 above the start height.
     */
    private float parabola(float distance, float angle) {
        float tan = (float) Math.tan(angle);
        float z = tan * distance + localToWorldPos(mainCannonLocalPosition, tmpVec).z;
        float startVel = getG() * distance * distance / (2 * initialVelocity * initialVelocity);
        float average = tan * tan + 1;
        return z - average * startVel;
    }

    /**
     * Same formula relative to the start height, for callers that add their own origin.
     */
    private float parabolaNoZ(float distance, float angle) {
        float tan = (float) Math.tan(angle);
        float z = tan * distance;
        float startVel = getG() * distance * distance / (2 * initialVelocity * initialVelocity);
        float average = tan * tan + 1;
        return z - average * startVel;
    }

    @Override
    public String toString() {
        return "Cannon{" +
                "type=" + type +
                ", count=" + count +
                ", distance=" + distance +
                ", chargeTime=" + chargeTime +
                ", angle=" + Geom.rad2deg(angle) +
                ", angleBand=" + Geom.rad2deg(angleBand) +
                '}';
    }

    public void setShellProducer(ShellProducer shellProducer) {
        this.shellProducer = shellProducer;
    }
    
    public void setShellConsumer(ShellConsumer shellConsumer) {
        this.shellConsumer = shellConsumer;
    }

    public float getAngle() {
        return angle;
    }

    public float getAngleBand() {
        return angleBand;
    }

    public int getId() {
        return id;
    }

    public CannonTrajectory getTrajectory() {
        return trajectory;
    }

    public CannonType getType() {
        return type;
    }

    /**
     * Таймаут между выстрелами в серии в мс.
     */
    public int getFireRate() {
        return fireRate;
    }

    public int getChargeTime() {
        return chargeTime;
    }

    public int getCount() {
        return count;
    }

    public int getDamage() {
        return damage;
    }

    public float getArmorPiercing() {
        return armorPiercing;
    }

    public float getMinArmorPiercingCoefficient() {
        return minArmorPiercingCoefficient;
    }

    public float getArmorPiercingDampingStartCoefficient() {
        return armorPiercingDampingStartCoefficient;
    }

    public float getArmorPiercingPremium() {
        return armorPiercingPremium;
    }

    public float getMinArmorPiercingCoefficientPremium() {
        return minArmorPiercingCoefficientPremium;
    }

    public float getArmorPiercingDampingStartCoefficientPremium() {
        return armorPiercingDampingStartCoefficientPremium;
    }

    public float getDistance() {
        return distance;
    }

    public float getCannonHeight() {
        return cannonHeight;
    }

    public float getSpreadAngle() {
        return spreadAngle;
    }

    public float getMinSpreadAngle() {
        return minSpreadAngle;
    }

    public float getMaxSpreadAngle() {
        return maxSpreadAngle;
    }

    public float getShotSpreadFactor() {
        return shotSpreadFactor;
    }

    public float getVerticalSpreadFactor() {
        return verticalSpreadFactor;
    }

    /**
     * Example: g 10 with an ammo gravity scaler of 0.5 gives 5; with no selected ammo the base
     * value is returned.
     */
    public float getG() {
        if(getAmmoManager().getSelected() != null) {
            return g * getAmmoManager().getSelected().getGravityScaler();
        }
        return g;
    }

    /**
     * Places the target at the full firing distance along the given world bearing from the main
     * cannon, raised by cannonHeight.
     */
    @Override
    public synchronized void setTargetAngle(float angle) {
        targetPoint.set(
                distance * Trig.cosf(angle),
                distance * Trig.sinf(angle), 0
        ).addXY(localToWorldPos(mainCannonLocalPosition, tmpVec)).add(0, 0, cannonHeight);
    }

    public Vector3d getTargetPoint(Vector3d out) {
        return out.set(targetPoint);
    }

    /**
     * Only a switch between null and non-null matters. Going to non-null copies the world point
     * into realTargetPointLocal; going back converts realTargetPoint into hull-local coordinates.
     */
    @Override
    public void setTargetVelocity(Vector2d velocity) {
        this.targetVelocity = velocity;
        if(targetVelocity != null) {
            if(!sightType) {
                realTargetPointLocal.set(realTargetPoint);
                sightType = true;
            }
        } else {
            if(sightType) {
                worldToLocalPos(realTargetPoint, realTargetPointLocal);
                sightType = false;
            }
        }
    }

    /**
     * The given angle is the hull heading, and adding the mount angle aims straight down the
     * middle of this cannon's sector.
     */
    @Override
    public synchronized void setShooterDirectionAngle(float angle) {
        setTargetAngle(angle + this.angle);
    }

    public boolean inAngle(Vector3d point) {
        return inAngle(shooter.getModelObjPos().getXYAngle(point));
    }

    public boolean inAngle(float angle) {
        return inAngle(angle, angleBand);
    }

    public boolean inAngle(MovingObject target) {
        return inAngle(target.getModelObjPos());
    }

    /**
     * Example: hull heading 0, mount angle π/2 and angleBand π/3 accept bearings whose distance
     * from π/2, as measured by Geom.angleMinDistAbs, is at most π/6.
     */
    public boolean inAngle(float angle, float delta) {
        return Geom.angleMinDistAbs(shooter.getModelAngleRight() + this.angle,
                angle) <= delta / 2;
    }

    /**
     * Points the barrel down the middle of the sector, leaves lead mode and snaps the barrel at
     * once. The huge elapsedTime lets each turning step cover the whole remaining angle.
     */
    @Override
    public synchronized void reset() {
        setShooterDirectionAngle(shooter.getRightAngle());
        setTargetVelocity(null);
        sight(0, 10000000);
    }

    @Override
    public synchronized void setTargetPoint(Vector3d point) {
        setTargetPoint(point, false);
    }

    /**
     * With inst, the barrel snaps to the new point through the same huge elapsedTime as reset;
     * otherwise sight turns it gradually on later calls.
     */
    public synchronized void setTargetPoint(Vector3d point, boolean inst) {
        targetPoint.set(point);
        if(inst) {
            sight(0, 10000000);
        }
    }

    /**
     * Solves the trajectory-height equation for tanθ as a·tan²θ − b·tanθ + c = 0, with a =
     * g·x²/(2v0²), b = x and c = a − (start − target height). Example: g 10, v0 100, x 500 and
     * equal heights give a 125 and c 125, with roots near 15 and 75 degrees; MORTAR takes 75 and
     * other trajectories take 15. A negative discriminant means out of reach and yields NaN.
     */
    private float getVerticalAngle(float g, float v0, float x0, float startHeight, float distance, float targetHeight) {
        double xMin = (distance - x0);
        double a = g * xMin * xMin / (2f * v0 * v0);
        double b = xMin;
        double c = a - (startHeight - targetHeight);

        double disc = b * b - 4d * a * c;

        if (disc < 0D) {
            return Float.NaN;
        }

        disc = Math.sqrt(disc);
        double angle1 = Math.atan((b + disc) / (2 * a));
        double angle2 = Math.atan((b - disc) / (2 * a));

        return (float) (trajectory == CannonTrajectory.MORTAR ? Math.max(angle1, angle2) : Math.min(angle1, angle2));
    }

    /**
     * Computes the desired world angles from the ballistic solve and converts them to hull-local
     * angles. It clamps them to the sector and vertical limits and moves the barrel by at most
     * speed × elapsedTime. It then recomputes spread and the impact point, all under the cannon's
     * lock.
     */
    protected void sight(long shootTime, float elapsedTime) {
        synchronized (this) {
            localToWorldPos(mainCannonLocalPosition, startPointGlo);
            Vector3d targetPoint = getCurrentTargetPoint();
            destAngles = convertWorldToLocalAngles(
                    startPointGlo.getXYAngle(targetPoint),
                    getVerticalAngle(startPointGlo, targetPoint), destAngles);
            // Горизонтально
            float goal = reduceAngleLinearDelta(horizontalAngleLocal,
                    clampHorizontalAngle(destAngles.getX()),
                    horizontalAngleVelocity,
                    elapsedTime, angle, angleBand);
            // The vertical step uses the middle of the vertical limits as its centre and their
            // span as its band, so elevation changes are measured from that centre.
            float goal2 = reduceAngleLinearDelta(verticalAngleLocal,
                    clampVerticalAngle(destAngles.getY()),
                    verticalAngleVelocity,
                    elapsedTime,
                    (maxVerticalAngle + minVerticalAngle) / 2f,
                    maxVerticalAngle - minVerticalAngle);
            // In full free-camera mode the barrel holds still.
            if(((ClientShip) shooter).getCameraSight().isTotalFreeCam()) {
                goal = 0;
                goal2 = 0;
            }
            horizontalAngleLocal += goal;
            verticalAngleLocal += goal2;
            realAngles = convertLocalToWorldAngles(
                    horizontalAngleLocal, verticalAngleLocal, realAngles);

            // Server spread is exponential smoothing toward serverRadius. Example: elapsedTime 0.1
            // gives a ≈ 0.37, so spread closes about 63 percent of the gap in that call.
            if(useServerData) {
                float a = (float) Math.exp(-10 * elapsedTime);
                spreadAngle = (1f - a) * serverRadius + a * spreadAngle;
            } else {
                // Local spread treats speed as the fraction of the maximum turn rate used in this
                // call, with the vertical one counting half. Its square root blends growth at
                // dilationSpeed with shrinking at reductionSpeed. Example: a ratio of 0.25 gives
                // 0.5, which is half of each. A still barrel shrinks at full reductionSpeed, and
                // the result is clamped to the minimum and maximum spread.
                float speed;
                if (horizontalAngleVelocity > 0) {
                    speed = Math.abs(goal / horizontalAngleVelocity) / elapsedTime;
                } else {
                    speed = 0;
                }

                float speedY;
                if (verticalAngleVelocity > 0) {
                    speedY = Math.abs(goal2 / verticalAngleVelocity) / elapsedTime;
                } else {
                    speedY = 0;
                }
                speed = (float) Math.pow(Math.max(speed, speedY * 0.5f), 0.5);
                spreadAngle += (speed * dilationSpeed - (1f - speed) * reductionSpeed) * elapsedTime;
                spreadAngle = Geom.clamp(spreadAngle, minSpreadAngle, maxSpreadAngle);
            }
            // Impact point of the barrel's actual direction, not the desired one, so it lags
            // behind targetPoint while the barrel turns.
            realTargetPoint = getSceneIntersection(startPointGlo, realAngles.getX(), realAngles.getY());
            currentTargetDistance = realTargetPoint.getXYDist(startPointGlo);
            realHorAngle = realAngles.getX();
            realVertAngle = realAngles.getY();
            currentShootDistancePlane = getShootDistance(realVertAngle);
            // The shared parabola then describes the current shot from the main cannon position.
            parabola.setV(getShellVelocity(realHorAngle, realVertAngle));
            parabola.setP(startPointGlo);
            parabola.setG(getG());
            if(((ClientShip) shooter).getCameraSight().isTotalFreeCam()) {
                targetingTarget = true;
            } else {
                // 0.2617994 rad is 15 degrees. The check compares the unclamped desired horizontal
                // angle with the current one, both hull-local.
                targetingTarget = Geom.angleMinDistAbs(destAngles.x, horizontalAngleLocal) < 0.2617994f;
            }
        }
    }

    /**
     * Returns progress toward the next shot: the reload fraction while reloading, else the
     * between-shot fraction. The timestamp scheme derives it from System.currentTimeMillis against
     * lastShotTime, with an untouched magazine counting as ready.
     */
    public float getSubRechargeState() {
        if(CANNON_RECHARGE_OLD_STYLE) {
            if (shotShells >= count) {
                return (System.currentTimeMillis() - lastShotTime) / (float) chargeTime;
            } else {
                return shotShells == 0 ? 1.0f : (System.currentTimeMillis() - lastShotTime) / (float) fireRate;
            }
        }
        if(rechargePercent < 1.0f) {
            return rechargePercent;
        }
        return subRechargePercent;
    }

    /**
     * For the player's own ship it traces the shell parabola through the scene with the ship's
     * physics body disabled, so the hull cannot block the trace. It then restores the body's
     * earlier enabled state. Gravity is passed as half of −g along z, as setG also stores it.
     */
    public Vector3d getSceneIntersection(Vector3d origin, float horAngle, float vertAngle) {
        Vector3d sightSceneIntersection = null;
        if(shooter.isMyShip()) {
            boolean enabled = shooter.getPhysBody().isEnabled();
            shooter.getPhysBody().enable(false);
            Vector3d vel = getShellVelocity(horAngle, vertAngle);
            conditionSight.setArgs((int) shooter.getId(), shooter.getGameSide().ordinal(), 2, 0);
            gravity.set(0, 0, getG() * -0.5f);
            sightSceneIntersection = shooter.getGameEngine().intersectAllParabola(
                    origin, vel,
                    gravity, conditionSight
            );
            shooter.getPhysBody().enable(enabled);
        }
        // The reach limit is distance, or, with cutDistance, the 3D distance from the ship to
        // targetPoint.
        float dist = distance;
        if(cutDistance) {
            dist = targetPoint.distTo(shooter.getModelObjPos());
        }
        // With no hit, a hit beyond the limit, or a shooter other than the player's ship, the
        // point is computed analytically. It uses the ground-plane range clamped to the limit,
        // along the bearing, at the parabola height there. Example: a range of 1000 and a limit of
        // 600 put the point 600 out, at the trajectory height for 600.
        if(sightSceneIntersection == null ||
                sightSceneIntersection.sqrXYDist(origin) > dist * dist) {
            sightSceneIntersection = new Vector3d();
            float shootDistance = getShootDistance(vertAngle);
            shootDistance = Math.min(shootDistance, dist);
            sightSceneIntersection.set(
                    Trig.cosf(horAngle) * shootDistance,
                    Trig.sinf(horAngle) * shootDistance,
                    parabola(shootDistance, vertAngle)
            ).addXY(origin);
        }
        return sightSceneIntersection;
    }

    /**
     * A point at or above z = 0 comes back as a copy held in tmpVec. A submerged point is pulled
     * horizontally toward origin by its depth and raised to z = 0. Example: origin (0, 0) and
     * point (100, 0, −5) give (95, 0, 0).
     */
    protected Vector3d checkUnderWater(Vector3d origin, Vector3d point, Vector3d out) {
        if(point.z >= 0) {
            return tmpVec.set(point);
        }
        float x = point.getX();
        float y = point.getY();
        float z = point.z;
        // Сдвигаем точку к началу по горизонтали на величину её глубины
        Vector3d res = out.set(point).add(origin.getXY().sub(x, y).normalize().scale(-z));
        if(res.z < 0) {
            res.z = 0;
        }
        return res;
    }

    /**
     * Computes a lead point for a moving target, refined three times. Each flight time is the
     * distance divided by the shell speed projected onto the line of sight, and the target moves
     * by its planar velocity over that time. Example: distance 500, a shell direction 60 degrees
     * off the line of sight and velocity 100 give a time of 10, so a target velocity of (3, 0)
     * shifts the point 30 along x. Without a velocity the target itself is returned.
     */
    protected Vector3d getPredictionPoint(Vector3d origin, Vector3d target, Vector2d targetVel, Vector3d out) {
        if(targetVel == null) {
            return out.set(target);
        }
        Vector3d predicted = target.clone();
        // Уточняем точку упреждения по времени полёта снаряда
        for(int i = 0; i < 3; i++) {
            float distTo = origin.distTo(predicted);
            float flightTime = distTo / predicted.clone().sub(origin).scale(1.0f / distTo)
                    .dot(getShellVelocity(origin, predicted, tempShellVelocity).normalize().scale(velocity));
            predicted.set(target);
            predicted.add(targetVel.getX() * flightTime, targetVel.getY() * flightTime, 0);
        }
        return out.set(predicted);
    }

    public boolean isStopToShoot() {
        return stopToShoot;
    }

    /**
     * A high trajectory means the MORTAR type or a scaled gravity above 2.
     */
    public boolean hasHighTrajectory() {
        return getTrajectory() == CannonTrajectory.MORTAR || getG() > 2;
    }

    public Vector3d getRealTargetPoint() {
        return realTargetPoint;
    }

    public Vector3d getBestTargetPoint() {
        best.set(realTargetPoint);
        return realTargetPoint;
    }

    /**
     * Finds the edge of the spread cone at the parameter angle. Half the spread is added to the
     * bearing as sin, and to the elevation as cos scaled by verticalSpreadFactor, and the point
     * lands at the ground-plane range. Example: angle 0 shifts only the elevation, and π/2 shifts
     * only the bearing.
     */
    public Vector3d getWorstTargetPointPlane(float angle) {
        localToWorldPos(mainCannonLocalPosition, startPointGlo);
        float spreadDown = spreadAngle * 0.5f;
        float x = (float) (realHorAngle + spreadDown * Math.sin(angle));
        float y = (float) (realVertAngle + spreadDown * verticalSpreadFactor * Math.cos(angle));
        float distance = getShootDistance(y);
        return new Vector3d(
                Trig.cosf(x) * distance,
                Trig.sinf(x) * distance,  parabola(distance, y)
        ).addXY(startPointGlo);
    }

    /**
     * Uses the same edge offsets, but at currentTargetDistance and with height relative to origin.
     * buff is filled, copied into worst and returned.
     */
    public Vector3d getWorstTargetPoint(float angle, Vector3d buff, Vector3d origin) {
        float spreadDown = spreadAngle * 0.5f;
        float x = (float) (realHorAngle + spreadDown * Math.sin(angle));
        float y = (float) (realVertAngle + spreadDown * verticalSpreadFactor * Math.cos(angle));
        float d = currentTargetDistance;
        buff.set(origin).add(
                Trig.cosf(x) * d,
                Trig.sinf(x) * d,  parabolaNoZ(d, y)
        );
        worst.set(buff);
        return buff;
    }

    private Vector3d getStartPoint(int shotId, Vector3d buff) {
        return localToWorldPos(getStartPointLocal(shotId), buff);
    }

    /**
     * Barrel positions cycle with shotId, so shot 5 of 3 positions uses position 2, and type
     * BOARD_R mirrors Y. Without positions, the start point is (0, 0, 20) in hull coordinates.
     */
    private Vector3d getStartPointLocal(int shotId) {
        CannonGoodsPosition goodsPosition = null;
        if(cannonPositions != null && cannonPositions.size() != 0) {
            goodsPosition = cannonPositions.get(shotId % cannonPositions.size());
        }
        if(goodsPosition != null) {
            Vector3d res = goodsPosition.getPosition().clone();
            if(type == CannonType.BOARD_R) {
                res.invertY();
            }
            return res;
        }
        return new Vector3d(0, 0, 20);
    }

    /**
     * The numbers come from ShootRandom keyed by volleyId and shotId, and uniform1 picks the
     * direction around the cone. The spread fraction is a quarter of the gaussian value when its
     * half is below 1, else half of uniform2. Example: gauss 0.8 gives a fraction of 0.2, so with
     * spreadAngle 0.1 and direction π/2 the bearing moves 0.02 rad while the elevation stays. The
     * planar distance is clamped to 0..distance.
     */
    protected Vector3d spread(Vector3d origin, Vector3d targetPoint, Vector3d out) {
        float xyAngle = origin.getXYAngle(targetPoint);
        float angle = getVerticalAngle(origin, targetPoint);
        ShootRandom.RandomNumbers nums = random.gauss(volleyId, shotId);
        float rand1 = nums.uniform1 * (float) (Math.PI * 2);
        float factor = nums.uniform2 * 0.5f;
        float verRand = nums.gauss * 0.5f;
        // The halved value is written back into nums.
        nums.gauss = verRand;
        float spreadFactor = verRand < 1 ? verRand * 0.5f : factor;
        float current = (float) (xyAngle + Math.sin(rand1) * spreadFactor * spreadAngle);
        float angleCurr = (float) (angle + Math.cos(rand1) * spreadFactor * verticalSpreadFactor * spreadAngle);
        float xyDist = origin.getXYDist(targetPoint);
        float distance = Geom.clamp(xyDist, 0, this.distance);
        return out.set(
                Trig.cosf(current) * distance,
                Trig.sinf(current) * distance, parabola(distance, angleCurr)
        ).addXY(origin);
    }

    /**
     * Measured in 3D from the start point of the current shot, not from the main cannon.
     */
    public float getRealTargetDistance() {
        Vector3d startPoint = getStartPoint(tmpVec);
        return startPoint.distTo(getRealTargetPoint());
    }

    /**
     * The target points are assigned as the same objects, not copies, so the two cannons keep
     * sharing them and a set on one shows in the other.
     */
    public void inheritProperties(Cannon replacedCannon) {
        this.targetPoint = replacedCannon.targetPoint;
        this.realTargetPoint = replacedCannon.realTargetPoint;
        this.spreadAngle = replacedCannon.spreadAngle;
        this.horizontalAngleLocal = replacedCannon.horizontalAngleLocal;
        this.verticalAngleLocal = replacedCannon.verticalAngleLocal;
        this.fixedTargetPoint = replacedCannon.fixedTargetPoint;
        this.clientShotCount = replacedCannon.clientShotCount;
    }

    public void setHorizontalAngleVelocity(float velocity) {
        this.horizontalAngleVelocity = velocity;
    }

    /**
     * A fixed target freezes a copy of targetPoint for the volley, so later aiming does not move
     * it. Bumping volleyId and zeroing shotId changes the keys spread draws from. The first shot
     * goes out at once, and lastShotTime takes the uptime clock.
     */
    public synchronized void fire(boolean fixedTarget, long time) {
        if(fixedTarget) {
            fixedTargetPoint = targetPoint.clone();
        } else {
            fixedTargetPoint = null;
        }
        volleyId++;
        shotId = 0;
        if(CANNON_RECHARGE_OLD_STYLE) {
            shotShells = 0;
        }
        shoot(time);
        lastShotTime = SystemClock.elapsedRealtime();
    }

    /**
     * Example: angle 0, angleBand π/2 and horAngle 1.0 exceed the half band of 0.785, so 0.785 is
     * returned; an angle past the other edge snaps to −0.785.
     */
    protected float clampHorizontalAngle(float horAngle) {
        float dist = Geom.angleMinDist(angle, horAngle);
        if(Math.abs(dist) > angleBand * 0.5f) {
            if(dist > 0) {
                return angleBand * 0.5f + angle;
            } else {
                return angle - angleBand * 0.5f;
            }
        }
        return horAngle;
    }

    protected float clampVerticalAngle(float verAngle) {
        return Geom.clamp(verAngle, minVerticalAngle, maxVerticalAngle);
    }

    /**
     * Hull-local horizontal angles differ from world ones by the hull heading; vertical angles
     * pass through unchanged.
     */
    protected Vector2d convertLocalToWorldAngles(float localHorangle, float localVertAngle, Vector2d out) {
        return out.set(shooter.getModelAngleRight() + localHorangle, localVertAngle);
    }

    protected Vector2d convertWorldToLocalAngles(float worldHorAngle, float worldVertAngle, Vector2d out) {
        return out.set(worldHorAngle - shooter.getModelAngleRight(), worldVertAngle);
    }

    /**
     * Rotates by the hull heading, then adds the ship position, with z only shifted; this overload
     * allocates a new vector.
     */
    public Vector3d localToWorldPos(Vector3d physPos) {
        float angle = shooter.getModelAngleRight();
        Vector3d shipPos = shooter.getModelObjPos();

        float sin = Trig.sinf(angle);
        float cos = Trig.cosf(angle);


        return new Vector3d(
                physPos.getX() * cos - physPos.getY() * sin + shipPos.getX(),
                physPos.getX() * sin + physPos.getY() * cos + shipPos.getY(),
                physPos.z + shipPos.z
        );
    }

    public Vector3d localToWorldPos(Vector3d physPos, Vector3d out) {
        float angle = shooter.getModelAngleRight();
        Vector3d shipPos = shooter.getModelObjPos();

        float sin = Trig.sinf(angle);
        float cos = Trig.cosf(angle);

        return out.set(
                physPos.getX() * cos - physPos.getY() * sin + shipPos.getX(),
                physPos.getX() * sin + physPos.getY() * cos + shipPos.getY(),
                physPos.z + shipPos.z
        );
    }

    /**
     * Inverts localToWorldPos by subtracting the ship position, then rotating by minus the
     * heading. Example: with heading π/2, a world offset of (0, 10) becomes local (10, 0).
     */
    protected Vector3d worldToLocalPos(Vector3d worldPos, Vector3d out) {
        float angle = shooter.getModelAngleRight();
        Vector3d shipPos = shooter.getModelObjPos();

        float sin = Trig.sinf(angle);
        float cos = Trig.cosf(angle);

        return out.set(
                (worldPos.getX() - shipPos.getX()) * cos + (worldPos.getY() - shipPos.getY()) * sin,
                (shipPos.getX() - worldPos.getX()) * sin + (worldPos.getY() - shipPos.getY()) * cos,
                worldPos.z - shipPos.z
        );
    }

    public Vector3d worldToLocalPos(Vector3d worldPos) {
        float angle = shooter.getModelAngleRight();
        Vector3d shipPos = shooter.getModelObjPos();

        float sin = Trig.sinf(angle);
        float cos = Trig.cosf(angle);


        return new Vector3d(
                (worldPos.getX() - shipPos.getX()) * cos + (worldPos.getY() - shipPos.getY()) * sin,
                (shipPos.getX() - worldPos.getX()) * sin + (worldPos.getY() - shipPos.getY()) * cos,
                worldPos.z - shipPos.z
        );
    }

    public ArmedMovingObject getShooter() {
        return shooter;
    }

    /**
     * Returns the signed step, no larger than speed × elapsedTime. With a band below a full turn,
     * both angles are measured from the sector centre, so the barrel turns through the centre and
     * not across the dead zone behind. Example: with centre 0, current −2 and goal 2, sector mode
     * steps positive through 0, while the full-turn branch takes the shorter way through π.
     */
    protected float reduceAngleLinearDelta(float currentAngle, float goalAngle, float speed, float elapsedTime, float angle, float angleBand) {
        if(angleBand < (float) (Math.PI * 2)) {
            float dist1 = Geom.angleMinDist(angle, goalAngle) - Geom.angleMinDist(angle, currentAngle);
            float sgn1 = Geom.sgn(dist1);
            return Math.min(Math.abs(dist1), Math.abs(speed * elapsedTime)) * sgn1;
        } else {
            float dist1 = Geom.angleMinDist(currentAngle, goalAngle);
            float sgn1 = Geom.sgn(dist1);
            return Math.min(Math.abs(dist1), Math.abs(speed * elapsedTime)) * sgn1;
        }
    }

    public void tact() {
    }

    public boolean isEnableShot() {
        return enableShot;
    }

    public void setEnableShot(boolean enableShot) {
        this.enableShot = enableShot;
    }

    public Vector3d getMainCannonLocalPosition() {
        return mainCannonLocalPosition;
    }

    /**
     * Also refreshes the gravity vector, which getSceneIntersection overwrites from the scaled
     * value before use.
     */
    public void setG(float g) {
        this.g = g;
        gravity.set(0, 0, g * -0.5f);
    }

    public float getMinVerticalAngle() {
        return minVerticalAngle;
    }

    public float getMaxVerticalAngle() {
        return maxVerticalAngle;
    }

    /**
     * In the timestamp scheme it returns 1 while shells remain, else the fraction of chargeTime
     * since the last shot, which can exceed 1.
     */
    public float getRechargeState(long time) {
        if(CANNON_RECHARGE_OLD_STYLE) {
            if (shotShells < count) {
                return 1;
            } else {
                return (time - lastShotTime) / (float) chargeTime;
            }
        }
        return rechargePercent;
    }

    public void setReductionSpeed(float reductionSpeed) {
        this.reductionSpeed = reductionSpeed;
    }

    public void setDilationSpeed(float dilationSpeed) {
        this.dilationSpeed = dilationSpeed;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setMinSpreadAngle(float minSpreadAngle) {
        this.minSpreadAngle = minSpreadAngle;
    }

    public void setMaxSpreadAngle(float maxSpreadAngle) {
        this.maxSpreadAngle = maxSpreadAngle;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setFireRate(int fireRate) {
        this.fireRate = fireRate;
    }

    public void setChargeTime(int chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setArmorPiercing(float armorPiercing) {
        this.armorPiercing = armorPiercing;
    }

    public void setMinArmorPiercingCoefficient(float minArmorPiercingCoefficient) {
        this.minArmorPiercingCoefficient = minArmorPiercingCoefficient;
    }

    public void setArmorPiercingDampingStartCoefficient(float armorPiercingDampingStartCoefficient) {
        this.armorPiercingDampingStartCoefficient = armorPiercingDampingStartCoefficient;
    }

    public void setArmorPiercingPremium(float armorPiercingPremium) {
        this.armorPiercingPremium = armorPiercingPremium;
    }

    public void setMinArmorPiercingCoefficientPremium(float minArmorPiercingCoefficientPremium) {
        this.minArmorPiercingCoefficientPremium = minArmorPiercingCoefficientPremium;
    }

    public void setArmorPiercingDampingStartCoefficientPremium(float armorPiercingDampingStartCoefficientPremium) {
        this.armorPiercingDampingStartCoefficientPremium = armorPiercingDampingStartCoefficientPremium;
    }

    public void setTrajectory(CannonTrajectory trajectory) {
        this.trajectory = trajectory;
    }

    /**
     * The spread generator is given the volley size as well, so the two stay in step.
     */
    public void setCount(int count) {
        this.count = count;
        random.setVolleySize(count);
    }

    /**
     * Keeps distSqr in step for inSector.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        this.distSqr = distance * distance;
    }

    public int getShotShells() {
        return shotShells;
    }

    public void setShotShells(int shotShells) {
        this.shotShells = shotShells;
    }

    public int getShotId() {
        return shotId;
    }

    public float getRealVertAngle() {
        return realVertAngle;
    }

    public float getRealHorAngle() {
        return realHorAngle;
    }

    public float getCurrentShootDistancePlane() {
        return currentShootDistancePlane;
    }

    public void setInitialSeed(long seed) {
        random.setSeed(seed);
    }

    public void setShotSpreadFactor(float shotSpreadFactor) {
        this.shotSpreadFactor = shotSpreadFactor;
    }

    public void setVerticalSpreadFactor(float verticalSpreadFactor) {
        this.verticalSpreadFactor = verticalSpreadFactor;
    }

    public void setShooter(ArmedMovingObject shooter) {
        this.shooter = shooter;
    }

    public Vector3d getStartPoint(Vector3d buff) {
        return getStartPoint(shotId, buff);
    }

    public List<CannonGoodsPosition> getCannonPositions() {
        return cannonPositions;
    }

    /**
     * The middle entry (index size/2, so 2 of 5) becomes the main cannon position, and its z
     * becomes the cannon height. The list must not be null; an empty list falls back to the
     * default start point.
     */
    public void setCannonPositions(List<CannonGoodsPosition> cannonPositions) {
        this.cannonPositions = cannonPositions;
        cannonHeight = getStartPointLocal(cannonPositions.size() / 2).z;
        mainCannonLocalPosition = getStartPointLocal(cannonPositions.size() / 2);
    }

    public void setCutDistance(boolean b) {
        this.cutDistance = b;
    }

    /**
     * A fixed volley target, when fire sets one, wins over the live aim point.
     */
    public Vector3d getCurrentTargetPoint() {
        return fixedTargetPoint != null ? fixedTargetPoint : targetPoint;
    }

    /**
     * Also moves the current barrel angle to the sector centre.
     */
    public void setAngle(float angle) {
        this.angle = angle;
        this.horizontalAngleLocal = angle;
    }

    public void setAngleBand(float angleBand) {
        this.angleBand = angleBand;
    }

    /**
     * Pulls the current barrel elevation up to the new minimum if it sits below it;
     * setMaxVerticalAngle does no such clamp.
     */
    public void setMinVerticalAngle(float minVerticalAngle) {
        this.minVerticalAngle = minVerticalAngle;
        if(verticalAngleLocal < minVerticalAngle) {
            verticalAngleLocal = minVerticalAngle;
        }
    }

    public void setMaxVerticalAngle(float maxVerticalAngle) {
        this.maxVerticalAngle = maxVerticalAngle;
    }

    public void setVerticalAngleVelocity(float verticalAngleVelocity) {
        this.verticalAngleVelocity = verticalAngleVelocity;
    }

    public void setType(CannonType type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public MovingObject getPossibleTarget() {
        return possibleTarget;
    }

    public void setPossibleTarget(MovingObject possibleTarget) {
        this.possibleTarget = possibleTarget;
    }

    public void setLastShotTime(long lastShotTime) {
        this.lastShotTime = lastShotTime;
    }

    public float getRadius() {
        return radius;
    }

    public Parabola getParabola() {
        return parabola;
    }

    public float getCurrentTargetDistance() {
        return currentTargetDistance;
    }

    public float getServerRadius() {
        return serverRadius;
    }

    /**
     * Switches sight to smoothing spread toward this value from then on.
     */
    public void setServerRadius(float serverRadius) {
        this.serverRadius = serverRadius;
        useServerData = true;
    }

    public ClientAmmoManager getAmmoManager() {
        return ammoManager;
    }

    public boolean isTargetingTarget() {
        return targetingTarget;
    }

    public void setAmmoFinished(boolean ammoFinished) {
        this.ammoFinished = ammoFinished;
    }

    public boolean isAmmoFinished() {
        return ammoFinished;
    }

    public NotifyingShellProducer getCannonBallProducer() {
        return cannonBallProducer;
    }

    public int getVolleyId() {
        return volleyId;
    }

    public void setVolleyId(int volleyId) {
        this.volleyId = volleyId;
    }

    public void setStopToShoot(boolean stopToShoot) {
        this.stopToShoot = stopToShoot;
    }

    /**
     * The spread starts at its widest and narrows as sight runs with a still barrel.
     */
    public void init() {
        spreadAngle = maxSpreadAngle;
    }
}
