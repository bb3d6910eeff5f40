/*
 * Reaches non-public native methods of NinePatch through reflection, so a nine-patch can be
 * validated, measured, drawn and finalized from raw chunk bytes or an int chunk value. The static
 * block resolves each method once, each in its own try, so a missing signature leaves only its own
 * field null. Each wrapper turns Canvas, Bitmap and Paint into int handles with Native.get and
 * invokes with a null receiver. Failures are swallowed, and wrappers with a result return 0.
 */
package com.talbevan.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.lang.reflect.Method;

public class NinePatchHack {
    private static Method h_validateNinePatchChunk;
    private static Method h_nativeDraw;
    private static Method h_nativeDrawI;
    private static Method h_nativeGetTransparentRegion;
    private static Method h_nativeFinalize;

    static {
        try {
            h_validateNinePatchChunk = NinePatch.class.getDeclaredMethod("validateNinePatchChunk", int.class, byte[].class);
            h_validateNinePatchChunk.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }

        try {
            // Two nativeDraw overloads are resolved: this one takes the chunk as a byte array, and
            // the next one takes it as an int, matching the two public nativeDraw wrappers.
            h_nativeDraw = NinePatch.class.getDeclaredMethod("nativeDraw", int.class, Rect.class, int.class, byte[].class, int.class, int.class, int.class);
            h_nativeDraw.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }

        try {
            h_nativeDrawI = NinePatch.class.getDeclaredMethod("nativeDraw", int.class, Rect.class, int.class, int.class, int.class, int.class, int.class);
            h_nativeDrawI.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }

        try {
            h_nativeGetTransparentRegion = NinePatch.class.getDeclaredMethod("nativeGetTransparentRegion", int.class, byte[].class, Rect.class);
            h_nativeGetTransparentRegion.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }

        try {
            h_nativeFinalize = NinePatch.class.getDeclaredMethod("nativeFinalize", int.class);
            h_nativeFinalize.setAccessible(true);
        } catch (Throwable re) {
            Log.e("hook", re.toString());
        }
    }

    public static boolean isDrawSupported() {
        return h_nativeDraw != null;
    }

    /**
     * Unlike the other wrappers, this calls the public NinePatch.isNinePatchChunk directly,
     * without reflection.
     */
    public static boolean isNinePatchChunk(byte[] chunk) {
        return NinePatch.isNinePatchChunk(chunk);
    }

    /**
     * Any exception, including one from a null h_nativeDraw after a failed lookup, is ignored, so
     * isDrawSupported is the way to know whether drawing is available.
     */
    public static void nativeDraw(Canvas canvas, Rect bounds, Bitmap bitmap, byte[] chunk, Paint paint, int destDensity, int srcDensity) {
        try {
            h_nativeDraw.invoke(null, Native.get(canvas), bounds, Native.get(bitmap), chunk, Native.get(paint), destDensity, srcDensity);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the int chunk value straight through, and errors are ignored.
     */
    public static void nativeFinalize(int chunk) {
        try {
            h_nativeFinalize.invoke(null, chunk);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the Integer from the native call, or 0 if the lookup, the invocation or the cast
     * fails.
     */
    public static int nativeGetTransparentRegion(Bitmap bitmap, byte[] chunk, Rect location) {
        try {
            Object region = h_nativeGetTransparentRegion.invoke(null, Native.get(bitmap), chunk, location);
            return (Integer) region;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Failure also returns 0, so a real zero result cannot be told apart from an error.
     */
    public static int validateNinePatchChunk(Bitmap bitmap, byte[] chunk) {
        try {
            Object res = h_validateNinePatchChunk.invoke(null, Native.get(bitmap), chunk);
            return (Integer)res;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void nativeDraw(Canvas canvas, Rect location, Bitmap bitmap, int chunk, Paint paint, int destDensity, int srcDensity) {
        try {
            h_nativeDrawI.invoke(null, Native.get(canvas), location, Native.get(bitmap), chunk, Native.get(paint), destDensity, srcDensity);
        } catch (Exception e) {
        }
    }
}
