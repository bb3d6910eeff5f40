/*
 * Describes a magic item offered in the market. It extends the shared Goods fields with an ability
 * type and a set of optional numbers: period, hit, speed coefficient, radius, count and sub-type.
 * Simple XML fills it from element attributes, and Jackson fills it from JSON by field access. The
 * copy constructor lets a caller clone an item: the superclass copies its part first, then every
 * field added here is copied.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.AbilityType;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Jackson reads and writes the fields directly and ignores the getters and setters below, so
 * renaming a field changes its JSON key. Unknown JSON keys are dropped instead of causing an
 * error.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "magicGoods")
public class MagicGoods extends Goods {

    /**
     * abilityType is the only required attribute in this class, so XML without it fails to
     * deserialize. Every other attribute may be absent and then keeps its Java default: null, 0 or
     * 0.0f.
     */
    @Attribute(name = "abilityType", required = true)
    private AbilityType abilityType;

    @Attribute(name = "model", required = false)
    private String model;

    @Attribute(name = "period", required = false)
    private long period;

    @Attribute(name = "hit", required = false)
    private int hit;

    /**
     * The XML attribute uses an underscore (speed_coef), while the field is camel case, so both
     * spellings must stay as they are.
     */
    @Attribute(name = "speed_coef", required = false)
    private float speedCoef;

    @Attribute(name = "radius", required = false)
    private int radius;

    @Attribute(name = "count", required = false)
    private int count;

    @Attribute(name = "subType", required = false)
    private int subType;

    /**
     * An empty constructor is needed so Simple XML and Jackson can create the object by reflection
     * before setting its fields.
     */
    public MagicGoods() {
    }

    /**
     * Each field declared here has its own line below, so a new field must also be added here or
     * copies will silently lose it. model is a String, so sharing its reference with the source is
     * harmless.
     */
    public MagicGoods(MagicGoods goods) {
        super(goods);
        abilityType = goods.abilityType;
        model = goods.model;
        period = goods.period;
        hit = goods.hit;
        speedCoef = goods.speedCoef;
        radius = goods.radius;
        count = goods.count;
        subType = goods.subType;
    }

    public AbilityType getAbilityType() {
        return abilityType;
    }

    public int getCount() {
        return count;
    }

    public int getHit() {
        return hit;
    }

    public String getModel() {
        return model;
    }

    public long getPeriod() {
        return period;
    }

    public int getRadius() {
        return radius;
    }

    public float getSpeedCoef() {
        return speedCoef;
    }

    public int getSubType() {
        return subType;
    }

    public void setAbilityType(AbilityType abilityType) {
        this.abilityType = abilityType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpeedCoef(float speedCoef) {
        this.speedCoef = speedCoef;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
