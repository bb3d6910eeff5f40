/*
 * Maps poker hand names to texture paths under textures/poker/. getTexture does an exact-match
 * lookup and returns PREFIX plus the file name, or null for any name not in the table.
 * getDefaultTexture returns the bare default file name without PREFIX; joined with PREFIX it is
 * the same path GameResult sets.
 */
package com.talbevan.casinosdk.activity.poker.components.table;

import java.util.HashMap;
import java.util.Map;

public class CombinationTextures {
    private static final String PREFIX = "textures/poker/";
    private static final String DEFAULT_TEXTURE = "poker_excel.png";

    /**
     * Keys must match the hand names exactly, including case and spacing, e.g. "Two pairs" and not
     * "Two Pairs"; the double-brace initializer fills the map once when the class loads.
     */
    private static Map<String, String> textures = new HashMap<String, String>() {{
        put("Royal flush", "poker_excel_royal_flush.png");
        put("Straight flush", "poker_excel_straight_flush.png");
        put("Four of a kind", "poker_excel_four_of_a_kind.png");
        put("Full house", "poker_excel_full_house.png");
        put("Flush", "poker_excel_flush.png");
        put("Straight", "poker_excel_straight.png");
        put("Three of a kind", "poker_excel_three_of_a_kind.png");
        put("Two pairs", "poker_excel_two_pairs.png");
        put("Jacks or better", "poker_excel_jacks_or_better.png");
        put("Tens or better", "poker_excel_tens_or_better.png");
        put("4 Deuces", "poker_excel_four_deuces.png");
        put("Deuces royal flush", "poker_excel_deuces_royal_flush.png");
        put("5 of a kind", "poker_excel_five_of_a_kind.png");
    }};

    public static String getTexture(String name) {
        String texture = textures.get(name);
        // Example: "Flush" gives textures/poker/poker_excel_flush.png, while "flush" gives null.
        return texture != null ? PREFIX + texture : null;
    }

    public static String getDefaultTexture() {
        return DEFAULT_TEXTURE;
    }
}
