/*
 * Runs a GL activity under Robolectric and drives frames with ShadowGLDevice. Counters in the test
 * content show how the surface calls the content. The checks cover one preload, one draw per frame
 * with at least one work step each, a resize to the screen size from GLSettings, no drawing while
 * paused, and a second preload after resume.
 */
package com.rensabex.gles20.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rensabex.gldevice.ShadowGLDevice;
import com.rensabex.glsettings.GLSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GLSurfaceTest {

    /**
     * Counts draw, work and preload calls and records the last size passed to onResize; every
     * input handler reports the event as not consumed.
     */
    public static class Content implements SurfaceContent {
        int width, height, works, draws, preloads;

        public void onResize(int width, int height) { this.width = width; this.height = height; }
        public void onPause() { }
        public void onResume() { }
        public void onCreate() { }
        public void onDestroy() { }
        public void onPreload() { preloads++; }
        public void Work(int time) { works++; }
        public void GWork(int time) { }
        public void Draw() { draws++; }
        public boolean onTouchEvent(MotionEvent event) { return false; }
        public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
        public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
        public boolean onGenericMotionEvent(MotionEvent e) { return false; }
    }

    /**
     * Minimal activity that hands the surface the counting content, so the test can read the
     * counters back.
     */
    public static class GLActivity extends BaseGLActivity {
        /**
         * Created with the activity and returned by createContent each time it is called.
         */
        final Content surfaceContent = new Content();

        {
            // the portrait screen of the test device
            ORIENTATION = 1;
        }

        @Override
        public SurfaceContent createContent() {
            return surfaceContent;
        }
    }

    @Test
    public void theDeviceDrawsTheContentAfterItsWork() {
        // setup() runs the activity through create, start, resume and the first layout before the
        // frames are driven.
        ActivityController<GLActivity> controller = Robolectric.buildActivity(GLActivity.class).setup();
        GLActivity activity = controller.get();

        // Three frames give exactly three draws, while work may run more often than draw, so that
        // count is checked as at least 3.
        ShadowGLDevice.frames(activity.glsurface, 3);

        Content content = activity.surfaceContent;
        assertEquals(3, content.draws);
        assertTrue(content.works >= 3);
        assertEquals(1, content.preloads);
        assertTrue(content.width > 0);
        // The size the content received must match what GLSettings reports as the screen size.
        assertEquals(content.width, (int) GLSettings.getScreenWidth());
        assertEquals(content.height, (int) GLSettings.getScreenHeight());

        // While paused, two more frames must not add any draws, so the count stays at 3.
        controller.pause();
        ShadowGLDevice.frames(activity.glsurface, 2);
        assertEquals(3, content.draws);

        // After resume, one frame adds the fourth draw and preload runs a second time, so the
        // content reloads on resume.
        controller.resume();
        ShadowGLDevice.frames(activity.glsurface, 1);
        assertEquals(4, content.draws);
        assertEquals(2, content.preloads);
    }
}
