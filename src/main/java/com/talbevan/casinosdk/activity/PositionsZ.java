/*
 * Z coordinates for interface, table and message layers, kept together so their relative order can
 * be checked; INTERFACE_DOUBLE and INTERFACE_DOUBLE_BUTTON share the same value.
 */
package com.talbevan.casinosdk.activity;

public class PositionsZ {

    public static final float INTERFACE = -10;
    public static final float INTERFACE_BUTTON = -10.1f;
    public static final float INTERFACE_BUTTON_IMAGE = -10.11f;
    public static final float INTERFACE_DOUBLE = -20;
    public static final float INTERFACE_DOUBLE_BUTTON = -20;
    public static final float SIGHT_POSITION = -11;

    public static final float CELL_HIGHLIGHT = -5;
    public static final float CHIP = -6;
    public static final float CHIP_SELECT = -6.5f;

    public static final float MSG = -30;

}
