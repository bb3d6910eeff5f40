/*
 * Wraps a native Rect2d as a GUI component that draws a textured rectangle, using either a whole
 * picture or an atlas sub-rectangle. The Java side keeps the width, height, base point, texture
 * name and colors. Each setter pushes its change to the Rect2d so the two stay in step. Colors are
 * created lazily, and later colors are stored by calling set on those instances.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;

import javax.microedition.khronos.opengles.GL10;

public class Image extends Component {

    protected Rect2d image;
    protected float width;
    protected float height;
    protected BasePoint basePoint;
    protected Color color;
    protected Color colorAdd;
    protected String textureName;

    public Image(float left, float top, float width, float height, boolean fixed, int layer, BasePoint basePoint) {
        // An empty name makes the main constructor skip loading any texture.
        this("", left, top, width, height, fixed, layer, basePoint);
    }

    @Override
    public Object3d getNativeContainer() {
        return image;
    }

    @Override
    public void initNativeContainer() {
        image = new Rect2d();
    }

    @Override
    public BasePoint getBasePoint() {
        return basePoint;
    }

    public Color getColor() {
        // Created on first use, so an image that was never tinted still reports plain white.
        if (color == null) {
            color = new Color(Color.WHITE);
        }
        return color;
    }

    public Color getColorAdd() {
        if (colorAdd == null) {
            // The additive color defaults to fully transparent black.
            colorAdd = new Color(0, 0, 0, 0);
        }
        return colorAdd;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public String getTextureName() {
        return textureName;
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        // Managers can be null here; the native mode is applied only when they exist.
        if (managers != null) {
            managers.getModeManager().setMode(image);
        }
    }

    @Override
    public float getWidth() {
        return width;
    }

    public Image(String pictureName, float left, float top, float width, float height, boolean fixed, int layer, BasePoint basePoint) {
        super(left, top, basePoint, fixed);
        this.textureName = pictureName;
        // A null or empty name, or the literal "(null)", leaves the rectangle untextured, while
        // textureName still records the given value.
        if (pictureName != null && pictureName.length() > 0 && !pictureName.equals("(null)"))
            setTexture(pictureName);

        setTop(top);
        setLeft(left);

        // Width is applied before height, so the first setSize call uses the height stored so far,
        // and the second call sets both sides.
        setWidth(width);
        setHeight(height);

        setBasePoint(basePoint);
        setLayer(layer);
        useFiltering(true);
    }

    public Image(Atlas.Item item, float left, float top, float width, float height, boolean fixed, int layer,
                 BasePoint basePoint) {
        super(left, top, basePoint, fixed);

        // An atlas item sets the texture and its sub-rectangle coordinates in one step.
        setTexture(item);

        setTop(top);
        setLeft(left);

        setWidth(width);
        setHeight(height);

        setBasePoint(basePoint);
        setLayer(layer);
        useFiltering(true);
    }


    public void setBasePoint(BasePoint basePoint) {
        image.setBasePoint(basePoint.getX(), basePoint.getY());
        this.basePoint = basePoint;
    }

    public void setColor(Color color) {
        getColor().set(color);
        // The stored color and the native multiply color are updated together, so getColor matches
        // what is drawn.
        image.setColorMul(color.getR(), color.getG(), color.getB(), color.getA());
    }

    public void setColorAdd(Color color) {
        getColorAdd().set(color);
        // Goes to the native add color, which is kept apart from the multiply color.
        image.setColorAdd(color.getR(), color.getG(), color.getB(), color.getA());
    }

    @Override
    public void setHeight(float height) {
        this.height = height;
        // setSize needs both sides, so the stored width is passed along with the new height.
        image.setSize(width, this.height);
    }

    public void setTexture(String pictureName) {
        if (pictureName != null) {
            this.textureName = pictureName;
            image.setTexture(pictureName);
            // Full-texture coordinates from 0,0 to 1,1 replace any atlas sub-rectangle used
            // before.
            image.setTextureCoords(0, 0, 1, 1);
        }
    }

    public void setTexture(Atlas.Item item) {
        if (item != null) {
            this.textureName = item.getName();
            image.setTexture(textureName);
            // The item's l, t, r and b fields select the atlas region, and the texture name is the
            // item's name.
            image.setTextureCoords(item.l, item.t, item.r, item.b);
        }
    }

    public void setTextureCoord(float left, float top, float right, float bottom) {
        image.setTextureCoords(left, top, right, bottom);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        image.setSize(this.width, height);
    }

    @Override
    public String toString() {
        return "Image{" +
                "textureName='" + textureName + '\'' +
                '}';
    }

    public void useFiltering(boolean smooth) {
        // Smooth uses trilinear mipmap minification, otherwise plain linear; magnification is
        // always linear.
        image.setTextureFilter(smooth ? GL10.GL_LINEAR_MIPMAP_LINEAR : GL10.GL_LINEAR, GL10.GL_LINEAR);
    }
}
