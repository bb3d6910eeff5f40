/*
 * Implements an on-screen movement stick. Touches on its button become a vector inside the unit
 * circle, stored by userMove and cleared by userRelease. One pointer owns the stick at a time:
 * pointerId holds it, and NO_POINTER_ID means free. Callers read the result through getMoveVector
 * or getMoveVectorLocal. These apply the disabled state and auto-move, and in non-local mode with
 * no finger down, a camera rotation. The button is built in init(), and the constructor relies on
 * it existing once the super constructor returns.
 */
package com.talbevan.tank.client.gui.MovableUI;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.MovableContainer;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.TouchableImage2;
import com.talbevan.tank.common.net.bean.game.TURNING_MODE;
import com.talbevan.tank.common.net.bean.game.physics.Vector2d;

import java.util.List;

public class Mover extends MovableContainer{


    private static final int NO_POINTER_ID = -1;
    protected int pointerId = NO_POINTER_ID;
    public static final float SIZE = 0.6f;

    private TouchableImage2 moveButton;
    /**
     * moveVector is the live stick output, with each axis in [-1, 1]. prevMoveVector is the value
     * from the previous userMove, used to detect large jumps.
     */
    private Vector2d moveVector = new Vector2d();
    private Vector2d prevMoveVector = new Vector2d();

    private boolean autoMove = false;
    private float autoMoveFactor = 1f;

    private boolean switchOffBeamOnPress = false;


    /**
     * When false and nobody is touching the stick, readers get the vector rotated by the camera
     * angle instead of the raw stick value.
     */
    private boolean local = true;
    private TURNING_MODE mode = TURNING_MODE.OFF;

    private CameraController camera;

    public Mover(CameraController camera) {
        // The centre sits one third of a unit in from the left and bottom edges.
        super("Mover", -GLSettings.getGLWidth() + 1f / 3, -GLSettings.getGLHeight() + 1f / 3, SIZE, SIZE, false, 1, BasePoint.CENTER, Atlas.battle_edit_big_button);
        moveButton.useFiltering(true);
        this.camera = camera;
    }

    public TURNING_MODE getMode() {
        return mode;
    }

    public Vector2d getMoveVector() {
        // Reading the vector also writes it: a disabled button zeroes it, and auto-move forces Y
        // to 1 while the magnitude of Y is under 0.1.
        if(!moveButton.isEnable()){
            moveVector.set(0,0);
        }

        if(autoMove && Math.abs(moveVector.getY()) < 0.1){
            moveVector.setY(1);
        }

        if(!local && !isUserMoving()){
            // In non-local mode with no finger down, returns the result of clone(), scaled by
            // autoMoveFactor and rotated by camera angle Z plus π. Otherwise it returns moveVector
            // itself, so a caller that changes the result changes the stick state.
            return moveVector.clone().scale(autoMoveFactor).rotate(camera.getAngleZ() + (float) Math.PI);
        }else{
            return moveVector;
        }
    }

    public Vector2d getMoveVectorLocal(MovingObject tank){
        if(!moveButton.isEnable()){
            moveVector.set(0,0);
        }

        if(autoMove && Math.abs(moveVector.getY()) < 0.1){
            moveVector.setY(1 * autoMoveFactor);
        }

        if(!local && !isUserMoving()){
            // Here the rotation also subtracts the tank's model angle. autoMoveFactor was already
            // applied to the forced Y above, so no scaling is done.
            return moveVector.clone().rotate(camera.getAngleZ() + (float) Math.PI - tank.getModelAngleRight());
        }else{
            return moveVector;
        }

    }

    @Override
    protected void init() {
        moveButton = new TouchableImage2(Atlas.battle_wheels, Atlas.battle_wheels_selected, 0, 0, SIZE, SIZE, true, 1, BasePoint.CENTER) {

            // Set once the finger leaves the central dead zone; after that, even small offsets are
            // reported until release.
            private boolean sightMoved = false;

            void internalMove(PointerInfo info){
                int pid = info.getPointerId();
                // While the stick is held, pointers other than its owner are ignored; a free stick
                // accepts any pointer.
                if(pid != Mover.this.pointerId && Mover.this.pointerId != NO_POINTER_ID) return;
                float sizeMul = getWidth();
                // Offsets are normalised by width: relX 0.3 on a 0.6-wide button gives x 0.5.
                float x = info.getRelX() / sizeMul;
                float y = info.getRelY() / sizeMul;
                float sqR = x * x + y * y;
                // Dead zone of radius 0.1 in normalised units (0.01 squared).
                if(sqR > 0.01){
                    this.sightMoved = true;
                }
                if(this.sightMoved){
                    // keep the vector inside the unit circle
                    if(sqR > 1){
                        // Example: (0.9, 0.9) has sqR 1.62 and r about 1.273, giving about (0.707,
                        // 0.707).
                        float r = (float) Math.sqrt(sqR);
                        x /= r;
                        y /= r;
                    }
                    Mover.this.userMove(x, y, info.getPointerId());
                }
            }

            @Override
            public boolean onMove(List<PointerInfo> pointerInfo) {
                for(int i = 0; i < pointerInfo.size(); i++) internalMove(pointerInfo.get(i));
                return super.onMove(pointerInfo);
            }

            @Override
            public boolean onPress(PointerInfo pointerInfo) {
                if(switchOffBeamOnPress){
                    Mover.this.beam(false);
                }
                Mover.this.onPress();
                internalMove(pointerInfo);
                return super.onPress(pointerInfo);
            }

            @Override
            public boolean onCancel(PointerInfo pointerInfo) {
                // sightMoved resets only if userRelease accepted this pointer as the owner, so
                // lifting another finger leaves the stick live.
                if(Mover.this.userRelease(pointerInfo.getRelX() / getWidth(), pointerInfo.getRelY() / getWidth(), pointerInfo.getPointerId())){
                    sightMoved = false;
                }
                return super.onCancel(pointerInfo);
            }

            @Override
            public boolean onUp(PointerInfo pointerInfo) {
                if(Mover.this.userRelease(pointerInfo.getRelX() / getWidth(), pointerInfo.getRelY() / getWidth(), pointerInfo.getPointerId())){
                    sightMoved = false;
                }

                return super.onUp(pointerInfo);
            }

            @Override
            public String toString() {
                return "moveButton{}";
            }
        };
        moveButton.useFiltering(true);

        normalContainer.add(moveButton);
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isMoving() {
        // Counts as moving when the length exceeds 0.1.
        return moveVector.sqrLength() > 0.01f;
    }

    public boolean isTurning(Vector2d vector){
        // True within about 25.8 degrees of horizontal (|x|/length > 0.9). A zero vector gives 0/0
        // = NaN, which compares false.
        return Math.abs(vector.getX()) / vector.length() > 0.9f;

    }

    public boolean isPressed(){
        return pointerId != NO_POINTER_ID;
    }

    public boolean isUserMoving(){
        return pointerId != NO_POINTER_ID;
    }

    public void moveCamera(float value, boolean zoom){
        // A zoom always applies, with the value doubled; a plain move applies only while the stick
        // is held.
        if(isUserMoving() || zoom) camera.movePositionSoftly(value * (zoom ? 2 : 1), zoom);
    }

    @Override
    protected void onScale(float scale) {
        // Both sizes are recomputed from SIZE, so repeated calls do not compound the scale.
        setWidth(SIZE * scale);
        setHeight(SIZE * scale);
        moveButton.setWidth(SIZE * scale);
        moveButton.setHeight(SIZE * scale);
        super.onScale(scale);
    }

    public void onPress(){

    }

    public void onRealChange(){

    }

    public boolean setAutoMove(boolean autoMove) {
        this.autoMove = autoMove;
        // Stops a released stick, while a held stick keeps its vector; always returns false.
        if(pointerId == NO_POINTER_ID) moveVector.set(0,0);
        return false;
    }

    public void setAutoMoveFactor(float autoMoveFactor) {
        this.autoMoveFactor = autoMoveFactor;
    }

    @Override
    public void setColor(Color color) {
        moveButton.setColor(color);
    }

    @Override
    public void setEnable(boolean enable) {
        moveButton.setEnable(enable);
        moveButton.setColor(enable ? NORMAL_COLOR : DISABLED_COLOR);
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setMode(TURNING_MODE mode) {
        this.mode = mode;
    }

    public void setSwitchOffBeamOnPress(boolean switchOffBeamOnPress) {
        this.switchOffBeamOnPress = switchOffBeamOnPress;
    }

    @Override
    public String toString() {
        return "Mover{" +
                super.toString() +
                '}';
    }

    public boolean userMove(float x, float y, int pointId){
        // The first caller claims the stick; any other pointer gets false until userRelease.
        if(pointerId == NO_POINTER_ID) pointerId = pointId;
        if(pointerId != pointId) return false;

        moveVector.set(x, y);
        moveVector.setX(Math.max(-1, Math.min(1, moveVector.getX())));
        moveVector.setY(Math.max(-1, Math.min(1, moveVector.getY())));

        // In local mode, a mostly sideways push becomes a pure turn. For (0.95, 0.2), |x|/length
        // is about 0.978, so Y is set to 0. The Y check keeps the length above 0 for isTurning.
        if(isLocal() && moveVector.getY() != 0){
            if(isTurning(moveVector)){
                moveVector.setY(0);
            }
        }

        // onRealChange fires when the squared distance to the previous value exceeds 0.77, a
        // length of about 0.88. For example, (0, 1) to (0, 0.1) gives 0.81.
        if(prevMoveVector.getSqrDistTo(moveVector) > 0.77){
            onRealChange();
        }

        prevMoveVector.set(moveVector);

        return true;
    }

    public boolean userRelease(float x, float y, int pointId){
        // Only the owning pointer can release the stick; a release zeroes the vector and frees the
        // stick.
        if(pointerId != pointId) return false;
        pointerId = NO_POINTER_ID;
        moveVector.set(0, 0);
        return true;
    }

    public Container getContainer(){ return this;}
}
