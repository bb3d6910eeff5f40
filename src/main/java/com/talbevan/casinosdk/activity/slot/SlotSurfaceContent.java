/*
 * Adapts rensabex surface callbacks to Slot3dActivity. onCreate builds the projection volume, the
 * camera, the renderer, a sky mesh and the input Interface, and puts the camera and the interface
 * into a scene. Each tick, Work advances the scene and then the activity's run, while Draw renders
 * the scene through the camera and volume. Lifecycle calls go to the activity's game hooks.
 * Touches reach the interface first and reach the activity only when the interface does not
 * consume them.
 */
package com.talbevan.casinosdk.activity.slot;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.Mesh3d;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.SurfaceContent;
import com.rensabex.glfont.GLFont;
import com.rensabex.input.Interface;
import com.rensabex.platform.FS;

public class SlotSurfaceContent implements SurfaceContent {
    public ProjectedVolume volume;
    private Scene scene;
    private Camera camera;
    public Interface iface;
    private WaterWorldRenderer renderer;
    public Mesh3d sky;

    private Slot3dActivity slot3dActivity;

    /**
     * Every scene object stays null until onCreate, so Draw and Work must not run before it. The
     * activity may be null; every method that forwards to it checks first.
     */
    public SlotSurfaceContent(Slot3dActivity slot3dActivity) {
        this.volume = null;
        this.scene = null;
        this.camera = null;
        this.iface = null;
        this.renderer = null;
        this.sky = null;
        this.slot3dActivity = slot3dActivity;
    }

    @Override
    public void onCreate() {
        // File-system settings are applied before the sky model below is loaded.
        FS.setBehavior(7);
        FS.setRootPath("/mnt/sdcard/temp/");
        volume = new ProjectedVolume();
        volume.setPrespectiveProjection(0.5f, 1.0f, 1000.0f);
        camera = new Camera();
        // The camera sits at (2200, -1500, 2100) and looks toward (1000, 0, 0).
        camera.setTarget(1000.0f, 0.0f, 0.0f);
        camera.setPosition(2200.0f, -1500.0f, 2100.0f);
        renderer = new WaterWorldRenderer();
        sky = new Mesh3d("models/sky9.rw3");
        sky.setScale(1.0f, 1.0f, 1.0f);
        // The interface gets the same volume and camera the renderer uses, so its touch handling
        // works in the drawn projection.
        iface = new Interface(volume, camera);
        scene = new Scene();
        scene.addChild(camera);
        scene.addChild(iface);
        if (slot3dActivity != null) {
        }
    }

    public Interface getIface() {
        return iface;
    }

    @Override
    public void onDestroy() {
        if (slot3dActivity != null) {
            slot3dActivity.gameDestroy();
        }
    }

    @Override
    public void onResume() {
        if (slot3dActivity != null) {
            slot3dActivity.gameResume();
        }
    }

    @Override
    public void onPause() {
        if (slot3dActivity != null) {
            slot3dActivity.gamePause();
        }
    }

    @Override
    public void Draw() {
        // GLFont is advanced once per frame, before the camera update and the render.
        GLFont.nextFrame();
        camera.update();
        renderer.draw(scene, camera, volume);
    }

    @Override
    public void GWork(int time) {
    }

    @Override
    public void Work(int msElapsed) {
        // Scene objects are processed before the activity's game logic in the same tick.
        scene.process(msElapsed);
        if (slot3dActivity != null) {
            slot3dActivity.run(msElapsed);
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent msg) {
        // With no activity, the && short-circuits to false and the key stays unhandled.
        return slot3dActivity != null && slot3dActivity.gameKeyDown(key, msg);
    }

    @Override
    public boolean onKeyUp(int key, KeyEvent msg) {
        return slot3dActivity != null && slot3dActivity.gameKeyUp(key, msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("CSN/touch", "SlotSurfaceContent.onTouchEvent");
        // A touch the interface consumes never reaches the activity.
        if (iface != null && iface.processingTouch(event)) {
            return true;
        } else {
            return slot3dActivity != null && slot3dActivity.gameTouchEvent(event);
        }
    }


    @Override
    public void onPreload() {
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent e) {
        return false;
    }
}
