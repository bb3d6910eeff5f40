package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Mesh3d;
import com.rensabex.core.Object3d;
import com.talbevan.piratesfight.client.Activity3D;
import com.talbevan.tank.common.physics.Geom;

/**
 * Zoom indicator that draws the player's boat and cannon meshes in a post scene, turned to match
 * the ship's screen heading.
 */
public class ShipIndicator implements ZoomIndicator {
    protected Mesh3d mesh;
    protected PostScene postScene = new PostScene();
    protected Activity3D activity;

    public ShipIndicator(Activity3D activity) {
        this.activity = activity;
    }

    @Override
    public void enable(boolean enable) {
        activity.setPostScene(enable ? postScene : null);
    }

    @Override
    public void update() {
        // The meshes load on the first update after the player's ship exists. The rotation below
        // still uses mesh and the ship, so it is skipped while either is missing.
        if (mesh == null && activity.getMyShip() != null) {
            mesh = new Mesh3d("battle/ship_indicator/boat.rw3");
            postScene.getScene().addChild(mesh);
            Object3d object3d = new Mesh3d("battle/ship_indicator/cannon.rw3");
            postScene.getScene().addChild(object3d);
        }
        if (mesh == null || activity.getMyShip() == null) {
            return;
        }
        mesh.setRotationZ(Geom.rad2deg(activity.getCameraController().worldToScreenAngleZ(activity.getMyShip().getModelAngle())));
    }

    @Override
    public void updateCannons() {
        if (mesh == null) {
            return;
        }
        // Removes only the boat mesh's children; the cannon mesh is a sibling and stays.
        mesh.removeAllChild();
    }

    @Override
    public void setTop(boolean top) {

    }
}
