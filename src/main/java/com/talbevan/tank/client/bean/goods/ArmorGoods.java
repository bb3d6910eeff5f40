/*
 * Holds an armor part read from an armorGoods XML element; the Simple XML framework writes the
 * annotated fields directly. Only armor is required, so the other attributes stay 0 or null when
 * absent.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "armorGoods")
public class ArmorGoods extends Goods {

    @Attribute(name = "armor", required = true)
    protected int armor;

    @Attribute(name = "count", required = false)
    protected int count;

    @Attribute(name = "model", required = false)
    protected String model;

    @Attribute(name = "model2", required = false)
    protected String model2;

    @Attribute(name = "model3", required = false)
    protected String model3;

    public ArmorGoods() {
    }

    /**
     * Fills only the inherited Goods part; armor, count and the model names keep their defaults.
     */
    public ArmorGoods(Goods goods) {
        super(goods);
    }

    public int getArmor() {
        return armor;
    }

    public int getCount() {
        return count;
    }

    public String getModel() {
        return model;
    }

    public String getModel2() {
        return model2;
    }

    public String getModel3() {
        return model3;
    }

    public void setArmor(int armor) {
        this.armor = armor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModel2(String model2) {
        this.model2 = model2;
    }

    public void setModel3(String model3) {
        this.model3 = model3;
    }

    @Override
    public String toString() {
        // Reports only id and armor; the leading newline puts each item on its own line when a
        // list of goods is printed.
        return "\n BIZON ArmorGoods{" +
                "id=" + id +
                ", armor=" + armor +
                '}';
    }
}
