/*
 * Engine goods for the tank client, built on the market SailGoods and read from a sailGoods
 * element; it adds a required enginePower and optional fire-chance text and maxAngle.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.piratesfight.client.bean.tabs.market.SailGoods;
import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sailGoods")
public class EngineGoods extends SailGoods {

    @Attribute(name = "enginePower", required = true)
    protected float enginePower;

    /**
     * Kept as a String and null when chanceFire is absent; the XML name differs from the field
     * name.
     */
    @Attribute(name = "chanceFire", required = false)
    protected String chanceFireDamaged;

    /**
     * Primitive and optional, so an absent maxAngle reads as 0f, not null.
     */
    @Attribute(name = "maxAngle", required = false)
    protected float maxAngle;

    public EngineGoods() {
    }

    public EngineGoods(Goods goods) {
        super(goods);
    }

    /**
     * Copies the three engine fields after the parent copy.
     */
    public EngineGoods(EngineGoods goods) {
        super(goods);
        enginePower = goods.enginePower;
        chanceFireDamaged = goods.chanceFireDamaged;
        maxAngle = goods.maxAngle;
    }

    public String getChanceFireDamaged() {
        return chanceFireDamaged;
    }

    public float getEnginePower() {
        return enginePower;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setChanceFireDamaged(String chanceFireDamaged) {
        this.chanceFireDamaged = chanceFireDamaged;
    }

    public void setEnginePower(float enginePower) {
        this.enginePower = enginePower;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    @Override
    public String toString() {
        // Prints the inherited shipID as tankID and enginePower.
        return "\nBIZON EngineGoods{" +
                "tankID=" + shipID +
                ", enginePower=" + enginePower +
                '}';
    }
}
