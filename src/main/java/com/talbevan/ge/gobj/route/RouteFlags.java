/*
 * Sail-state values used as route flags.
 */
package com.talbevan.ge.gobj.route;

public class RouteFlags {
    public static final int SAILS_DOWN = 4;
    public static final int SAILS_UP = 1;   
}
