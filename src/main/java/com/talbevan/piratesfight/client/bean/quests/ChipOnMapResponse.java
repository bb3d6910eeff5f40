/*
 * XML response holding an optional list of ChipOnMap entries under a chips element.
 */
package com.talbevan.piratesfight.client.bean.quests;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "chip-on-map-response")
public class ChipOnMapResponse {

    /**
     * Optional and without an initializer, so this stays null when the chips element is absent.
     */
    @ElementList(required = false, type = ChipOnMap.class, name = "chips")
    private List<ChipOnMap> chipList;

    public List<ChipOnMap> getChipList() {
        return chipList;
    }

    public void setChipList(List<ChipOnMap> chipList) {
        this.chipList = chipList;
    }
}
