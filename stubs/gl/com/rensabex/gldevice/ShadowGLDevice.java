package com.rensabex.gldevice;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL device under Robolectric, which has no GL thread and no EGL. A
 * GLSurfaceView keeps its renderer here instead of starting a GL thread; frames(...) drives the
 * renderer on the caller's thread: onSurfaceCreated and onSurfaceChanged(width, height) once, then
 * onDrawFrame, all with a GL10 that draws nothing (its getters give 0 or an empty string).
 * Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLDevice extends ShadowGLSurfaceView {
    private static final List<WeakReference<GLSurfaceView>> views = new ArrayList<>();

    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == String.class) return method.getName().equals("toString") ? "GL10" : "";
                if (type == boolean.class) return method.getName().equals("equals") && proxy == args[0];
                if (type == int.class) return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : 0;
                return type.isPrimitive() && type != void.class ? (Object) 0 : null;
            });

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private int width, height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        synchronized (views) {
            views.add(new WeakReference<>(view));
        }
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Draws count frames on every surface with a renderer that is attached to a window.
     */
    public static void frames(int count) {
        List<GLSurfaceView> list = new ArrayList<>();
        synchronized (views) {
            for (WeakReference<GLSurfaceView> ref : views) {
                GLSurfaceView v = ref.get();
                if (v != null && v.isAttachedToWindow()) list.add(v);
            }
        }
        for (GLSurfaceView v : list) frames(v, count);
    }

    /**
     * Draws count frames on the given surface; the surface is created first, and changed whenever
     * the view's size changes.
     */
    public static void frames(GLSurfaceView view, int count) {
        ShadowGLDevice device = Shadow.extract(view);
        GLSurfaceView.Renderer renderer = device.renderer;
        if (renderer == null) return;
        int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        // Passes null as the EGLConfig, where the real GL thread passes the config it chose.
        if (device.width == 0) renderer.onSurfaceCreated(GL, null);
        if (device.width != w || device.height != h) {
            device.width = w;
            device.height = h;
            renderer.onSurfaceChanged(GL, w, h);
        }
        for (int i = 0; i < count; i++) renderer.onDrawFrame(GL);
    }
}
