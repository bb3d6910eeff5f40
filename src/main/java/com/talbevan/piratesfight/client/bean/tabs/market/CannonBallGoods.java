/*
 * Market goods entry for cannon balls. It extends Goods with four optional Simple XML attributes:
 * a subtype, a ShellCoolness grade under cool, a count and a damage coefficient.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.shoot.ShellCoolness;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "cannonBallGoods")
public class CannonBallGoods extends Goods{

    public ShellCoolness getCoolness() {
        return coolness;
    }

    public int getCount() {
        return count;
    }

    public float getDamageCoef() {
        return damageCoef;
    }

    public int getSubType() {
        return subType;
    }

    public void setCoolness(ShellCoolness coolness) {
        this.coolness = coolness;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDamageCoef(float damageCoef) {
        this.damageCoef = damageCoef;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Every attribute here is optional. Missing int and float values read as 0, and a missing
     * coolness reads as null.
     */
    @Attribute(name = "subType", required = false)
    private int subType;

    @Attribute(name = "cool", required = false)
    private ShellCoolness coolness;

    @Attribute(name = "count", required = false)
    private int count;

    @Attribute(name = "damageCoef", required = false)
    private float damageCoef;
}
