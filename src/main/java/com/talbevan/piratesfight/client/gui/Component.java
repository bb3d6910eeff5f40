/*
 * Provides the base for GUI elements that each wrap one native 3D object, so every position,
 * rotation, visibility and depth change is written both to a Java field and to that native object.
 * Subclasses supply the native object, its size and a hook for pickability. A component gets its
 * z-order manager from the container it is added to and registers itself there. Its enabled state
 * is combined with its parent's, and its real z is worked out from a target z that may be relative
 * to the parent.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;

import java.util.List;

public abstract class Component {
    protected static final int MIN_LAYER = 0;
    protected static final int MAX_LAYER = 1024;

    private Component parent;

    protected RootManagers managers;

    protected int layer;
    protected float left;
    protected float top;
    private float z;
    private float targetZ;
    protected float angle;

    protected BasePoint basePoint;

    protected boolean relativePosition;
    protected boolean enable = true;
    protected boolean nativeEnable = true;

    protected Style style = new Style();
    protected CompositeChangeListener changeListener = new CompositeChangeListener();

    protected boolean nativeLayerSupportEnabled;

    /**
     * initNativeContainer must run first, because setPosition and transformByParent both write to
     * the native object it creates.
     */
    protected Component(float left, float top, BasePoint basePoint, boolean relativePosition) {
        initNativeContainer();
        setPosition(left, top);
        this.relativePosition = relativePosition;
        getNativeContainer().transformByParent(relativePosition);
        this.basePoint = basePoint;
    }

    /**
     * Relative components store their z as an offset from the parent's target z. For example, a
     * targetZ of 5 under a parent whose target z is 3 gives z = 2, while an absolute component
     * gets z = 5.
     */
    protected void estimateRealZ(float parentZ) {
        if (relativePosition) {
            setZ(targetZ - parentZ);
        } else {
            setZ(targetZ);
        }
    }

    /**
     * Managers are copied only when the parent already has them. A component added to a detached
     * container stays unmanaged until that container is itself attached. The enabled state is then
     * recomputed against the new parent.
     */
    protected void onAdd(Container parent) {
        if (parent.getManagers() != null) {
            this.managers = parent.getManagers();
            this.managers.getZManager().addComponent(this);
        }
        updateEnable();
    }

    protected void onRemove(Container parent) {
        if (this.managers != null) {
            this.managers.getZManager().removeComponent(this);
        }
    }

    /**
     * Empty in the base, so updateEnable has no visible effect unless a subclass overrides this.
     */
    protected void setPickable(boolean pickable) {

    }

    protected boolean hasParent() {
        return parent != null;
    }

    public BasePoint getBasePoint() {
        return basePoint;
    }

    public void alignToPixels() {

    }

    public CompositeChangeListener getChangeListener() {
        return changeListener;
    }

    public int getLayer() {
        return layer;
    }

    public float getLeft() {
        return left;
    }

    public RootManagers getManagers() {
        return managers;
    }

    public Component getParent() {
        return parent;
    }

    /**
     * Clears the list, then fills it from this component up to the root, so index 0 is this
     * component and the last entry has no parent.
     */
    protected void getParents(List<Component> list) {
        list.clear();
        Component component = this;
        do {
            list.add(component);
            component = component.getParent();
        } while (component != null);
    }

    public float getRotation() {
        return angle;
    }

    public Style getStyle() {
        return style;
    }

    public float getTargetZ() {
        return targetZ;
    }

    public float getTop() {
        return top;
    }

    public float getZ() {
        return z;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Reads the pickable flag of the native object, which reflects the effective state rather than
     * the local enable flag.
     */
    public boolean isReallyEnable() {
        return getNativeContainer().getPickable();
    }

    public boolean isRelativePositioned() {
        return relativePosition;
    }

    public boolean isVisible() {
        return getNativeContainer().isVisible();
    }

    public void printTree(String offset) {
        System.out.println(offset + this + ", layer = " + layer + "\n");
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        updateEnable();
    }

    /**
     * With native layer support, the layer goes straight into z with no range check, and the layer
     * field keeps its old value. Otherwise values from 0 to 1024 inclusive are stored and the z
     * manager is reindexed if one is attached. For example, 1025 throws.
     */
    public void setLayer(int layer) {
        if (nativeLayerSupportEnabled) {
            setZ(layer);
        } else {
            if (layer >= MIN_LAYER && layer <= MAX_LAYER) {
                this.layer = layer;
                if (managers != null)
                    managers.getZManager().reindex();
            } else {
                throw new IllegalArgumentException("layer=" + layer + " is out of range [" + MIN_LAYER + ", " + MAX_LAYER + "]");
            }
        }
    }

    public void setLeft(float left) {
        this.left = left;
        getNativeContainer().setPositionX(left);
    }

    /**
     * On enabling, the stored layer is copied into z at once, so depth matches the layer without
     * another setLayer call.
     */
    public void setNativeLayerSupportEnabled(boolean nativeLayerSupportEnabled) {
        this.nativeLayerSupportEnabled = nativeLayerSupportEnabled;
        getNativeContainer().useZAsLayer(nativeLayerSupportEnabled);
        if (nativeLayerSupportEnabled) {
            setZ(layer);
        }
    }

    public void setParent(Component parent) {
        this.parent = parent;
    }

    public void setPosition(float left, float top) {
        setLeft(left);
        setTop(top);
    }

    public void setRotation(float angle) {
        this.angle = angle;
        getNativeContainer().setRotationZ(angle);
    }

    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public void setTargetZ(float targetZ) {
        this.targetZ = targetZ;
    }

    /**
     * range is the depth room given to this component's layer; a plain component takes only its
     * own depth.
     */
    public void setTargetZ(float targetZ, float range) {
        setTargetZ(targetZ);
    }

    public void setTop(float top) {
        this.top = top;
        getNativeContainer().setPositionY(top);
    }

    public void setVisible(boolean visible) {
        getNativeContainer().setVisible(visible);
    }

    public void setZ(float z) {
        this.z = z;
        getNativeContainer().setPositionZ(z);
    }

    /**
     * Effective enable is true only when this component and every ancestor are enabled. A
     * component with no parent uses only its own flag.
     */
    protected void updateEnable() {
        nativeEnable = enable && (parent == null || parent.nativeEnable);
        setPickable(nativeEnable);
    }

    public abstract float getHeight();

    public abstract float getWidth();

    public abstract Object3d getNativeContainer();

    public abstract void initNativeContainer();

    public abstract void setHeight(float height);

    public abstract void setWidth(float width);
}
