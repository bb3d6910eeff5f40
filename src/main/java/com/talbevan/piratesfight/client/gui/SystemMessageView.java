/*
 * Shows a one-line system message on a root interface: a centered icon, one text piece ending at
 * its left edge and another starting at its right edge. The constructor hangs all three pieces,
 * hidden, on a non-pickable container placed at a vertical offset. setIcon, setPart1 and setPart2
 * fill in and reveal the pieces, setColor tints both text pieces, and setVisible shows or hides
 * all three together.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.FlatObject;
import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.input.Interface;

/**
 * Класс, показывающий сообщения от системы с иконкой между двумя частями текста
 */
public class SystemMessageView {
    private FlatObject container;
    private TextObject textObjectPart1;
    private TextObject textObjectPart2;
    private Rect2d icon;
    /**
     * Holds only the last value passed to setVisible. setIcon, setPart1 and setPart2 make their
     * pieces visible without updating this flag.
     */
    private boolean visible = false;

    /**
     * Конструктор сообщений системы
     * @param rootInterface Интерфейс к которому привязать сообщение
     * @param height Отступ по y
     * @param icoSize Размер картинки
     * @param textSize Размер текста
     */
    public SystemMessageView(Interface rootInterface, float height, float icoSize, float textSize) {
        container = new FlatObject();
        container.transformByParent(false);
        container.setPickable(false);
        // The container sits at y = -height, so a larger height places the message lower.
        // setHeight later moves it the same way.
        container.setPosition(0f, -height, 0f);
        rootInterface.addChild(container);

        icon = new Rect2d();
        icon.setMode(1);
        icon.setTextureCoords(0, 0, 1, 1);
        icon.setPickable(false);
        icon.setSize(icoSize,icoSize);
        icon.setBasePoint(0.5f, 0.5f);
        icon.setPosition(0, -0f, -100f);
        icon.setVisible(false);
        container.addChild(icon);

        textObjectPart1 = new TextObject();
        textObjectPart1.setFont("arial.ttf");
        textObjectPart1.setColor(0f, 1f, 0f, 1f);
        textObjectPart1.setMode(1);
        textObjectPart1.setPickable(false);
        // Anchored by its right edge at half the icon size left of center, so the first text ends
        // at the icon's left edge. With icoSize 0.2 it ends at x = -0.1.
        textObjectPart1.setPosition(-icoSize / 2f, -0f, -100f);
        textObjectPart1.setSize(textSize);
        textObjectPart1.setBasePoint(1f,0.5f);
        textObjectPart1.setVisible(false);
        container.addChild(textObjectPart1);

        textObjectPart2 = new TextObject();
        textObjectPart2.setFont("arial.ttf");
        textObjectPart2.setColor(0f, 1f, 0f, 1f);
        textObjectPart2.setMode(1);
        textObjectPart2.setPickable(false);
        // Anchored by its left edge at half the icon size right of center, so with icoSize 0.2 the
        // second text starts at x = 0.1, just past the icon.
        textObjectPart2.setPosition(icoSize / 2f, -0f, -100f);
        textObjectPart2.setSize(textSize);
        textObjectPart2.setBasePoint(0f, 0.5f);
        textObjectPart2.setVisible(false);
        container.addChild(textObjectPart2);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColor(Color color) {
        // Only the two text pieces are recolored, and the icon keeps its texture colors. Each of
        // the four enum values has its own case.
        switch (color) {
            case RED : {
                textObjectPart1.setColor(1f,0f,0f,1f);
                textObjectPart2.setColor(1f,0f,0f,1f);
                break;
            }
            case GREEN : {
                textObjectPart1.setColor(0f,1f,0f,1f);
                textObjectPart2.setColor(0f,1f,0f,1f);
                break;
            }
            case GREY : {
                textObjectPart1.setColor(0.9f, 0.9f, 0.9f , 1f);
                textObjectPart2.setColor(0.9f, 0.9f, 0.9f , 1f);
                break;
            }
            case ORANGE : {
                textObjectPart1.setColor(1f, 1f, 0.08f / 2.55f , 1f);
                textObjectPart2.setColor(1f, 1f, 0.08f / 2.55f , 1f);
                break;
            }
        }
    }

    public void setHeight(float y) {
        container.setPosition(0f, -y, 0f);
    }

    public void setIcon(String textureName) {
        Atlas.Item item = Atlas.getIconSilent(textureName);
        // A name the atlas does not return, or one that maps to Atlas.MISSING, is used as a
        // standalone texture with full 0..1 texture coordinates.
        if (item != null && !Atlas.MISSING.equals(item)) {
            icon.setTexture(item);
        } else {
            icon.setTexture(textureName);
            icon.setTextureCoords(0, 0, 1, 1);
        }
        icon.setVisible(true);
    }

    public void setPart1(String text) {
        textObjectPart1.setText(text);
        textObjectPart1.setVisible(true);
    }

    public void setPart2(String text) {
        textObjectPart2.setText(text);
        textObjectPart2.setVisible(true);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        textObjectPart1.setVisible(visible);
        textObjectPart2.setVisible(visible);
        icon.setVisible(visible);
    }

    public enum Color {
        RED,
        GREEN,
        GREY,
        ORANGE
    }
}
