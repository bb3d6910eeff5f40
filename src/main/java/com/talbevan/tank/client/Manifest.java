/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.talbevan.tank.client;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.talbevan.tank.client.permission.C2D_MESSAGE";
    }
}
