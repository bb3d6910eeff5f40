/*
 * Provides a textured, colorable rectangle that can hold child components and mirrors its child
 * list into the native scene graph. Adding or removing a child updates the Java list and the
 * native hierarchy, then passes the attach or detach event down the whole subtree. That cascade is
 * how z-manager registration, the mode manager and the enabled state reach every descendant. Depth
 * and enabled state also flow from each container to its children. Color is cached in lazily
 * created Color objects and pushed to the native rectangle as multiply and add values.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class Container extends Component {
    protected List<Component> children = new ArrayList<Component>();
    protected Rect2d nativeRect;
    protected Color color;
    protected Color colorAdd;
    protected float width;
    protected float height;

    public Container(int layer, float width, float height) {
        // Builds a relative container at the origin of its parent, anchored at its lower-left
        // corner.
        this(0.0F, 0.0F, width, height, true, layer, BasePoint.LEFT_DOWN);
    }

    public Container(String spritePath, float left, float top, float width, float height, boolean relativePosition, int layer, BasePoint basePoint) {
        this(left, top, width, height, relativePosition, layer, basePoint);
        // A null sprite path leaves the rectangle untextured.
        if (spritePath != null)
            nativeRect.setTexture(spritePath);
    }

    public Container(float left, float top, float width, float height, boolean relativePosition, int layer, BasePoint basePoint) {
        // The super constructor calls initNativeContainer before this class's field initializers
        // run. nativeRect survives only because it is declared without an initializer.
        super(left, top, basePoint, relativePosition);
        // Containers start non-pickable, and subclasses override setPickableInternal to change
        // that.
        setPickableInternal();
        nativeRect.setBasePoint(basePoint.getX(), basePoint.getY());
        setSize(width, height);
        // At construction no managers are attached yet, so setLayer only checks the range and
        // stores the layer without reindexing.
        setLayer(layer);
    }

    public Container(Atlas.Item item, float left, float top, float width, float height, boolean relativePosition, int layer, BasePoint basePoint) {
        this(left, top, width, height, relativePosition, layer, basePoint);
        if (item != null)
            setTexture(item);
    }

    /**
     * The parent is set before onAdd so that updateEnable inside it sees the new parent's enabled
     * state.
     */
    public void add(Component component) {
        component.setParent(this);
        children.add(component);
        getNativeContainer().addChild(component.getNativeContainer());
        component.onAdd(this);
    }

    public boolean contains(Component component) {
        return children.contains(component);
    }

    /**
     * Children receive this container's target z, not its computed z, as their base. For example,
     * a child with target 12 under a container with target 10 gets z = 2 if the child is relative.
     */
    @Override
    protected void estimateRealZ(float parentZ) {
        super.estimateRealZ(parentZ);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Component component = children.get(i);
            component.estimateRealZ(getTargetZ());
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public List<Component> getChildren() {
        return children;
    }

    /**
     * Created on first access as a copy of white, so setColor can copy into an object this
     * container owns.
     */
    public Color getColor() {
        if (color == null) {
            color = new Color(Color.WHITE);
        }
        return color;
    }

    /**
     * Defaults to all-zero components, meaning nothing is added to the texture color.
     */
    public Color getColorAdd() {
        if (colorAdd == null) {
            colorAdd = new Color(0, 0, 0, 0);
        }
        return colorAdd;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public Object3d getNativeContainer() {
        return nativeRect;
    }

    public int getNativePtr() {
        return getNativeContainer().nativePtr;
    }

    public int getTouchPriority() {
        return nativeRect.getTouchPriority();
    }

    public int getUniqueId() {
        return getNativeContainer().uniqueId;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void initNativeContainer() {
        nativeRect = new Rect2d();
    }

    /**
     * Re-running onAdd on existing children gives a subtree built while detached its managers and
     * mode once it is attached.
     */
    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        if (this.managers != null) {
            this.managers.getModeManager().setMode(nativeRect);
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Component component = children.get(i);
            component.onAdd(this);
        }
    }

    @Override
    protected void onRemove(Container parent) {
        super.onRemove(parent);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Component component = children.get(i);
            component.onRemove(this);
        }
    }

    /**
     * Each nesting level adds two spaces of indent, and a closing brace marks the end of this
     * container's children.
     */
    @Override
    public void printTree(String offset) {
        super.printTree(offset);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Component component = children.get(i);
            component.printTree(offset + "  ");
        }
        System.out.println(offset + "}\n");
    }

    public void remove(Component component) {
        children.remove(component);
        getNativeContainer().removeChild(component.getNativeContainer());
        component.onRemove(this);
    }

    /**
     * Always removes the first child, so the loop ends once each remove has shrunk the list to
     * empty.
     */
    public void removeAll() {
        while (!children.isEmpty()) {
            remove(children.get(0));
        }
    }

    public void setBasePoint(BasePoint basePoint) {
        this.basePoint = basePoint;
        nativeRect.setBasePoint(basePoint.getX(), basePoint.getY());
    }

    public void setClipMode(int clipMode) {
        nativeRect.setClipMode(clipMode);
    }

    /**
     * Copies the values into the cached color rather than keeping the caller's object, then sets
     * them as the native multiply color.
     */
    public void setColor(Color color) {
        getColor().set(color);
        nativeRect.setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
    }

    public void setColorAdd(Color color) {
        getColorAdd().set(color);
        nativeRect.setColorAdd(color.getR(), color.getG(), color.getB(), color.getA());
    }

    /**
     * Reuses the current width, because the native rectangle only accepts both dimensions
     * together.
     */
    @Override
    public void setHeight(float height) {
        this.height = height;
        nativeRect.setSize(width, height);
    }

    protected void setPickableInternal() {
        nativeRect.setPickable(false);
    }

    @Override
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        nativeRect.setSize(width, height);
    }

    protected void setTexture(String spritePath) {
        nativeRect.setTexture(spritePath);
    }

    public void setTexture(Atlas.Item sprite) {
        nativeRect.setTexture(sprite.getName());
        nativeRect.setTextureCoords(sprite.l, sprite.t, sprite.r, sprite.b);
    }

    public void setTextureCoords(float left, float top, float right, float bottom) {
        nativeRect.setTextureCoords(left, top, right, bottom);
    }

    public void setTouchPriority(int priority) {
        nativeRect.setTouchPriority(priority);
    }

    /**
     * Writes the multiply color directly without touching the cached color, so getColor can differ
     * from what is shown afterwards.
     */
    public void setVisibleTexture(boolean visible) {
        nativeRect.setColorMul(1, 1, 1, visible ? 1 : 0);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        nativeRect.setSize(width, height);
    }

    public void show() {
        setVisible(true);
    }

    @Override
    protected void updateEnable() {
        super.updateEnable();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Component component = children.get(i);
            component.updateEnable();
        }
    }

    public void useFiltering(boolean useFiltering) {
        // Filtering switches minification to trilinear mipmapping. Magnification stays linear in
        // both cases.
        nativeRect.setTextureFilter(useFiltering ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR, GL10.GL_LINEAR);
    }

    public void process(float delta) {
    }
}
