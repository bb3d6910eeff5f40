/*
 * Theme settings sent inside GameAuthorizationResponse as member 14: a file name prefix and two
 * float offsets for the slot frame. Its @Entity has no id, unlike the command classes that take
 * ids from EntityMeta.
 */
package com.talbevan.casinosdk.net.command;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

@Entity
public class ThemeData {

    @Member(id = 1, type = String.class)
    private String filePrefix;

    /**
     * The two offsets are floats with ids 2 and 3.
     */
    @Member(id = 2, type = float.class)
    private float slotFrameHorizontalOffside;

    @Member(id = 3, type = float.class)
    private float slotFrameVerticalOffside;

    public String getFilePrefix() {
        return filePrefix;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix;
    }

    public float getSlotFrameHorizontalOffside() {
        return slotFrameHorizontalOffside;
    }

    /**
     * The parameter name differs from the field, but it sets the horizontal offset.
     */
    public void setSlotFrameHorizontalOffside(float slotFrameOffside) {
        this.slotFrameHorizontalOffside = slotFrameOffside;
    }

    public float getSlotFrameVerticalOffside() {
        return slotFrameVerticalOffside;
    }

    public void setSlotFrameVerticalOffside(float slotFrameVerticalOffside) {
        this.slotFrameVerticalOffside = slotFrameVerticalOffside;
    }

    /**
     * Prints all three fields, with the prefix in single quotes.
     */
    @Override
    public String toString() {
        return "ThemeData{" +
                "filePrefix='" + filePrefix + '\'' +
                ", slotFrameHorizontalOffside=" + slotFrameHorizontalOffside +
                ", slotFrameVerticalOffside=" + slotFrameVerticalOffside +
                '}';
    }
}
