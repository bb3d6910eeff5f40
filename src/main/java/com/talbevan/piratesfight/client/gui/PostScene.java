/*
 * Holds its own scene, camera and perspective volume, and draws them with a separate PostRenderer.
 * Draw turns fog off for this pass and then restores it from the properties window setting.
 * Process advances the scene first, then the renderer, by the same time delta.
 */
package com.talbevan.piratesfight.client.gui;

import com.rensabex.core.Camera;
import com.rensabex.core.Global;
import com.rensabex.core.PostRenderer;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;

public class PostScene {
    ProjectedVolume volume;
    Camera camera;
    Scene scene;
    PostRenderer renderer;

    public PostScene () {
        volume = new ProjectedVolume();
        volume.setPrespectiveProjection(0.8f, 5, 2000);

        camera = new Camera();
        camera.setTarget(0f, -0f, 200f);
        camera.setPosition(980f, -0f, 410f);

        scene = new Scene();
        scene.addChild(camera);
        // Shrinks everything added to this scene to a twentieth of its size.
        scene.setScale(0.05f, 0.05f, 0.05f);

        renderer = new PostRenderer();
    }

    public void Draw() {
        Global.enableFog(false);
        renderer.setWindow(0,0,0,0);
        renderer.draw(scene, camera, volume);
        // Fog is restored from the user setting, not from any value saved before the call.
        Global.enableFog(PropertiesWindow.getInstance().isFogEnabled());
    }

    public void Process(int timeDelta) {
        scene.process(timeDelta);
        renderer.process(timeDelta);
    }

    public Camera getCamera() {
        return camera;
    }

    public Scene getScene() {
        return scene;
    }
}
