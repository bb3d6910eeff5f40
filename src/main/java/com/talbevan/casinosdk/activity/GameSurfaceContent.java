package com.talbevan.casinosdk.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.core.Camera;
import com.rensabex.core.ProjectedVolume;
import com.rensabex.core.Scene;
import com.rensabex.core.WaterWorldRenderer;
import com.rensabex.gles20.activity.SurfaceContent;
import com.rensabex.glfont.GLFont;
import com.rensabex.input.Interface;
import com.rensabex.platform.FS;
import com.talbevan.casinosdk.common.FileUtils;

/**
 * Builds the scene, camera and renderer, and forwards GL lifecycle and input events to the owning
 * activity.
 */
public class GameSurfaceContent implements SurfaceContent {

    public static final float CAMERA_Z = 10.0f;

    public ProjectedVolume volume = null;
    public Interface anInterface = null;

    private Scene scene = null;
    private Camera camera = null;
    private WaterWorldRenderer renderer = null;

    private AbstractGameActivity gameActivity;

    public GameSurfaceContent(AbstractGameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void onPreload() {
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public void GWork(int time) {
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent e) {
        return false;
    }
    
    /*
     * Start point for the 3D graphics initialization.
     * Resources are read from the external "csn_resources" directory.
     * */
    @Override
    public void onCreate() {

        // The root path must point to csn_resources before anything loads resources.
        FS.setBehavior(7);
        FileUtils.createExternalDir(gameActivity, "csn_resources");
        FS.setRootPath(FileUtils.dir.getPath() + "/");
        
        //Field-of-view angle for the perspective projection
        float aspect = (float) (2.0f * Math.atan(0.1f));
        
        // Depth range runs from 1 to CAMERA_Z + 1, which is 11, so the camera at z=10 sees down to
        // about z=-1.
        volume = new ProjectedVolume();
        volume.setPrespectiveProjection(aspect, 1.0f, CAMERA_Z + 1);
        
        // The camera sits on the +Z axis looking at the origin, with +Y up.
        camera = new Camera();
        camera.setTarget(0.0f, 0.0f, 0.0f);
        camera.setPosition(0.0f, 0.0f, CAMERA_Z);
        camera.setUp(0.0f, 1.0f, 0.0f);
        
				// create world renderer's handler
        renderer = new WaterWorldRenderer();
        // Clears to fully transparent black.
        renderer.setBkColor(0.0f, 0.0f, 0.0f, 0.0f);
				// create gesture handler
        anInterface = new Interface(volume, camera);
            
        //Create scene
        scene = new Scene();
        //Add the camera to the scene
        //The render iterate over the scene
        //From the root to last child on every branch.
        scene.addChild(camera);
        //Add interface to collect user input
        scene.addChild(anInterface);
        
        // Called last, so subclasses can use scene, camera and anInterface in gameCreate.
        gameActivity.gameCreate();
    }

    public Interface getAnInterface() {
		return anInterface;
	}

    public Scene getScene() {
        return scene;
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void onDestroy() {
        if (gameActivity != null) {
            gameActivity.gameDestroy();
        }
    }

    @Override
    public void onResume() {
        if (gameActivity != null) {
            gameActivity.gameResume();
        }
    }

    @Override
    public void onPause() {
        if (gameActivity != null) {
            gameActivity.gamePause();
        }
    }

    @Override
    public void Draw() {
        // Font state advances once per frame, before any text is drawn.
        GLFont.nextFrame();
        //Update camera every frame information as where camera is, some angles and so on
        camera.update();
        //Now render the whole data of scene
        renderer.draw(scene, camera, volume);
    }

    @Override
    public void Work(int time) {
        //Method process of every scene's piece or the whole root of scene
        //Do the same as in Draw but for the life of all scene
        scene.process(time);

        if (gameActivity != null) {
            gameActivity.run(time);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (gameActivity != null && gameActivity.gameKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (gameActivity != null && gameActivity.gameKeyUp(keyCode, event));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity gets the touch first; the gesture interface sees it only when the activity
        // returns false.
        return (gameActivity != null && gameActivity.gameTouchEvent(event)) ||
                (anInterface != null && anInterface.processingTouch(event));
    }
}
