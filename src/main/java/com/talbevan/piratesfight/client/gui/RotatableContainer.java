/*
 * Lets a movable on-screen container be dragged in edit mode and switch between a horizontal and a
 * vertical layout when it is dragged against a screen edge. The edit container built in
 * createEditContainer reads and writes the shared horisontal flag. It rotates the parent to 0 or
 * -90 degrees and calls onRotate, which subclasses override to relayout. The flag is stored under
 * the container name plus the suffix, restored in readPreferences before the superclass reads, and
 * reset to horizontal by writeDefaultPosition.
 */
package com.talbevan.piratesfight.client.gui;

import android.content.SharedPreferences;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.gui.helper.EditContainer;
import com.talbevan.piratesfight.client.service.SharedPreference;

import java.util.List;

public abstract class RotatableContainer extends MovableContainer {
    protected static final String HORISONTAL = "_horisontal";
    /**
     * True means unrotated and false means turned -90 degrees, so width and height swap in every
     * bounds check below.
     */
    protected boolean horisontal = true;

    public RotatableContainer(String name, float x, float y, float width, float height, boolean pickable, int index,
                              BasePoint basePoint, Atlas.Item back) {
        super(name, x, y, width, height, pickable, index, basePoint, back);
    }

    public RotatableContainer(String name, float x, float y, float width, float height, boolean pickable, int index,
                              BasePoint basePoint) {
        super(name, x, y, width, height, pickable, index, basePoint);
    }

    @Override
    protected EditContainer createEditContainer(final BasePoint basePoint) {
        return new EditContainer(this, 0, 0, width, height, true, 2, basePoint) {
            @Override
            public void clampPosition(float newX, float newY) {
                // Extents swap when vertical, so it is the turned box that is kept inside the
                // screen.
                float w, h;
                if (horisontal) {
                    w = getWidth();
                    h = getHeight();
                } else {
                    w = getHeight();
                    h = getWidth();
                }
                // GL coordinates run from minus to plus the GL width and height, so each bound
                // keeps the position at least half an extent away from that edge.
                if (newX < -GLSettings.getGLWidth() + w / 2) {
                    newX = -GLSettings.getGLWidth() + w / 2;
                }
                if (newX > GLSettings.getGLWidth() - w / 2) {
                    newX = GLSettings.getGLWidth() - w / 2;
                }
                if (newY < -GLSettings.getGLHeight() + h / 2) {
                    newY = -GLSettings.getGLHeight() + h / 2;
                }
                if (newY > GLSettings.getGLHeight() - h / 2) {
                    newY = GLSettings.getGLHeight() - h / 2;
                }
                parentContainer.setPosition(newX, newY);
            }

            @Override
            public boolean onMove(List<PointerInfo> pointerInfos) {
                for (int i = 0; i < pointerInfos.size(); i++) {
                    PointerInfo info = pointerInfos.get(i);
                    if (info.getPointerId() == pointerId) {
                        GLSettings.getScreenCoord(coords, info.getX(), info.getY());
                        float offsetX = coords[0] - touchPos.getX();
                        float offsetY = coords[1] - touchPos.getY();
                        // hor marks the pointer near the top or bottom edge and vert near the left
                        // or right edge. Every threshold uses half the height: with GL width 1.6
                        // and height 0.4, vert is set when x is below -1.4 or above 1.4.
                        boolean hor = false, vert = false;

                        if (coords[0] < -GLSettings.getGLWidth() + getHeight() / 2) {
                            vert = true;
                        }
                        if (coords[0] > GLSettings.getGLWidth() - getHeight() / 2) {
                            vert = true;
                        }
                        if (coords[1] < -GLSettings.getGLHeight() + getHeight() / 2) {
                            hor = true;
                        }
                        if (coords[1] > GLSettings.getGLHeight() - getHeight() / 2) {
                            hor = true;
                        }
                        // Orientation changes only when exactly one edge is hit; in a corner both
                        // flags are set and the current orientation is kept.
                        if (hor != vert) {
                            if (hor) {
                                parentContainer.setRotation(0);
                                horisontal = true;
                                onRotate(horisontal);
                            }
                            if (vert) {
                                parentContainer.setRotation(-90);
                                horisontal = false;
                                onRotate(horisontal);
                            }
                        }
                        // Clamping runs after any rotation, so it uses the new orientation's
                        // extents.
                        clampPosition(offsetX, offsetY);
                    }
                }
                return true;
            }
        };
    }

    /**
     * Called after every orientation change, whether from dragging, reading preferences or
     * resetting; it does nothing by default.
     */
    public void onRotate(boolean horisontal) {

    }


    @Override
    protected void openedStage(Color activeColor) {
        float w = horisontal ? width : height;
        float h = horisontal ? height : width;
        // Highlights only when the right side is within 1.2 units of the right screen edge and the
        // bottom is within 1.2 of the bottom edge, using the rotated extents.
        if (left + w > GLSettings.getGLWidth() - 0.3f * 4 && top - h < -GLSettings.getGLHeight() + 0.3f * 4) {
            setColor(activeColor);
        } else {
            setColor(Color.WHITE);
        }
    }

    @Override
    protected void readPreferences() {
        // With no stored preferences, orientation and position stay as they are.
        SharedPreferences sp = SharedPreference.getInstance(null);
        if (sp == null) {
            return;
        }
        horisontal = sp.getBoolean(name + HORISONTAL, true);
        // Rotation is applied before the superclass reads its own stored values.
        setRotation(horisontal ? 0 : -90);
        onRotate(horisontal);
        super.readPreferences();
    }

    @Override
    protected void writeDefaultPosition() {
        horisontal = true;
        setRotation(0);
        onRotate(horisontal);
        super.writeDefaultPosition();
    }

    @Override
    protected void writePreferences() {
        super.writePreferences();
        // The key is the container name plus the suffix, the same key readPreferences reads.
        SharedPreference.savePreferences(new StringBuilder().append(name).append(HORISONTAL).toString(), horisontal);
    }
}
