/*
 * Draws a wind dial that turns with the ship on screen: a back image, a wind arrow, a caption
 * frame and the caption, plus colored ring sectors. update sets the arrow from the heading minus
 * the wind direction. It then rotates the whole container to the ship's on-screen heading through
 * the camera, and counter-rotates the caption and its frame by the container's rotation.
 */
package com.talbevan.piratesfight.client.gui.raymarine;

import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.physics.winds.Winds;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.RadialProgressBar;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableImage;
import com.talbevan.tank.common.physics.Geom;

public class RaymarineRelative extends Container implements Raymarine {

    private Image backImage;
    private Image arrow;
    private Image textWrapper;
    private Text text;

    public RaymarineRelative(float x, float y, float width, float height, boolean initialMatrix, int updatePriority,
                             BasePoint alignPoint) {
        super(x, y, width, height, initialMatrix, updatePriority, alignPoint);

        BasePoint basePoint = BasePoint.CENTER;

        backImage = new TouchableImage("battle/windmeter2_1.png", 0f, 0f, 0.21f, 0.21f, true, 0, basePoint);

        arrow = new Image("battle/windmeter2_2.png", 0f, 0f, 0.21f, 0.21f, true, 2, basePoint);

        textWrapper = new Image("battle/windmeter2_3.png", 0f, 0f, 0.21f, 0.21f, true, 3, basePoint);

        Color textColor = new Color(0f, 0f, 0f, 1f);
        text = new Text(0f, 0f, "", "comic.ttf", 0.05f, textColor, true, 4, BasePoint.CENTER);

        add(backImage);
        add(arrow);
        add(textWrapper);
        add(text);
    }

    @Override
    public void addSector(float azimutABS, float azimutABE, Color color) {
        // Both azimuths are shifted by 180 before use. For 30 to 90, the bars span 60/360 of a
        // turn, the first is rotated 180-210=-30 and the second 270.
        azimutABS += 180;
        azimutABE += 180;

        int colorInt = color.getIntValue();

        float radius = 0.084f;
        RadialProgressBar sector = new RadialProgressBar(0f, 0f, radius, 1, BasePoint.CENTER,
                true, colorInt, colorInt);
        float azimut = azimutABE - azimutABS;
        sector.setLoad(azimut / 360f);
        sector.getNativeContainer().setRotationZ(180 - azimutABS);

        add(sector);

        RadialProgressBar sector2 = new RadialProgressBar(0f, 0f, radius, 1, BasePoint.CENTER,
                true, colorInt, colorInt);
        sector2.setLoad(azimut / 360f);

        // This rotation uses the shifted end directly, so the second bar ends up at end+180
        // overall.
        sector2.getNativeContainer().setRotationZ(azimutABE);

        add(sector2);
    }

    @Override
    public void setSpeedText(String text) {
        this.text.setText(text);
    }

    @Override
    public void update(Winds winds, ClientShip ship, CameraController fac) {
        // The early returns leave the arrow and container rotations as they were. fac is not
        // checked, so it must be non-null once ship and winds are usable.
        if (ship == null) {
            return;
        }

        if (winds == null) {
            return;
        }

        if (!winds.useWinds()) {
            return;
        }

        float aboluteAz = ship.getAngle();
        // Uses getDirAngle, whereas the absolute dial uses getDirAngleLeft.
        float windAz = winds.getDirAngle();

        float angle = Geom.rad2deg(aboluteAz - windAz);
        arrow.setRotation(180 - angle);

        // The container rotation is the camera's screen angle of the heading, converted with
        // Geom.rad2deg, minus 90.
        setRotation(Geom.rad2deg(fac.worldToScreenAngleZ(aboluteAz))  - 90);
        // getRotation is read after the container rotation was just set, so the caption and its
        // frame receive the new value and cancel that turn.
        text.setRotation(-getRotation());
        textWrapper.setRotation(-getRotation());
    }

    @Override
    public Container getContainer() {
        return this;
    }

}
