/*
 * Adds a shell price integer to the PlayerFrag_V23 layout under the V_27 tag. The copy constructor
 * runs the whole PlayerFrag_V23 copy chain before it copies the price.
 */
package com.talbevan.tank.common.net.bean.game.statistic;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_27)
public class PlayerFrag_V27 extends PlayerFrag_V23 {
    private int shellPrice;

    public PlayerFrag_V27() {
    }

    public int getShellPrice() {
        return shellPrice;
    }

    public void setShellPrice(int shellPrice) {
        this.shellPrice = shellPrice;
    }

    public PlayerFrag_V27(PlayerFrag_V27 bean) {
        super(bean);

        shellPrice = bean.shellPrice;
    }
}
