/*
 * Describes a tower item as a Goods subclass whose stats are bound by the Simple XML framework to
 * attributes of a towerGoods element. Every stat attribute is marked required, so reading an
 * element that lacks any one of them fails instead of leaving a zero. The three constructors cover
 * empty creation by the framework, promotion of a plain Goods, and a full copy of another tower.
 * The getters and setters do no validation, so nothing here checks that a start angle lies below
 * its end angle.
 */
package com.talbevan.tank.client.bean.goods;

import com.talbevan.tank.common.net.bean.goods.Goods;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "towerGoods")
public class TowerGoods extends Goods {

    @Attribute(name = "health", required = true)
    protected int health;

    /**
     * Horizontal and vertical limits are each stored as a pair of plain int attributes, start and
     * end, with no unit conversion in this class.
     */
    @Attribute(name = "horizontalStartAngle", required = true)
    protected int horizontalStartAngle;

    @Attribute(name = "horizontalEndAngle", required = true)
    protected int horizontalEndAngle;


    @Attribute(name = "verticalStartAngle", required = true)
    protected int verticalStartAngle;

    @Attribute(name = "verticalEndAngle", required = true)
    protected int verticalEndAngle;


    @Attribute(name = "shotBonus", required = true)
    protected int shotBonus;

    @Attribute(name = "velocity", required = true)
    protected float velocity;

    /**
     * The Java name differs from the XML name: in the document this attribute is written
     * rotation_speed, with an underscore.
     */
    @Attribute(name = "rotation_speed", required = true)
    protected float rotationSpeed;


    /**
     * Needed by Simple XML, which creates the object empty and then fills the fields from the
     * attributes.
     */
    public TowerGoods() {
    }

    /**
     * Copies only what the Goods superclass copies, so every tower stat starts at 0 until it is
     * set.
     */
    public TowerGoods(Goods goods) {
        super(goods);
    }

    /**
     * Copies each tower stat after the superclass copies the shared Goods data. A new stat field
     * must be added here as well, or copies will keep its default value.
     */
    public TowerGoods(TowerGoods towerGoods) {
        super(towerGoods);
        this.health = towerGoods.health;
        this.horizontalStartAngle = towerGoods.horizontalStartAngle;
        this.horizontalEndAngle = towerGoods.horizontalEndAngle;
        this.verticalStartAngle = towerGoods.verticalStartAngle;
        this.verticalEndAngle = towerGoods.verticalEndAngle;
        this.shotBonus = towerGoods.shotBonus;
        this.velocity = towerGoods.velocity;
        this.rotationSpeed = towerGoods.rotationSpeed;

    }

    public int getHealth() {
        return health;
    }

    public int getHorizontalEndAngle() {
        return horizontalEndAngle;
    }

    public int getHorizontalStartAngle() {
        return horizontalStartAngle;
    }

    public float getRotationSpeed() {
        return rotationSpeed;
    }

    public int getShotBonus() {
        return shotBonus;
    }

    public float getVelocity() {
        return velocity;
    }

    public int getVerticalEndAngle() {
        return verticalEndAngle;
    }

    public int getVerticalStartAngle() {
        return verticalStartAngle;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setHorizontalEndAngle(int horizontalEndAngle) {
        this.horizontalEndAngle = horizontalEndAngle;
    }

    public void setHorizontalStartAngle(int horizontalStartAngle) {
        this.horizontalStartAngle = horizontalStartAngle;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public void setShotBonus(int shotBonus) {
        this.shotBonus = shotBonus;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setVerticalEndAngle(int verticalEndAngle) {
        this.verticalEndAngle = verticalEndAngle;
    }

    public void setVerticalStartAngle(int verticalStartAngle) {
        this.verticalStartAngle = verticalStartAngle;
    }

    @Override
    public String toString() {
        // Builds debug text that starts with a newline and prints the ship identifier inherited
        // from Goods under the label tankID.
        return "\n" + "BIZON TowerGoods{" +
                "tankID=" + shipID +
                ", health=" + health +
                ", horizontalStartAngle=" + horizontalStartAngle +
                ", horizontalEndAngle=" + horizontalEndAngle +
                ", verticalStartAngle=" + verticalStartAngle +
                ", verticalEndAngle=" + verticalEndAngle +
                ", shotBonus=" + shotBonus +
                ", velocity=" + velocity +
                '}';
    }
}
