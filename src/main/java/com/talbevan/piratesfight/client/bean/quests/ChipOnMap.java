/*
 * Maps one chip element of a quest map to its optional title, which is null when the attribute is
 * absent.
 */
package com.talbevan.piratesfight.client.bean.quests;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "chip")
public class ChipOnMap {

    @Attribute(name = "title", required = false)
    private String title;

    public String getTitle() {
        return title;
    }
}
