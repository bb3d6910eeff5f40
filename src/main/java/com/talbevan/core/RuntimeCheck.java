/*
 * Detects at class load whether the VM is Dalvik or ART from a VM library system property and
 * stores the result in static fields: TYPE as 0, 1 or 2, TYPE_STR as the matching name, and
 * VM_LIBRARY as the raw value.
 */
package com.talbevan.core;

import android.util.Log;

public class RuntimeCheck {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DALVIK = 1;
    public static final int TYPE_ART = 2;

    public static int TYPE;
    public static String TYPE_STR;
    public static String VM_LIBRARY;

    static {
        String[] namesAr = new String[] { "UNKNOWN", "Dalvik", "ART" };
        int tmpType = TYPE_UNKNOWN;

        String vmLibrary = "UNKNOWN";

        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");

            // SystemProperties is reached by reflection; the default libdvm_default.so is returned
            // when the property is unset, so an unset property classifies as Dalvik.
            vmLibrary = (String)
                    systemProperties.getMethod("get", new Class[] { String.class, String.class })
                            .invoke(systemProperties, new Object[]{ "persist.sys.dalvik.vm.lib", "libdvm_default.so" });


            if (vmLibrary.startsWith("libdvm")) {
                tmpType = TYPE_DALVIK;
            } else
            if (vmLibrary.startsWith("libart")) {
                tmpType = TYPE_ART;
            }
        } catch (Exception e) {
            Log.e("RuntimeCheck", "failed to check runtime", e);
            tmpType = 0;
        } finally {
            // The fields are set on success and failure alike; after an exception TYPE is 0, so
            // TYPE_STR is "UNKNOWN".
            TYPE = tmpType;

            VM_LIBRARY = vmLibrary;
            TYPE_STR = namesAr[TYPE];
        }
    }
}
