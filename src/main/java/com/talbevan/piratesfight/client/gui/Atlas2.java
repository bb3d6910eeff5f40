/*
 * Shared static atlas items, each built from an atlas image file name and four float values. The
 * items are spread over three image files.
 */
package com.talbevan.piratesfight.client.gui;

public class Atlas2 {

    /**
     * In every entry here all four values lie between 0 and 1, the third exceeds the first, and
     * the fourth exceeds the second.
     */
    public static Atlas.Item gears_gear_2 = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.7373046875f, 0.22167969f, 0.95800781f);
    /**
     * These fields are public and non-final, so reassigning one changes what every reader of
     * Atlas2 gets.
     */
    public static Atlas.Item progressbar_empty = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.50097656f, 0.63378906f, 0.52832031f);
    public static Atlas.Item gears_gear_1 = new Atlas.Item("atlas_start_screens_2.png", 0.22363281f, 0.8642578f, 0.328125f, 0.97558594f);
    public static Atlas.Item gears_gear_3 = new Atlas.Item("atlas_start_screens_2.png", 0.33007813f, 0.8642578f, 0.43457031f, 0.97558594f);
    public static Atlas.Item card_1 = new Atlas.Item("atlas_start_screens_2.png", 0.39355469f, 0.53027344f, 0.62597656f, 0.84277344f);
    public static Atlas.Item card_2 = new Atlas.Item("atlas_start_screens_2.png", 0.62792969f, 0.53027344f, 0.86035156f, 0.84277344f);
    public static Atlas.Item up_plate = new Atlas.Item("atlas_start_screens_0.png", 0.0009765625f, 0.00097656f, 0.99902344f, 0.06933594f);
    public static Atlas.Item btn_new_acc = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.63378906f, 0.39160156f, 0.73535156f);
    public static Atlas.Item save_selected_back = new Atlas.Item("atlas_start_screens_2.png", 0.43652344f, 0.9091797f, 0.48242188f, 0.97558594f);
    public static Atlas.Item progressbar = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.47167969f, 0.63378906f, 0.49902344f);
    /**
     * pop_up_back and popup_back are distinct items from different image files, as are
     * pop_up_back_up and text_back.
     */
    public static Atlas.Item pop_up_back = new Atlas.Item("atlas_start_screens_1.png", 0.0009765625f, 0.0009765625f, 0.97753906f, 0.50878906f);
    /**
     * CommunicationError reads Atlas.download_ring and Atlas.popup_back, not the same-named fields
     * here, so editing these does not change that overlay.
     */
    public static Atlas.Item download_ring = new Atlas.Item("atlas_start_screens_2.png", 0.22363281f, 0.7373046875f, 0.34863281f, 0.86230469f);
    public static Atlas.Item popup_back = new Atlas.Item("atlas_start_screens_0.png", 0.0009765625f, 0.07128906f, 0.99707031f, 0.56933594f);
    public static Atlas.Item battle_delete_icon = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.95996094f, 0.0234375f, 0.98242188f);
    public static Atlas.Item text_back = new Atlas.Item("atlas_start_screens_1.png", 0.0009765625f, 0.62402344f, 0.8828125f, 0.70214844f);
    /**
     * background and line_separator span less than 0.01 in each direction, unlike the other items.
     */
    public static Atlas.Item background = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.99414063f, 0.001953125f,0.99511719f);
    public static Atlas.Item save_unselected_back = new Atlas.Item("atlas_start_screens_2.png", 0.484375f, 0.9091797f, 0.53027344f, 0.97558594f);
    public static Atlas.Item line_separator = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.984375f, 0.0087890625f, 0.9921875f);
    public static Atlas.Item google_play = new Atlas.Item("atlas_start_screens_2.png", 0.43652344f, 0.84472656f, 0.49902344f, 0.90722656f);
    public static Atlas.Item progressbar_backplate = new Atlas.Item("atlas_start_screens_1.png", 0.0009765625f, 0.70410156f, 0.81933594f, 0.95214844f);
    public static Atlas.Item btn_enter = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.53027344f, 0.39160156f, 0.63183594f);
    public static Atlas.Item battle_loadingscreen_1 = new Atlas.Item("atlas_start_screens_2.png", 0.0009765625f, 0.00097656f, 0.78222656f, 0.46972656f);
    public static Atlas.Item pop_up_back_up = new Atlas.Item("atlas_start_screens_1.png", 0.0009765625f, 0.51074219f, 0.97753906f, 0.62207031f);
}
