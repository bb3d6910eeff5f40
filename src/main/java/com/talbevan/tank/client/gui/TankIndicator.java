/*
 * Draws a small tank hull and turret indicator in a separate post scene shown over the main view.
 * update loads both meshes once, the first time a ship exists, and hangs the ship's trajectory
 * mini marker on the hull. Each call to update turns hull and turret by their camera-relative
 * angles plus a quarter turn. enable installs the post scene on the activity or removes it.
 */
package com.talbevan.tank.client.gui;

import com.rensabex.core.Mesh3d;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.piratesfight.client.gui.PostScene;
import com.talbevan.piratesfight.client.gui.ZoomIndicator;
import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.common.physics.Geom;

public class TankIndicator implements ZoomIndicator {
    protected PostScene postScene = new PostScene();
    protected Activity3D activity;
    protected Mesh3d mesh;
    protected Mesh3d cannon;

    public TankIndicator(Activity3D location) {
        this.activity = location;
    }

    @Override
    public void enable(boolean en) {
        activity.setPostScene(en ? postScene : null);
    }

    @Override
    public void setTop(boolean top) {
        // Places the post-scene camera at a fixed pose, looking toward a point 200 above the
        // origin with Z up.
        postScene.getCamera().setTarget(0, 0, 200);
        postScene.getCamera().setPosition(980, -0, 410);
        postScene.getCamera().setUp(0, 0, 1);
    }

    @Override
    public void update() {
        if (activity.getMyShip() == null) {
            return;
        }
        // The meshes are created only once and reused on every later call.
        if (mesh == null) {
            mesh = new Mesh3d("battle/indicator/tank.rw3");
            postScene.getScene().addChild(mesh);

            cannon = new Mesh3d("battle/indicator/cannon.rw3");
            postScene.getScene().addChild(cannon);

            mesh.addChild(((ClientTank) activity.getMyShip()).getClientTrajectoryMiniMarker());
        }

        // The world hull angle is converted to a screen angle, shifted a quarter turn to match the
        // mesh orientation, and set in degrees.
        mesh.setRotationZ(Geom.rad2deg(activity.getCameraController().worldToScreenAngleZ(activity.getMyShip().getModelAngleRight()) + Geom.M_PI_2_F));

        // The turret mesh keeps its last rotation while the ship has no cannon.
        if (activity.getMyShip().getFirstCannon() != null) {
            cannon.setRotationZ(Geom.rad2deg(activity.getCameraController().worldToScreenAngleZ(activity.getMyShip().getFirstCannon().getRealHorAngle()) + Geom.M_PI_2_F));
        }
    }

    @Override
    public void updateCannons() {
        if (mesh == null) {
            return;
        }

        // mesh stays non-null, so update does not attach the trajectory marker again; it is re-attached here.
        mesh.removeAllChild();
        if (activity.getMyShip() != null) {
            mesh.addChild(((ClientTank) activity.getMyShip()).getClientTrajectoryMiniMarker());
        }
    }
}
