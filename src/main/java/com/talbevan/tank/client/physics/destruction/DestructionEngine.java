/*
 * Turns destruction events into visual effects and keeps the running fall animations. destroy
 * classifies an object by its properties and name, then starts a tree, column or fence animation,
 * plays a replacement effect, or hides the object. update steps every active animation and drops
 * those that report completion.
 */
package com.talbevan.tank.client.physics.destruction;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.NativeObject;
import com.rensabex.effects.Effect;
import com.talbevan.tank.client.physics.PhysObject;
import com.talbevan.tank.client.physics.PhysicsEngine;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

import java.util.ArrayList;

public class DestructionEngine {
    /**
     * This is the age, in the same units as the current time, beyond which a destruction is shown
     * in its final state without animation.
     */
    public static final float MAX_DESTRUCT_DELAY = 5f;

    enum ObjectType {
        FENCE,
        TREE,
        COLUMN,
        BREAKABLE,
        OTHER
    }
    private ArrayList<IDestructedObject> destructed = new ArrayList<IDestructedObject>();

    private PhysicsEngine engine;

    public DestructionEngine(PhysicsEngine engine) {
        this.engine = engine;
    }

    private ObjectType getType(PhysObject obj) {
        ObjectType type = ObjectType.OTHER;
        String prop = obj.getPropString("type");
        if (prop != null && prop.equals("FENCE")) {
            type = ObjectType.FENCE;
        }
        if (prop != null && prop.equals("BREAKABLE")) {
            type = ObjectType.BREAKABLE;
        } else
        if (obj.getName().startsWith("ele") || obj.getName().startsWith("tree")) {
            type = ObjectType.TREE;
        } else
        if (obj.getName().startsWith("pht_c") && obj.getPropFloat("break")>0) {
            type = ObjectType.COLUMN;
        }
        return type;
    }

    public void destroy(String objName, Vector3d contact, float startTime) {
        PhysObject obj = engine.findPhysObjectbyName(objName);
        // The object is marked first, so repeat messages for the same name do nothing.
        if (obj != null && !obj.isDestructed()) {
            obj.setDestructed(true);
            ObjectType type = getType(obj);
            if (type == ObjectType.TREE) {
                destructed.add(new DestructedTree(obj, contact, engine.getCurrentTime(), startTime));
            } else
            if (type == ObjectType.COLUMN) {
                destructed.add(new DestructedColumn(obj, contact, engine.getCurrentTime(), startTime));
            } else
            if (type == ObjectType.FENCE) {
                NativeObject nativeObject = obj.getChild(0);
                long replacement = 0;
                if (nativeObject != null) {
                    replacement = Mesh3d.nGetReplacement(nativeObject.nativePtr);
                }
                // A null child leaves replacement at 0, so the native calls below only run with a
                // pointer that was looked up.
                if (replacement != 0) {
                    Effect ef = new Effect(replacement);
                    ef.setParamv(0, contact.invert().setZ(0));
                    // Late events set effect parameter 1 to 1, matching the late-start path of the
                    // animations.
                    if (startTime < engine.getCurrentTime() - MAX_DESTRUCT_DELAY) {
                        ef.setParami(1, 1);
                    }
                    ef.start();
                    Mesh3d.nUseReplacement(nativeObject.nativePtr, true);
                } else {
                    destructed.add(new DestructedFence(obj, contact, engine.getCurrentTime(), startTime));
                }
            } else if(type == ObjectType.BREAKABLE){
                obj.setVisible(false);
            }
        }
    }

    public void update(float frameDelta) {
        // Converts milliseconds to the seconds the animations expect: 16 becomes 0.016.
        float delta = frameDelta*0.001f;
        for (int i = 0; i < destructed.size(); i++) {
            if (!destructed.get(i).update(delta)) {
                destructed.remove(i);
                // Stepping back keeps the element that shifted into slot i from being skipped.
                i--;
            }
        }
    }
}
