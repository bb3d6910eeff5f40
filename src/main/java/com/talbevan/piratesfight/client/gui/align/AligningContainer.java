package com.talbevan.piratesfight.client.gui.align;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.ChangeListener;
import com.talbevan.piratesfight.client.gui.ChangeListenerAdapter;
import com.talbevan.piratesfight.client.gui.Component;
import com.talbevan.piratesfight.client.gui.Container;

/**
 * Container that re-runs its aligners whenever a child is added, removed or resized.
 */
public class AligningContainer extends Container {
	
	protected ChangeListener changeListener;
	protected Aligner[] aligners;
	
	/**
     * Create new container whose children are positioned by the given aligners.
     * 
     * @param x
     *              offset from center point.
     * @param y
     *              offset from center point.
     * @param width
     * @param height
     * @param relativePositioned
     *             is the position of component changed by other mechanisms like {@link Aligner}.
     * @param basePoint 
     *             base point of the component.
     */
    public AligningContainer(float x, float y, float width, float height, 
    		boolean relativePositioned, int priority, BasePoint basePoint, Aligner ... aligners) {
    	super(x, y, width, height, relativePositioned, priority, basePoint);
    	this.aligners = aligners;    	
    	init();
    }
    
    public AligningContainer(Atlas.Item item, float x, float y, float width, float height, 
    		boolean relativePositioned, int priority, BasePoint basePoint, Aligner ... aligners) {
    	super(item, x, y, width, height, relativePositioned, priority, basePoint);
    	this.aligners = aligners;   
    	init();
    }
    
    public AligningContainer(String texture, float x, float y, float width, float height, 
            boolean relativePositioned, int priority, BasePoint basePoint, Aligner ... aligners) {
        super(texture, x, y, width, height, relativePositioned, priority, basePoint);
        this.aligners = aligners;  
        init();
    }

	/**
	 * One listener is shared by all children, so remove() can detach exactly the instance that
	 * add() attached.
	 */
	private void init() {
		changeListener = new ChangeListenerAdapter() {
    		@Override
    		public void dimensionsChanged(Component component) {
    			align();
    		}
    	};
	}
	
	@Override
	public void add(Component component) {
		super.add(component);
		// The listener is attached after super.add, so a later resize of this child triggers a
		// re-layout.
		component.getChangeListener().add(changeListener);
		align();
	}
	
	/**
	 * Aligners run in array order, each on the current child list. A later aligner can override
	 * positions, visibility or container height set by an earlier one.
	 */
	public void align() {
		for (int i = 0; i < aligners.length; i++) {
			aligners[i].align(children, this);
		}
	}
	
	@Override
	public void remove(Component component) {
		super.remove(component);
		component.getChangeListener().remove(changeListener);
		align();
	}
}
