/*
 * Builds and animates short-lived scene objects for a TemporaryObject: textured icons, particle
 * effects and floating text. createModel must run first; it resolves the linked MovingObject,
 * takes its position, picks a model by type and adds it to the scene it stores. tact then moves
 * and fades that model each frame from the time accumulated against liveTime. removeModel takes
 * the model back out of the same scene. The extra fields are transient and serve only this
 * client-side rendering.
 */
package com.talbevan.tank.client.bean.game;

import android.os.SystemClock;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;
import com.rensabex.core.Scene;
import com.rensabex.effects.Effect;
import com.rensabex.glfont.TextObject;
import com.talbevan.ge.GameEngine;
import com.talbevan.ge.gobj.MovingObject;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.tank.common.net.bean.game.TemporaryObject;
import com.talbevan.tank.common.net.bean.game.TemporaryType;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class TemporaryObjectStd extends TemporaryObject {
    /**
     * Stays null when a textured type has no value, and for any type without a case in
     * createModel.
     */
    private transient Object3d model;
    private transient Scene scene;
    protected transient long startTime = SystemClock.elapsedRealtime();
    /**
     * Reused buffer that receives the health bar position; its z sets the height of the CRIT,
     * HEALTH_MINUS and MY_HITS models.
     */
    private transient Vector3d temp = new Vector3d();
    private transient MovingObject movingObject;
    /**
     * Sum of the dt values passed to tact.
     */
    private transient float time = 0;
    /**
     * Colour of the text models, kept so tact can fade them by scaling only alpha.
     */
    private transient Color baseColor;

    /**
     * Copies the network fields; the moving object itself is looked up later from tid in
     * createModel.
     */
    public TemporaryObjectStd(TemporaryObject obj) {
        this.tid = obj.tid;
        this.x = obj.x;
        this.y = obj.y;
        this.z = obj.z;
        this.liveTime = obj.liveTime;
        this.type = obj.type;
        this.value = obj.value;
        this.idMovingObject = obj.idMovingObject;
    }

    public TemporaryObjectStd() {
    }

    public TemporaryObjectStd(long tid, long liveTime, TemporaryType type, String value) {
        this.tid = tid;
        this.liveTime = liveTime;
        this.type = type;
        this.value = value;
    }

    /**
     * Links the moving object directly, so createModel needs no tid lookup.
     */
    public TemporaryObjectStd(MovingObject movingObject, long liveTime, TemporaryType type, String value) {
        this.movingObject = movingObject;
        this.liveTime = liveTime;
        this.type = type;
        this.value = value;
    }

    public void createModel(GameEngine ge, Scene scene) {
        // A moving object set by the constructor or setter takes priority over the tid lookup.
        if(movingObject == null && this.tid != null) {
            movingObject = ge.getMovingObject(this.tid);
        }
        if(movingObject != null) {
            // Axes are remapped and truncated to int: a model position of (12.7, -30.2, 5) gives x
            // 12, y 5 and z 30, and setPosition(x, -z, ...) then places the model at (12, -30) in
            // the scene plane.
            x = (int)movingObject.getModelObj().getPositionX();
            y = (int)movingObject.getModelObj().getPositionZ();
            z = (int)-movingObject.getModelObj().getPositionY();

            movingObject.getHealthBarPosition(temp);
        }
        this.scene = scene;
        switch(type) {
            case MONEYPVP:
                // Without a texture name no model is created, and removeModel then has nothing to
                // remove.
                if (value != null) {
                    Rect2d moneyPvpAward = new Rect2d();
                    moneyPvpAward.setTexture(value);
                    moneyPvpAward.setTextureCoords(0f, 0f, 1f, 1f);
                    moneyPvpAward.setSize(50, 50);
                    // Drawn at height 100, above the other icons, which use 50.
                    moneyPvpAward.setPosition(x, -(float) z, 100);
                    moneyPvpAward.setBasePoint(.5f, 0);
                    moneyPvpAward.setMode(2);
                    scene.addChild(moneyPvpAward);
                    model = moneyPvpAward;
                }
                break;
            case EXPLOSION:
                Effect ef;
                // The number passed to Effect selects the effect; the water variant below uses
                // another number and sits at height 0.
                model = ef = new Effect(5);
                ef.setPosition(x, -(float) z, 50);
                scene.addChild(ef);
                break;
            case WATER_EXPLOSION:
                Effect ef2;
                model = ef2 = new Effect(7);
                ef2.setPosition(x, -(float) z, 0f);
                scene.addChild(ef2);
                break;
            case AWARDS:
                if(value != null) {
                    Rect2d award = new Rect2d();
                    award.setTexture(value);
                    award.setTextureCoords(0f, 0f, 1f, 1f);
                    award.setSize(50, 50);
                    award.setPosition(x, -(float) z, 50);
                    award.setBasePoint(.5f, 0);
                    award.setMode(2);
                    scene.addChild(award);
                    model = award;
                }
                break;
            case DROP:
                if(value != null) {
                    Rect2d drop = new Rect2d();
                    drop.setTexture(value);
                    drop.setTextureCoords(0f, 0f, 1f, 1f);
                    drop.setSize(50, 50);
                    drop.setPosition(x, -(float) z, 50);
                    drop.setBasePoint(.5f, 0);
                    drop.setMode(2);
                    scene.addChild(drop);
                    model = drop;
                }
                break;
            case CRIT:
                if(value != null) {
                    Rect2d critEffect = new Rect2d();
                    critEffect.setTexture(value);
                    critEffect.setTextureCoords(0f, 0f, 1f, 1f);
                    critEffect.setSize(40, 40);
                    // Height is half the health bar height, and the negative base point shifts the
                    // icon to one side.
                    critEffect.setPosition(x, -(float) z, temp.z *.5f);
                    critEffect.setBasePoint(-2f, 0);
                    critEffect.setMode(2);
                    critEffect.force2DObject(true);
                    critEffect.noZTest(true);
                    scene.addChild(critEffect);
                    model = critEffect;
                }
                break;
            case HEALTH_PLUS: {
                // Text models are created even when value is null, unlike the textured ones.
                TextObject texto = new TextObject();
                texto.setPosition(x, -(float) z, 10);
                texto.setBasePoint(.5f, 0);
                texto.setText(value);
                texto.setFont("comic.ttf");
                texto.setSize(26.26f);
                texto.setColor(0.1255f, 0.4078f, 0.1451f, 1.f);
                baseColor = new Color( 0.1255f, 0.4078f, 0.1451f, 1.f);
                texto.setMode(2);
                texto.force2DObject(true);
                texto.noZTest(true);
                scene.addChild(texto);
                model = texto;
                break;
            }
            case HEALTH_MINUS: {
                TextObject texto = new TextObject();
                texto.setPosition(x, -(float) z, temp.z * .5f);
                // HEALTH_MINUS shifts to the negative side and MY_HITS below shifts to the
                // positive side.
                texto.setBasePoint(-2, 0);
                texto.setText(value);
                texto.setFont("comic.ttf");
                texto.setSize(30);
                texto.setColor(0.9686f, 0.7400f, 0.0901f, 1.f);
                baseColor = new Color(0.9686f, 0.7400f, 0.0901f, 1.f);
                texto.setMode(2);
                texto.force2DObject(true);
                texto.noZTest(true);
                scene.addChild(texto);
                model = texto;
                break;
            }
            case MY_HITS: {
                TextObject texto = new TextObject();
                texto.setPosition(x, -(float) z, temp.z *.5f);
                texto.setBasePoint(2, 0);
                texto.setText(value);
                texto.setFont("comic.ttf");
                texto.setSize(30);
                texto.setColor(0.5333f, 0.0941f, 0.0941f, 1.f);
                baseColor = new Color(0.5333f, 0.0941f, 0.0941f, 1.f);
                texto.setMode(2);
                texto.force2DObject(true);
                texto.noZTest(true);
                scene.addChild(texto);
                model = texto;
                break;
            }

        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Needs createModel to have run first, because scene is only stored there; the model reference
     * is kept afterwards.
     */
    public void removeModel() {
        if(model != null) {
            scene.removeChild(model);
        }
    }

    @Override
    public void setIdMovingObject(Long idMovingObject) {
        this.idMovingObject = idMovingObject;
    }

    public void setMovingObject(MovingObject movingObject) {
        this.movingObject = movingObject;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setValue( String value ) {
        super.setValue(value);
        // Only text models show a new value at once; icons keep the texture chosen in createModel.
        if( model != null && model instanceof TextObject ) {
            ((TextObject)model).setText(value);
        }
    }

    public void tact(float dt) {
        time += dt;
        // time is scaled by 1000 against liveTime: with liveTime 2000 and time 0.5, alpha is 1 -
        // 500/2000 = 0.75, reaching 0 at time 2.0 and going negative after that.
        float alpha = 1f - time * 1000f / liveTime;
        // cases are TemporaryType ordinals
        switch(type.ordinal()) {
            // Since these are ordinals, reordering the TemporaryType constants changes which
            // branch runs; this icon branch slides the base point from -2 by one unit per unit of
            // time while the colour multiplier fades.
            case 11:
                ((Rect2d)model).setBasePoint(-time-2f, 0);
                ((Rect2d)model).setColorMul(1f, 1f, 1f, alpha);
                break;
            // These two text branches move the base point at twice that rate, this one toward
            // negative values and the next toward positive values, fading text and outline
            // together.
            case 2:
                ((TextObject)model).setBasePoint(-2f * time - 2f, 0);
                ((TextObject)model).setColor(baseColor.getR(), baseColor.getG(), baseColor.getB(), baseColor.getA() * alpha);
                ((TextObject)model).setOutlineColor(0f, 0f, 0f, alpha);
                break;
            case 10:
                ((TextObject)model).setBasePoint(2f * time + 2f, 0);
                ((TextObject)model).setColor(baseColor.getR(), baseColor.getG(), baseColor.getB(), baseColor.getA() * alpha);
                ((TextObject)model).setOutlineColor(0f, 0f, 0f, alpha);
                break;
            // Rises 50 per unit of dt while the text and outline fade.
            case 1:
                model.setPositionZ(50f * dt + model.getPositionZ());
                ((TextObject)model).setColor(baseColor.getR(), baseColor.getG(), baseColor.getB(), baseColor.getA() * alpha);
                ((TextObject)model).setOutlineColor(0f, 0f, 0f, alpha);
                break;
            // These two only rise; their colour stays unchanged.
            case 3:
            case 6:
                model.setPositionZ(50f * dt + model.getPositionZ());
                break;
            case 7:
                // Follows the moving object in the scene plane while sinking 50 per unit of dt;
                // without a moving object the model only sinks.
                if( movingObject != null ) {
                    model.setPositionX(movingObject.getModelObj().getPositionX());
                    model.setPositionY(movingObject.getModelObj().getPositionY());
                }
                model.setPositionZ(model.getPositionZ() - 50f * dt);
                break;
        }
    }

}
