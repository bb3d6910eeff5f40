/*
 * Holds the simulated side of a moving ship: an id, a route engine that owns position, angle and
 * velocity, and two collision bodies kept in step with it. move steps the route engine, copies its
 * pose onto the physics body and then calls the subclass's onTact. Most queries read routeEngine,
 * so it must be assigned before they are used. The sight body is made a child of the physics body,
 * so moving the physics body also moves it.
 */
package com.talbevan.ge.gobj;

import com.rensabex.geometry.gobject;
import com.talbevan.ge.d3.CoordinateTransform;
import com.talbevan.ge.d3.ShipTransform;
import com.talbevan.ge.gobj.route.PhysRouteEngine;
import com.talbevan.ge.shoot.ShootTarget;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.physics.Geom;

public abstract class MovingObject0 implements ShootTarget {
    /**
     * Kind flags passed to the collision bodies; the values are single bits.
     */
    public static final int PHYS_MODEL = 1;
    public static final int SIGHT_MODEL = 2;
    public static final int ARMOR_MODEL = 4;

    protected gobject physShipModel = new gobject();
    protected gobject sightShipModel = new gobject();

    private static final float VELOCITY_STOP_SPEED = 0.1f;
    protected PhysRouteEngine routeEngine;
    protected float maxSpeed = 70.0f;
    protected boolean dead;
    protected boolean controllable = false;
    protected CoordinateTransform transform;
    protected int id;
    private boolean myShip;

    /**
     * initTransform is overridable and runs here, before any subclass field initializers, so an
     * override must not rely on subclass fields.
     */
    protected MovingObject0(int id, float scale) {
        this.id = id;
        initTransform();
    }

    public float getAngle() {
        return Geom.leftAngle(routeEngine.getAngle());
    }

    public float getDistTo(MovingObject0 obj) {
        return this.getPos().getXYDist(obj.getPos());
    }

    public float getLinearVelocity() {
        return routeEngine.getLinearVelocity();
    }

    /**
     * Turns the unit ORT vector by the heading and scales it by the linear speed, writing the
     * result into vec and returning it.
     */
    public Vector2d getLinearVelocityVector(Vector2d vec) {
        return vec.set(Vector2d.ORT).rotate(routeEngine.getAngle()).scale(getLinearVelocity());
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public Vector3d getModelPos() {
        return getPos();
    }

    public gobject getPhysBody() {
        return physShipModel;
    }

    public Vector3d getPos() {
        return routeEngine.getPosition();
    }

    @Override
    public Vector3d getPosition() {
        return getPos();
    }

    /**
     * rad
     */
    public float getRightAngle() {
        return routeEngine.getAngle();
    }

    public gobject getSightShipModel() {
        return sightShipModel;
    }

    public float getSpeed() {
        return routeEngine.getVelocity();
    }

    public float getSqrDistTo(MovingObject0 obj) {
        return this.getPos().sqrDistTo(obj.getPos());
    }

    protected void initTransform() {
        transform = new ShipTransform();
    }

    public boolean isControllable() {
        return controllable;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isMoving() {
        // Speeds at or below 0.1 count as stopped, so small drift does not report motion.
        return routeEngine.getVelocity() > VELOCITY_STOP_SPEED;
    }

    public boolean isMyShip() {
        return myShip;
    }

    /**
     * The order is required: the physics body must follow the route step before onTact runs. Any
     * exception is printed and then rethrown wrapped, with this object's text, which includes the
     * route engine state.
     */
    public void move(Activity3D activity, long time, float interp) {
        try {
            routeEngine.move(interp, time);
            updatePhysModel();
            onTact(interp);
        } catch (Exception ex) {
            System.out.println("``` OJ FOR " + this);
            throw new RuntimeException("``` EX: OJ FOR " + this, ex);
        }
    }

    public abstract void onTact(float interp);

    protected void onTurnEnd() {
    }

    public float posX() {
        return routeEngine.getPosition().getX();
    }

    public float posY() {
        return routeEngine.getPosition().getY();
    }

    public void setAlive() {
        this.dead = false;
    }

    public void setControllable(boolean controllable) {
        this.controllable = controllable;
    }

    public void setDead() {
        this.dead = true;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxSpeed(float maxSpeed) {
        routeEngine.setMaxSpeed(maxSpeed);
        this.maxSpeed = maxSpeed;
    }

    public void setMyShip(boolean myShip) {
        this.myShip = myShip;
    }

    public void setShipBodyModel(String model, String sightModel) {
        // Only the physics body's y scale passes through transform.posY.
        physShipModel.tree.add(this.id, model, Vector3d.NULL, Vector3d.NULL, new Vector3d(1.0f, transform.posY(1.0f), 1f));
        physShipModel.tree.buildFromQueue();
        // The sight mesh is added only for a non-empty name, but both trees are built either way.
        if (sightModel != null && !sightModel.equals(""))
            sightShipModel.tree.add(this.id, sightModel, Vector3d.NULL, Vector3d.NULL, new Vector3d(1.0f, 1.0f, 1f));
        sightShipModel.tree.buildFromQueue();
        physShipModel.addChild(sightShipModel);
    }

    @Override
    public String toString() {
        return "MovingObject-" + id + "{" +
                "eng=" + routeEngine +
                '}';
    }

    /**
     * Copies the route engine pose onto the physics body, converting rotations from radians to
     * degrees, then updates the body.
     */
    protected void updatePhysModel() {
        physShipModel.setPosition(routeEngine.getPosition().x,
                routeEngine.getPosition().y,
                routeEngine.getPosition().z);
        physShipModel.setRotation(Geom.rad2deg(routeEngine.getRotation().x),
                Geom.rad2deg(routeEngine.getRotation().y),
                Geom.rad2deg(routeEngine.getRotation().z));
        physShipModel.update();
    }

    public void destructor(){
    }

    public MovingObject0 getControllable(){
        return this;
    }

    public void init(){
    }

    public void onMovementStart() {
    }

    public void onMovementStop() {
    }
}
