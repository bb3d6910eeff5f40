/*
 * Maps an optional tutor battle level to the XML attribute tbl on a play-request root element
 * through Simple XML annotations.
 */
package com.talbevan.tank.common.net.bean.game;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "play-request")
public class PlayRequest {

    /**
     * required = false together with a boxed Integer lets the attribute be absent, which leaves
     * the field null.
     */
    @Attribute(name = "tbl", required = false)
    protected Integer tutorBattleLevel;

    public Integer getTutorBattleLevel() {
        return tutorBattleLevel;
    }

    public void setTutorBattleLevel(Integer tutorBattleLevel) {
        this.tutorBattleLevel = tutorBattleLevel;
    }
}
