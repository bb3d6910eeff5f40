/*
 * Contract for the wind-meter dial: sectors are added by start and end azimuth, a caption is set,
 * and update turns the dial from winds, ship and camera.
 */
package com.talbevan.piratesfight.client.gui.raymarine;

import com.talbevan.ge.d3.CameraController;
import com.talbevan.ge.gobj.ClientShip;
import com.talbevan.physics.winds.Winds;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;

public interface Raymarine {

    void addSector(float from, float to, Color color);

    void setSpeedText(String text);

    void update(Winds winds, ClientShip ship, CameraController fac);

    Container getContainer();

}
