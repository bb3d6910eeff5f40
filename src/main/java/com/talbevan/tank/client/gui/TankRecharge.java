/*
 * Circular progress indicator drawn by a native Effect of type 57, which is also this component's
 * native container. Float params 0 and 1 hold the inner and outer radius and param 2 the load. Int
 * params 4, 5 and 6 hold the load, background and ready colours, which setEnable swaps between the
 * normal and disabled sets.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.effects.Effect;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Component;

public class TankRecharge extends Component {
	protected Effect progress;
	protected float radius;
    protected int colorLoad, colorLoadBack, colorReady, colorLoadDisabled, colorLoadBackDisabled, colorReadyDisabled;
	
	/**
	 * Writes params on progress right after super; progress is assigned only in
	 * initNativeContainer, so that must have run by then. The colour fields stay 0 with this
	 * constructor, so setEnable writes zero colours.
	 */
	public TankRecharge(float left, float top, float innerR, float outerR, int layer, BasePoint bP, boolean autoAlign) {
		super(left, top, bP, autoAlign);
		this.radius = outerR;
		progress.setParamf(0, innerR);
		progress.setParamf(1, outerR);
		setLayer(layer);
	}

    public TankRecharge(float left, float top, float innerR, float outerR, int layer, BasePoint bP, boolean autoAlign, int colLoad, int colLoadBack, int colReady, int colLoadDisabled, int colLoadBackDisabled, int colReadyDisabled) {
        super(left, top, bP, autoAlign);
        this.radius = outerR;
        progress.setParamf(0, innerR);
        progress.setParamf(1, outerR);
        progress.setParami(4, colLoad);
        progress.setParami(5, colLoadBack);
        progress.setParami(6, colReady);
        this.colorLoad = colLoad;
        this.colorLoadBack = colLoadBack;
        this.colorReady = colReady;
        this.colorLoadDisabled = colLoadDisabled;
        this.colorLoadBackDisabled = colLoadBackDisabled;
        this.colorReadyDisabled = colReadyDisabled;
        setLayer(layer);
    }

	/**
	 * Width and height both report the outer radius.
	 */
	@Override
	public float getHeight() {
		return radius;
	}

	@Override
	public Object3d getNativeContainer() {
		return progress;
	}

	@Override
	public float getWidth() {
		return radius;
	}

	@Override
	public void initNativeContainer() {
		progress = new Effect(57);
	}
	
	@Override
	public void setEnable(boolean val){
		super.setEnable(val);

        if(val) {
            progress.setParami(4, colorLoad);
			progress.setParami(5, colorLoadBack);
			progress.setParami(6, colorReady);
        } else {
            progress.setParami(4, colorLoadDisabled);
			progress.setParami(5, colorLoadBackDisabled);
			progress.setParami(6, colorReadyDisabled);
        }
	}
	
	/**
	 * The value sets ring thickness as a fraction of the outer radius: radius 10 and value 0.3
	 * give inner 7, outer 10. setWidth does the same.
	 */
	@Override
	public void setHeight(float value) {
		progress.setParamf(0, (1 - value) * radius);
		progress.setParamf(1, radius);
	}
	
	/**
	 * Loads of 1 or more are sent as 2 and lower values unchanged, e.g. 0.4 stays 0.4 and 1.0
	 * becomes 2.
	 */
	public void setLoad(float value) {
		progress.setParamf(2, value >= 1 ? 2 : value);
	}
	
	/**
	 * Sets the radii directly without updating radius, so getWidth, getHeight and setWidth keep
	 * using the old outer value.
	 */
	public void setRadius(float inner, float outer) {
		progress.setParamf(0, inner);
		progress.setParamf(1, outer);
	}
	
	@Override
	public void setWidth(float value) {
		progress.setParamf(0, (1 - value) * radius);
		progress.setParamf(1, radius);
	}
}
