/*
 * Maps icon names to Item records. Each Item is an image name plus a rectangle given by left, top,
 * right and bottom coordinates, with a width-to-height ratio computed once. Lookups go through
 * getIcon or getIconSilent. Each first tries the full name in iconsMap, then strips the directory
 * and extension and tries iconsMap2, and returns the shared MISSING item when both miss; only
 * getIcon logs the miss. Both maps start empty here, so entries must be put into them before any
 * lookup can succeed, and the long run of public static fields holds separate placeholder Items
 * that neither map contains.
 */
package com.talbevan.piratesfight.client.gui;

import com.talbevan.piratesfight.client.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Atlas is used only through its statics and declares no instance members, so its lookup tables
 * and icon fields are shared by all code that uses the class.
 */
public class Atlas
{
    /**
     * Primary table, keyed by the exact string callers pass, such as a path with directory and
     * extension. It is checked first, so an entry here wins over any iconsMap2 entry for the same
     * file. HashMap does no synchronization of its own, so filling it while other threads read it
     * needs coordination from outside.
     */
    public final static Map<String, Item> iconsMap = new HashMap<>();
    /**
     * Fallback table, keyed by bare file name with no directory and no extension, such as
     * arrow_left for ui/icons/arrow_left.png. It is consulted only after iconsMap misses, and only
     * when the name has a dot after its last slash.
     */
    public final static Map<String, Item> iconsMap2 = new HashMap<>();
    
    /**
     * Resolves a name to an Item and never returns null: a miss in both tables yields MISSING and
     * is reported through Logger.error under the ATLAS_MISSING_IMAGE key. The name must be
     * non-null, because a null passes the first map lookup but then fails on lastIndexOf.
     */
    public static Item getIcon(String name) {
        // Exact-name lookup. A hit returns at once without any string slicing, so the fallback
        // cost is paid only on misses.
        Item item = iconsMap.get(name);
        if (item == null) {
            // fall back to the bare file name, without directory and extension
            int endIndex = name.lastIndexOf('.');
            // lastIndexOf returns -1 when there is no slash, so startIndex + 1 becomes 0 and the
            // substring then starts at the beginning of the name.
            int startIndex = name.lastIndexOf('/');
            // Requires the last dot to sit after the last slash, which rules out names with no
            // extension and dots that belong to a directory. For a.b/c, endIndex is 1 and
            // startIndex is 3, so the fallback is skipped; a name with neither character gives -1
            // < -1 and is skipped too.
            if (startIndex < endIndex) {
                // Example: ui/icons/arrow_left.png has its last slash at 8 and its last dot at 19,
                // so substring(9, 19) yields arrow_left, and that key is looked up in iconsMap2.
                item = iconsMap2.get(name.substring(startIndex + 1, endIndex));
            }
            // Reached both when the fallback lookup also missed and when the fallback was skipped,
            // because in that case item is still null from the first lookup.
            if (item == null) {
                // The message carries the full name as passed in, not the shortened key, so the
                // log shows exactly what the caller asked for.
                Logger.error("ATLAS_MISSING_IMAGE", "Can't find image at atlas: " + name);
                // Returns the one shared MISSING instance, so callers can detect a miss by
                // comparing with Atlas.MISSING by reference. The placeholder fields below are
                // separate objects, and since Item does not override equals they never compare
                // equal to MISSING.
                return MISSING;
            }
        }
        // Reached on a hit in either table, returning whatever was stored. A null stored under a
        // key counts as a miss, because get cannot tell it apart from an absent key.
        return item;
    }
    
    /**
     * Performs the same lookup and fallback as getIcon, but a miss returns MISSING without calling
     * Logger. That lets callers test whether an icon exists, by comparing the result with MISSING,
     * without producing a log entry.
     */
    public static Item getIconSilent(String name) {
        Item item = iconsMap.get(name);
        if (item == null) {
            // Repeats the index arithmetic of getIcon. The two must stay identical, or the same
            // name could resolve differently depending on which method is called.
            int endIndex = name.lastIndexOf('.');
            int startIndex = name.lastIndexOf('/');
            // Same dot-after-slash test as in getIcon. A name such as icon.png with no slash gives
            // startIndex -1 and endIndex 4, so the key becomes icon.
            if (startIndex < endIndex) {
                item = iconsMap2.get(name.substring(startIndex + 1, endIndex));
            }
            if (item == null) {
                // Silent miss: the caller gets MISSING, and no record is kept of which name
                // failed.
                return MISSING;
            }
        }
        return item;
    }
    
    /**
     * Shared sentinel for every failed lookup. Its rectangle runs from 0,0 to 1,1, so the
     * constructor computes aspect as (1 - 0) / (1 - 0) = 1, and getName returns atlas/missing.png.
     * Static initializers run in textual order when the class loads, so this is set before any
     * call from outside the class can reach the lookup methods.
     */
    public static final Item MISSING = new Item("missing.png", 0, 0, 1, 1);
 /**
  * Each named icon field starts as its own new Item carrying the same placeholder data as MISSING.
  * The fields are public and not final, so code can replace them with real atlas entries; until
  * then getName on one returns atlas/missing.png and its aspect is 1. They are not entered into
  * iconsMap or iconsMap2, so getIcon cannot find them by their field names.
  */
 public static Item battle_chat_icon_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_2_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_edit_down_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item strikethrough_price = new Item("missing.png", 0, 0, 1, 1);
 public static Item premium_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bp = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_opponents_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_1_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_edit_small_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item popup_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item rocket_yellow = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_delete_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bb = new Item("missing.png", 0, 0, 1, 1);
 public static Item title_border = new Item("missing.png", 0, 0, 1, 1);
 public static Item prem_btn_battle_down = new Item("missing.png", 0, 0, 1, 1);
 public static Item spg_9 = new Item("missing.png", 0, 0, 1, 1);
 public static Item text_icon_fire = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_voice_icon_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_textfield = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_lt_dead = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_st_gold = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_st_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_progress = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_exp_fe_coin_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item download_ring = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_10 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rocket_regular = new Item("missing.png", 0, 0, 1, 1);
 public static Item ignore_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item swipe_arrow = new Item("missing.png", 0, 0, 1, 1);
 public static Item icon_skillpoint_tank = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_pt_dead = new Item("missing.png", 0, 0, 1, 1);
 public static Item icon_skillpoint_free = new Item("missing.png", 0, 0, 1, 1);
 public static Item fagot = new Item("missing.png", 0, 0, 1, 1);
 public static Item tutor_tank = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_zoom_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_deafeat_text = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_soldier_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item shoot_arrow = new Item("missing.png", 0, 0, 1, 1);
 public static Item tree_light_ship = new Item("missing.png", 0, 0, 1, 1);
 public static Item additional_sights_not_ready = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_no_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_win_text = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_progress_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_whizzbang_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item discount_points_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_lt_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_soldier_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_coin = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bp_p = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_pointer = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_settings_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item prem_btn_battle_up = new Item("missing.png", 0, 0, 1, 1);
 public static Item back = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_checkbox1_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_tt_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_set_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_5_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_ignore_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_down_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_down_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_tank_hp_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_opposing_team_panel = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_hp3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_hp1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_4_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_hp2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_quest_icon_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrow_right = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_exp_fe_coin = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_my_team_panel = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrow_down = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map__several = new Item("missing.png", 0, 0, 1, 1);
 public static Item module_cancel = new Item("missing.png", 0, 0, 1, 1);
 public static Item border_right = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_zoom_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_yes_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_1_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_nick_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_plus = new Item("missing.png", 0, 0, 1, 1);
 public static Item rocket = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_voice_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item bg = new Item("missing.png", 0, 0, 1, 1);
 public static Item soldier_rpg = new Item("missing.png", 0, 0, 1, 1);
 public static Item profile_add = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_sos_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_pt_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_of_p = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_fe_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_recharge_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_wheels = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_angar_button_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_nick_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrows_right = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_opposing_base_panel = new Item("missing.png", 0, 0, 1, 1);
 public static Item prem_medicine_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_atack_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item text_icon_over = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_eye_off = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_no_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_chat_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_slider_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item border_botton = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_slider_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_voice_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bf_p = new Item("missing.png", 0, 0, 1, 1);
 public static Item indicator = new Item("missing.png", 0, 0, 1, 1);
 public static Item target_ring = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_edit_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_me_view = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_lt_silver = new Item("missing.png", 0, 0, 1, 1);
 public static Item prem_repair_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_tt_dead = new Item("missing.png", 0, 0, 1, 1);
 public static Item rocket_red = new Item("missing.png", 0, 0, 1, 1);
 public static Item two_bases_new = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_comands1_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_tt_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item down_tab4_sel_x2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_settings_icon_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item tree_pt_ship = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_quest_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item tree_middle_ship = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_3_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_my_base_panel = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_extinguisher_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_art_dead = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrow_left = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bb_p = new Item("missing.png", 0, 0, 1, 1);
 public static Item wheel_of_shooting = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_back_sel = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_fire_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_art_several = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_exp = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_soldier = new Item("missing.png", 0, 0, 1, 1);
 public static Item remove_friend_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item achieve_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrows_left = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_speed_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_allies_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item down_tab4_x2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_angar_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item text_icon_explosion = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_bk_p = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_chat_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_minus = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_deffence_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item corner_close = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_damage_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_2_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item friends_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_recharge_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_sos_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_tt_silver = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_pt_silver = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_me = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_hp_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_automove_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item tractor_up = new Item("missing.png", 0, 0, 1, 1);
 public static Item tree_hard_ship = new Item("missing.png", 0, 0, 1, 1);
 public static Item respawn_base = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_comands_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_lt_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_exp_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item add_friend_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item additional_sights_ready = new Item("missing.png", 0, 0, 1, 1);
 public static Item popup_yulya = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_fe = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_art_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_back = new Item("missing.png", 0, 0, 1, 1);
 /**
  * These fields are static but neither final nor volatile, so a value assigned on one thread has
  * no visibility guarantee for readers on another thread unless some other synchronization orders
  * the two.
  */
 public static Item rating_icon_4 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_5 = new Item("missing.png", 0, 0, 1, 1);
 public static Item text_icon_collide = new Item("missing.png", 0, 0, 1, 1);
 public static Item friends_avatar = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_fe_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_me_back = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_lamp = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_awards_text = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_automove_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_wheels_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_tank_hp_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_tank_hp_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_tank_hp_4 = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_durability_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item text_icon_wheezbang = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map__enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_tank_hp_3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_camera_on_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_damage_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item border_left = new Item("missing.png", 0, 0, 1, 1);
 public static Item corner_bottonright = new Item("missing.png", 0, 0, 1, 1);
 public static Item corner_topleft = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_exp_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item coin_statistic = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_medicine_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_fe = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_5_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_comands_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_incomes_text = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_back_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_tt_gold = new Item("missing.png", 0, 0, 1, 1);
 public static Item mine_red = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_body_armor_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item gold_exp2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_chat_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_pt_gold = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_bought_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_voice_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item mine_yellow = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_eye_on = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_fire_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_comands_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_deffence_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_down_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item howitzer_up = new Item("missing.png", 0, 0, 1, 1);
 public static Item mine_original = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_4_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_icon_3_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item screenshot_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item quest_failed = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_art_gold = new Item("missing.png", 0, 0, 1, 1);
 public static Item logo_congratulations_text_en = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_exp_fe_coin = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_pointer_3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_pointer_4 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_pointer_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_troop = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight_pointer_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item border_top = new Item("missing.png", 0, 0, 1, 1);
 public static Item invite_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item base_checkbox1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_sight = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_repair_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item arrow_up = new Item("missing.png", 0, 0, 1, 1);
 public static Item flag_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_exp_fe_coin_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_st_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_exp = new Item("missing.png", 0, 0, 1, 1);
 public static Item prem_extinguisher_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_art_silver = new Item("missing.png", 0, 0, 1, 1);
 public static Item rocket_prem = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_fire_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_coin_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item win_coin_disabled = new Item("missing.png", 0, 0, 1, 1);
 public static Item tree_art_ship = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_tower_armor_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_edit_big_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item swipe_hand = new Item("missing.png", 0, 0, 1, 1);
 public static Item plashka = new Item("missing.png", 0, 0, 1, 1);
 public static Item shield_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item quest_completed = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_camera_off_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item check = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_yes_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_pt_enemy = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_4 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_st_dead = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item corner_bottonleft = new Item("missing.png", 0, 0, 1, 1);
 public static Item batl_coin = new Item("missing.png", 0, 0, 1, 1);
 public static Item lock = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_6 = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_5 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_5 = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_8 = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_7 = new Item("missing.png", 0, 0, 1, 1);
 public static Item shop_of = new Item("missing.png", 0, 0, 1, 1);
 public static Item info_penetration_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item lvl_9 = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_4 = new Item("missing.png", 0, 0, 1, 1);
 public static Item screenshot_button_selected = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_3 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_lt_gold = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map_st_silver = new Item("missing.png", 0, 0, 1, 1);
 public static Item rating_res_icon_1 = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_command_atack_button = new Item("missing.png", 0, 0, 1, 1);
 public static Item silver_exp2 = new Item("missing.png", 0, 0, 1, 1);
 public static Item gold_icon = new Item("missing.png", 0, 0, 1, 1);
 public static Item logo_congratulations_text_ru = new Item("missing.png", 0, 0, 1, 1);
 public static Item tankinfo_crew = new Item("missing.png", 0, 0, 1, 1);
 public static Item battle_map__dead = new Item("missing.png", 0, 0, 1, 1);
 /**
  * Like every field in this run, these can be reassigned. Code that copied one of them into a
  * variable keeps the old Item after a reassignment, because the field's reference is replaced
  * while the old Item, whose fields are final, stays unchanged.
  */
 public static Item angar5 = new Item("missing.png", 0, 0, 1, 1);
 public static Item angar6 = new Item("missing.png", 0, 0, 1, 1);
    
    /**
     * Holds one atlas region: an image name, the four edge coordinates and a derived aspect. Every
     * field is final and set once in the constructor, so a shared instance such as MISSING cannot
     * be altered through any reference to it.
     */
    public static class Item
    {
        /**
         * Kept private and read only through getName, which always adds the atlas/ prefix, so the
         * raw value is never handed out on its own.
         */
        private final String name;
        /**
         * Edges are stored in constructor order: left, top, right, bottom. No unit or range is
         * checked, so any float is accepted, including a right edge smaller than the left one,
         * which makes aspect negative.
         */
        public final float l;
        public final float t;
        public final float r;
        public final float b;
        /**
         * Width over height, fixed at construction. It cannot drift from the edges because those
         * are final as well.
         */
        public final float aspect;
        
        public Item(String name, float left, float top, float right, float bottom) {
            this.name = name;
            this.l = left;
            this.t = top;
            this.r = right;
            this.b = bottom;
            // Float division never throws on zero height: equal top and bottom give Infinity for a
            // nonzero width and NaN when the width is also zero. Example: left 10, top 20, right
            // 50, bottom 40 gives 40 / 20 = 2.0.
            aspect = (right - left) / (bottom - top);
        }
        
        /**
         * Builds the path by concatenation on every call, so each call returns an equal but
         * distinct String; compare results with equals rather than by reference.
         */
        public String getName() {
            // Example: the placeholder name missing.png becomes atlas/missing.png, and an Item
            // constructed with a name that already starts with a directory keeps it after the
            // prefix.
            return "atlas/" + name;
        }
    }
}
