/*
 * Draws a wind dial whose container stays unrotated: a back image, a caption and an arrow, plus
 * colored ring sectors added on demand. update turns only the arrow, by the ship heading minus the
 * wind direction. The camera argument is ignored.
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

public class RaymarineAbsolute extends Container implements Raymarine {

    private Image backImage;
    private Text text;
    private Image arrow;

    public RaymarineAbsolute(float x, float y, float width, float height, boolean initialMatrix, int updatePriority,
                             BasePoint alignPoint) {
        super(x, y, width, height, initialMatrix, updatePriority, alignPoint);

        BasePoint basePoint = BasePoint.CENTER;

        backImage = new TouchableImage("battle/windmeter_1.png", 0f, 0f, 0.21f, 0.21f, true, 0, basePoint);

        Color color = new Color(0f, 0f, 0f, 1f);
        // Caption is offset slightly below the dial center.
        text = new Text(0f, -0.047543995f, "", "comic.ttf", 0.06f, color,
                true, 1, BasePoint.CENTER);

        arrow = new Image("battle/windmeter_2.png", 0f, 0f, 0.21f, 0.21f, true, 3, basePoint);

        add(backImage);
        add(text);
        add(arrow);
    }

    @Override
    public void addSector(float azimutABS, float azimutABE, Color color) {
        int colorInt = color.getIntValue();

        float radius = 0.084f;
        RadialProgressBar sector = new RadialProgressBar(0f, 0f, radius, 2, BasePoint.CENTER,
                true, colorInt, colorInt);
        float azimut = azimutABE - azimutABS;
        sector.setLoad(azimut / 360f);
        sector.getNativeContainer().setRotationZ(180 - azimutABS);

        add(sector);

        RadialProgressBar sector2 = new RadialProgressBar(0f, 0f, radius, 2, BasePoint.CENTER,
                true, colorInt, colorInt);
        sector2.setLoad(azimut / 360f);

        sector2.getNativeContainer().setRotationZ(azimutABE + 180);

        // getContainer() returns this, so both bars end up under the same parent.
        getContainer().add(sector2);
    }

    @Override
    public void setSpeedText(String text) {
        this.text.setText(text);
    }

    @Override
    public void update(Winds winds, ClientShip ship, CameraController fac) {
        // With no ship, no winds, or winds disabled, the method returns early and the arrow keeps
        // its previous rotation.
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

        float windAz = winds.getDirAngleLeft();
        aboluteAz -= windAz;

        // The arrow angle is 180 minus the heading-to-wind difference, converted with
        // Geom.rad2deg. When the heading and the wind direction are equal, the arrow sits at 180.
        float angle = 180 - Geom.rad2deg(aboluteAz);
        arrow.setRotation(angle);
    }

    @Override
    public Container getContainer() {
        return this;
    }

}
