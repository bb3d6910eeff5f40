/*
 * Reads the private native handle fields of Bitmap, Canvas and Paint by reflection, as ints, so
 * they can be passed to native calls such as those in NinePatchHack. Each getter returns 0 for a
 * null argument or when the read fails.
 */
package com.talbevan.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.lang.reflect.Field;

public class Native {

    private static Field mNativeBitmap;
    private static Field mNativeCanvas;
    private static Field mNativePaint;

    static {
        // All three lookups share one try, so if an earlier lookup fails, the later fields are
        // also left null and their getters return 0.
        try {
            mNativeBitmap = Bitmap.class.getDeclaredField("mNativeBitmap");
            mNativeCanvas = Canvas.class.getDeclaredField("mNativeCanvas");
            mNativePaint = Paint.class.getDeclaredField("mNativePaint");
            mNativeBitmap.setAccessible(true);
            mNativeCanvas.setAccessible(true);
            mNativePaint.setAccessible(true);
        } catch (Exception e) {
            Log.e("hook", e.toString(), e);
        }
    }

    /**
     * Unwraps the SoftBitmap and delegates to the Bitmap overload, which handles a null result.
     */
    public static int get(SoftBitmap bm) {
        return get(bm.get());
    }

    public static int get(Bitmap bm) {
        if (bm == null) return 0;
        try {
            return mNativeBitmap.getInt(bm);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int get(Canvas canvas) {
        if (canvas == null) return 0;
        try {
            return mNativeCanvas.getInt(canvas);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int get(Paint paint) {
        if (paint == null) return 0;
        try {
            return mNativePaint.getInt(paint);
        } catch (Exception e) {
            return 0;
        }
    }
}
