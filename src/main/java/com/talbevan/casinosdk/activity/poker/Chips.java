/*
 * Holds the chip denominations 1, 5, 10, 50 and 100 as templates, reached through one shared
 * instance that is created on first use. The constructor fills a map keyed by value in insertion
 * order, then copies its values into a read-only list, so both views hold the same template
 * objects in ascending order. The list is built once, so later changes made through the returned
 * map do not show up in it.
 */
package com.talbevan.casinosdk.activity.poker;

import com.talbevan.casinosdk.xml.ChipTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chips {
    private static Chips instance;

    private Map<Integer, ChipTemplate> chipTemplateMap = new LinkedHashMap<>();
    private List<ChipTemplate> chipTemplates;

    public Chips() {
        chipTemplateMap.put(1, new ChipTemplate(1));
        chipTemplateMap.put(5, new ChipTemplate(5));
        chipTemplateMap.put(10, new ChipTemplate(10));
        chipTemplateMap.put(50, new ChipTemplate(50));
        chipTemplateMap.put(100, new ChipTemplate(100));

        List<ChipTemplate> lightTemplates = new ArrayList<>(chipTemplateMap.values());
        chipTemplates = Collections.unmodifiableList(lightTemplates);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Chips get() {
        if (instance == null) {
            instance = new Chips();
        }
        return instance;
    }

    public Map<Integer, ChipTemplate> getChipTemplateMap() {
        return chipTemplateMap;
    }

    public List<ChipTemplate> getChipTemplates() {
        return chipTemplates;
    }
}
