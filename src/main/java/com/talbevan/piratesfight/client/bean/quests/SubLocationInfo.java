/*
 * Describes one sublocation, read from attributes cp, d and id of a sublocation element.
 */
package com.talbevan.piratesfight.client.bean.quests;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sublocation")
public class SubLocationInfo {

    /**
     * Every field is an optional boxed type, so a missing attribute shows up as null rather than
     * 0.
     */
    @Attribute(name = "cp", required = false)
    private Integer countPlayers;
    @Attribute(name = "d", required = false)
    private String description;
    @Attribute(name = "id", required = false)
    private Long id;

    public SubLocationInfo() {
    }

    public Integer getCountPlayers() {
        return countPlayers;
    }

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public void setCountPlayers(Integer countPlayers) {
        this.countPlayers = countPlayers;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Sets only id and player count; description stays null.
     */
    public SubLocationInfo(Long id, Integer countPlayers) {
        this.id = id;
        this.countPlayers = countPlayers;
    }
}
