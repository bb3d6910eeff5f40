/*
 * Models a projectile whose position is computed in closed form from a start point, launch
 * velocity and gravity rather than stepped from frame to frame. Gravity, time factor, range and
 * ownership are set through setters after construction. move is then called repeatedly with the
 * game time and keeps both the previous and the current position, so a caller can test the segment
 * between them. isAlive compares the horizontal distance from the start with the configured range,
 * and onStart, onFinish and onStop are empty hooks for subclasses.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.client.shoot.TankCannon;
import com.talbevan.tank.common.net.bean.game.CannonType;
import com.talbevan.tank.common.net.bean.game.GameSide;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.shoot.CannonBallType;

public class Shell {
    private boolean    started;
    /**
     * Multiplies the elapsed game time since flyStart before it enters the trajectory formula;
     * left at its default of 0, the shell stays at its start point.
     */
    protected float timeFactor;
    protected Vector3d startPoint;
    /**
     * Horizontal range limit used by isAlive; left at 0, the shell counts as alive only while its
     * horizontal position equals the start point.
     */
    private   float    maxXYDist;

    /**
     * Acts on z only, which is reduced by g*t*t/2.
     */
    protected float g;
    protected Vector3d velocity;
    protected Vector3d prevPos = new Vector3d();
    protected Vector3d curPos = new Vector3d();

    /**
     * Game time at which flight begins; move returns false for any earlier time.
     */
    protected float flyStart;
    private   CannonBallType ammoType;
    private float    radius;
    protected int    id;
    protected ArmedMovingObject shooter;
    protected TankCannon shooterCannon;
    private CannonType cannonType;

    private GameSide gameSide;

    protected boolean ricochet;
    protected int     explosionRadius;
    protected int shotShells;

    public Shell(float flyStart, Vector3d shootPoint, Vector3d velocity, CannonBallType ammoType) {
        this.ammoType = ammoType;
        this.flyStart = flyStart;
        this.startPoint = shootPoint.clone();

        this.velocity = velocity.clone();

        // Both timeFactor and g are still at their defaults here, so time is 0 and curPos starts
        // equal to shootPoint; prevPos copies it so the first movement segment begins at the
        // launch point.
        float time = 0 * timeFactor; //will be used to init position
        this.curPos.set(
                velocity.x * time + shootPoint.x,
                velocity.y * time + shootPoint.y,
                velocity.z * time - g * time * time * 0.5f + shootPoint.z
        );
        this.prevPos.set(this.curPos);
    }

    public CannonBallType getAmmoType() {
        return ammoType;
    }

    public CannonType getCannonType() {
        return cannonType;
    }

    public int getExplosionRadius() {
        return explosionRadius;
    }

    public GameSide getGameSide() {
        return gameSide;
    }

    public int getId() {
        return id;
    }

    public Vector3d getPosition() {
        return curPos;
    }

    public Vector3d getPrevPos() {
        return prevPos;
    }

    public float getRadius() {
        return radius;
    }

    public ArmedMovingObject getShooter() {
        return shooter;
    }

    public TankCannon getShooterCannon() {
        return shooterCannon;
    }

    public int getShotShells() {
        return shotShells;
    }

    public float getX() {
        return curPos.x;
    }

    public float getY() {
        return curPos.y;
    }

    public boolean isAlive() {
        // Uses horizontal distance only, so height above or below the start never ends the flight.
        return startPoint.getXYDist(curPos) <= maxXYDist;
    }

    public boolean isRicochet() {
        return ricochet;
    }

    public boolean move(float delta, float gameTime) {
        // Position depends only on absolute elapsed time, so delta is not used, and skipped or
        // uneven frames give the same point for the same game time.
        float time = (gameTime - flyStart) * timeFactor;
        // The negated comparison rejects a NaN time as well as a negative one.
        if (!(time >= 0)) {
            return false;
        }
        // onStart runs once, on the first call with a non-negative time.
        if (!started) {
            started = true;
            onStart();
        }
        // prevPos must be copied before curPos is overwritten so callers get the segment travelled
        // this step.
        prevPos.set(curPos);
        // Example: velocity.z 10, g 10 and time 1 give z = start.z + 10 - 5 = start.z + 5.
        curPos.set(
                velocity.x * time + startPoint.x,
                velocity.y * time + startPoint.y,
                velocity.z * time - g * time * time * 0.5f + startPoint.z
        );
        return true;
    }

    public void onFinish(boolean hit) {

    }

    public void setCannonType(CannonType cannonType) {
        this.cannonType = cannonType;
    }

    public void setCurPos(Vector3d curPos) {
        // Stores the given vector itself, so later move calls write into that object.
        this.curPos = curPos;
    }

    public void setExplosionRadius(int explosionRadius) {
        this.explosionRadius = explosionRadius;
    }

    public void setG(float g) {
        this.g = g;
    }

    public void setGameSide(GameSide gameSide) {
        this.gameSide = gameSide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxXYDist(float maxXYDist) {
        this.maxXYDist = maxXYDist;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRicochet(boolean ricochet) {
        this.ricochet = ricochet;
    }

    public void setShooter(ArmedMovingObject shooter) {
        this.shooter = shooter;
    }

    public void setShooterCannon(TankCannon shooterCannon) {
        this.shooterCannon = shooterCannon;
    }

    public void setShotShells(int shotShells) {
        this.shotShells = shotShells;
    }

    public void setTimeFactor(float timeFactor) {
        this.timeFactor = timeFactor;
    }

    public void onStart() {

    }

    public void onStop() {

    }
    @Override
    public String toString() {
        return "Shell{" +
                ", startPoint=" + startPoint +
                ", g=" + g +
                ", velocity=" + velocity +
                ", prevPos=" + prevPos +
                ", curPos=" + curPos +
                ", shooter=" + shooter +
                ", timeFactor=" + timeFactor +
                '}';
    }
}
