/*
 * Holds an absolute and a relative dial in one container and shows one at a time, starting with
 * the absolute dial. Sectors go to both dials so they match after a switch. Caption and update
 * calls go only to the visible dial. setCurrent hides the current dial, picks one by constant and
 * shows the pick.
 */
package com.talbevan.piratesfight.client.gui.raymarine;

import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.physics.winds.Winds;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.tank.common.net.bean.game.ShipTack;

public class RaymarineUniversal extends Container implements Raymarine {

    public static final int RAYMARINE_ABSOLUTE = 0;
    public static final int RAYMARINE_RELATIVE = 1;

    private Raymarine raymarineAbsolute;
    private Raymarine raymarineRelative;
    private Raymarine raymarineCurrent;

    public RaymarineUniversal(float x, float y, float width, float height, boolean initialMatrix, int updatePriority,
                             BasePoint alignPoint) {
        super(x, y, width, height, initialMatrix, updatePriority, alignPoint);

        raymarineAbsolute = new RaymarineAbsolute(0f, 0f, width, height, true, 0, BasePoint.CENTER);
        raymarineRelative = new RaymarineRelative(0, 0, width, height, true, 0, BasePoint.CENTER);

        // The relative dial is added first and the absolute dial second; both are centered at the
        // full width and height.
        add(raymarineRelative.getContainer());
        add(raymarineAbsolute.getContainer());

        raymarineAbsolute.getContainer().setVisible(false);
        raymarineRelative.getContainer().setVisible(false);
        raymarineCurrent = raymarineAbsolute;
        raymarineCurrent.getContainer().setVisible(true);
    }

    @Override
    public void addSector(float startAZ, float endAZ, Color color) {
        raymarineRelative.addSector(startAZ, endAZ, color);
        raymarineAbsolute.addSector(startAZ, endAZ, color);
    }

    @Override
    public void setSpeedText(String text) {
        // The hidden dial keeps its previous caption until it becomes current and the text is set
        // again.
        raymarineCurrent.setSpeedText(text);
    }

    public void setCurrent(int current) {
        raymarineCurrent.getContainer().setVisible(false);

        // Any value other than the two constants keeps the current dial, which is then shown
        // again.
        if (current == RAYMARINE_ABSOLUTE) {
            raymarineCurrent = raymarineAbsolute;
        }

        if (current == RAYMARINE_RELATIVE) {
            raymarineCurrent = raymarineRelative;
        }

        raymarineCurrent.getContainer().setVisible(true);
    }

    @Override
    public void update(Winds winds, ClientShip ship, CameraController fac) {
        raymarineCurrent.update(winds, ship, fac);
    }

    public void addSector(ShipTack shipTack) {
        Color color = null;
        // A coefficient below 0.7 gives a translucent red sector and one above 1 gives a green
        // sector. Values from 0.7 to 1 inclusive add nothing; for example, 0.85 returns early.
        if (shipTack.getCoef() < 0.7) {
            color = new Color(1f, 0f, 0f, 0.75f);
        }
        if (shipTack.getCoef() > 1) {
            color = new Color(0f, 1f, 0f, 0.75f);
        }

        if (color == null) {
            return;
        }

        raymarineRelative.addSector(shipTack.getAngleA(), shipTack.getAngleB(), color);
        raymarineAbsolute.addSector(shipTack.getAngleA(), shipTack.getAngleB(), color);
    }

    @Override
    public Container getContainer() {
        return this;
    }

}
