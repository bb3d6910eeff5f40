/*
 * Wraps a native text object as a layout component. Each setter stores its value locally and
 * pushes it to the native object. Changes to text, font and size also notify the change listener,
 * because width and height are read back from the rendered text rather than stored.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Object3d;
import com.rensabex.glfont.TextObject;

// Базовый текст
public class Text extends Component {
    private TextObject textContainer;
    private String text;
    private String font;
    private float size;
    private Color color;

    public Text(float left, float top, String text, String font, float size,
                Color color, boolean pickable, int layer, BasePoint basePoint) {
        super(left, top, basePoint, pickable); //Не наш кейс, но мало ли
        textContainer.setPickable(false); //Не наш случай

        // The setters below both store each value and push it to the native object, so the fields
        // and the native state start out matching.
        setTop(top);
        setLeft(left);
        setText(text);
        setFont(font);
        setSize(size);
        setColor(color);
        setLayer(layer);
        setBasePoint(basePoint);
    }

    public Color getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    @Override
    public float getHeight() {
        return textContainer.getHeight();
    }

    @Override
    public Object3d getNativeContainer() {
        return textContainer;
    }

    public float getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    @Override
    public float getWidth() {
        return textContainer.getWidth();
    }

    @Override
    public void initNativeContainer() {
        textContainer = new TextObject();
    }

    @Override
    protected void onAdd(Container parent) {
        super.onAdd(parent);
        // When managers is null, the native object's mode is left as it is.
        if (managers != null) {
            managers.getModeManager().setMode(textContainer);
        }
    }

    public void setBasePoint(BasePoint basePoint) {
        this.basePoint = basePoint;
        textContainer.setBasePoint(basePoint.getX(), basePoint.getY());
    }

    public void setColor(Color color) {
        this.color = color;
        // The color must be non-null, because its four channels are read directly.
        textContainer.setColor(color.getR(), color.getG(), color.getB(), color.getA());
    }

    public void setCustomClip(float left, float width, float textPos, float fontSize) {
        textContainer.setClipMode(2);
        textContainer.setCustomClip(left, width, textPos, fontSize);
    }

    public void setFont(String font) {
        this.font = font;

        textContainer.setFont(font);
        changeListener.dimensionsChanged(this);
    }

    /**
     * Ignored, because the height always comes from the native text object and cannot be set
     * directly. The same holds for setWidth.
     */
    @Override
    public void setHeight(float height) {

    }

    /* [Горизонтальное выравнивание текста (0 - лево, 0.5 - центр, 1 - право)] */
    public void setLineAlign(float align) {
        textContainer.setLineAlign(align);
    }

    public void setMaxLineWidth(float maxLineWidth) {
        textContainer.setMaxLineWidth(maxLineWidth);
    }

    public void setSize(float size) {
        this.size = size;

        textContainer.setSize(size);
        changeListener.dimensionsChanged(this);
    }

    public void setStrokeColor(Color color) {
        textContainer.setOutlineColor(color.getR(), color.getG(), color.getB(), color.getA());
    }

    public void setStrokeWidth(float width) {
        textContainer.setOutline(width);
    }

    public void setText(String text) {
        // Null becomes an empty string, so getText never returns null after construction and the
        // native object always receives a string.
        if (text == null) {
            text = "";
        }
        this.text = text;

        textContainer.setText(text);
        changeListener.dimensionsChanged(this);
    }

    @Override
    public void setWidth(float width) {

    }

    @Override
    public String toString() {
        return "Text{" +
                "text='" + text + '\'' +
                '}';
    }
}
