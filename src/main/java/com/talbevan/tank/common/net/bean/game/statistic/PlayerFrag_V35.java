/*
 * Extends the version 28 frag bean by one string field. The copy constructor chains to the
 * parent's copy before copying it.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Version 35 form; adds the clan tag, null when the player has none.
 */
@Protocol(version = ProtocolVersion.V_35)
public class PlayerFrag_V35 extends PlayerFrag_V28 {

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PlayerFrag_V35() {
    }

    /**
     * Only the string reference is copied, so a null tag in the source stays null in the copy.
     */
    public PlayerFrag_V35(PlayerFrag_V35 bean) {
        super(bean);

        tag = bean.tag;
    }
}
