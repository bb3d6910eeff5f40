/*
 * One effect row of an amplifier, mapped to XML by the Simple framework. goodsID links the row to
 * its amplifier goods, so one goods can own several rows, each with its own type and factor. All
 * attributes are optional: a missing factor reads 0.0f and a missing type reads null.
 */
package com.talbevan.tank.common.net.bean.goods.amplifier;

import com.talbevan.tank.common.types.AmplifierConfigType;
import java.io.Serializable;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One effect of an amplifier goods: the type of value it changes and the factor.
 */
@Root(name = "amplifierConfig", strict = false)
public class AmplifierConfig implements Serializable {

    @Attribute(name = "id", required = false)
    private long id;
    /**
     * Holds the id of the owning amplifier goods, which is separate from this row's own id.
     */
    @Attribute(name = "goodsID", required = false)
    private long goodsID;
    @Attribute(name = "type", required = false)
    private AmplifierConfigType type;
    /**
     * Stored as a float exactly as given; a row without a factor carries 0.0f.
     */
    @Attribute(name = "factor", required = false)
    private float factor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(long goodsID) {
        this.goodsID = goodsID;
    }

    public AmplifierConfigType getType() {
        return type;
    }

    public void setType(AmplifierConfigType type) {
        this.type = type;
    }

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }
}
