/*
 * Calls the non-public Canvas methods isHardwareAccelerated and drawPatch through reflection. The
 * static block looks each one up once, in its own try, and makes it accessible. A failed lookup is
 * logged and leaves that field null.
 */
package com.talbevan.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.lang.reflect.Method;

public class CanvasHack {
    private static Method h_isHardwareAccelerated;
    private static Method h_drawPatch;

    static {
        try {
            h_isHardwareAccelerated = Canvas.class.getDeclaredMethod("isHardwareAccelerated");
            h_isHardwareAccelerated.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }

        try {
            h_drawPatch = Canvas.class.getDeclaredMethod("drawPatch", Bitmap.class, byte[].class, RectF.class, Paint.class);
            h_drawPatch.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }
    }

    public static void drawPatch(Canvas canvas, Bitmap bitmap, byte[] chunk, RectF dst, Paint paint) {
        try {
            // A null h_drawPatch, left by a failed lookup, or any error in the call is caught and
            // logged, and nothing else happens.
            h_drawPatch.invoke(canvas, bitmap, chunk, dst, paint);
        } catch (Exception e) {
            Log.e("hook", e.toString(), e);
        }
    }

    public static boolean isDrawPatchSupported() {
        // Callers can check this before calling drawPatch.
        return h_drawPatch != null;
    }


    public static boolean isHardwareAccelerated(Canvas canvas) {
        try {
            // Any failure, including a missing method, gives false.
            Object r = h_isHardwareAccelerated.invoke(canvas);
            return (Boolean)r;
        } catch (Exception e) {
            return false;
        }
    }
}
