/*
 * Detects and caches the device's GPU vendor, renderer and texture compression mask. The values
 * live in static fields backed by the private "CheckActivity" preferences. The getters load them
 * lazily on first use, and saveSettings updates both memory and storage. onCreate shows a
 * CheckGLSurface when no mask is stored; otherwise it goes straight to TankStartActivityGL and
 * closes itself.
 */
package com.talbevan.piratesfight.client;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.rensabex.core.CheckGLSurface;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.tank.client.TankStartActivityGL;

public class CheckActivity extends Activity
{
    /**
     * Bit flags that are OR-ed into the formats mask; ETC | ATC gives 3.
     */
    public static final int ETC = 0x01;
    public static final int ATC = 0x02;
    public static final int PVR = 0x04;
    public static final int S3DC = 0x08;
    /**
     * Log labels indexed by the formats mask, so mask 5 (ETC | PVR) prints "ETC+PVR".
     */
    private static final String[] COMPRESSIONS = {"none", "ETC", "", "ETC+ATC", "", "ETC+PVR", "", "", "", "ETC+S3DC"};
    private static boolean is_loaded = false;
    private static String gpu_vendor = "undefined";
    private static String gpu_renderer = "undefined";
    private static int formats = -1;
    private static boolean isBluestacks = false;

    public static int getFormats()
    {
        if (!is_loaded)
            loadSettings();
        // The range check keeps the array lookup in bounds; -1 (nothing stored) and masks above 9
        // only log a warning.
        if (formats >= 0 && formats <= 9)
            Log.i("info", "texture compression = " + COMPRESSIONS[formats]);
        else
            Log.w("info", "unknown compression");
        return formats;
    }

    public static String getGpuRenderer()
    {
        if (!is_loaded)
            loadSettings();
        Log.i("info", "GPU renderer = " + gpu_renderer);
        return gpu_renderer;
    }

    public static String getGpuVendor()
    {
        if (!is_loaded)
            loadSettings();
        Log.i("info", "GPU vendor = " + gpu_vendor);
        return gpu_vendor;
    }

    /**
     * Unlike the other getters, this does not load settings, so it reports false until
     * loadSettings or saveSettings has run.
     */
    public static boolean isBluestacks()
    {
        return isBluestacks;
    }

    private static void loadSettings()
    {
        PiratesFightApp app = PiratesFightApp.getInstance();
        // Returns without setting is_loaded, so the next getter call tries to load again.
        if (app == null) {
            Logger.error("CheckActivity", "loadSettings: PiratesFightApp instance not ready");
            return;
        }
        SharedPreferences settings = app.getSharedPreferences("CheckActivity", 0);
        gpu_vendor = settings.getString("gpu_vendor", "undefined");
        gpu_renderer = settings.getString("gpu_renderer", "undefined");
        formats = settings.getInt("texture_compressions", -1);
        // Bluestacks is recognised only by this case-sensitive substring in the renderer string.
        if (gpu_renderer.contains("Bluestacks"))
            isBluestacks = true;
        else
            isBluestacks = false;
        is_loaded = true;
    }

    public static void saveSettings(String vendor, String renderer, int format)
    {
        gpu_vendor = vendor;
        gpu_renderer = renderer;
        formats = format;
        // The fields change before the app check, so the new values apply in memory even when they
        // cannot be persisted.
        if (gpu_renderer.contains("Bluestacks"))
            isBluestacks = true;
        else
            isBluestacks = false;
        PiratesFightApp app = PiratesFightApp.getInstance();
        if (app == null) {
            Logger.error("CheckActivity", "saveSettings: PiratesFightApp instance not ready");
            return;
        }
        SharedPreferences settings = app.getSharedPreferences("CheckActivity", 0);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("gpu_vendor", gpu_vendor);
        edit.putString("gpu_renderer", gpu_renderer);
        edit.putInt("texture_compressions", formats);
        // commit writes synchronously, so the values are stored when this returns.
        edit.commit();
        is_loaded = true;
    }

    public void goStart()
    {
        startActivity(new Intent(this, TankStartActivityGL.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadSettings();
        // -1 is the preferences default, meaning no stored result, so the GL check surface is
        // shown; any stored mask skips it.
        if (formats == -1)
            setContentView(new CheckGLSurface(this));
        else
            goStart();
    }

}
