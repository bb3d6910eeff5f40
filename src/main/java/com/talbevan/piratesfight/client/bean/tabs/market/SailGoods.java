/*
 * Describes sails sold in the market. hits, shipType and shipLevel are required XML attributes,
 * while the model path and texture are optional and default to null. The class has three
 * constructors: an empty one for the XML reader, one that copies only the base Goods part, and a
 * full copy.
 */
package com.talbevan.piratesfight.client.bean.tabs.market;

import com.talbevan.tank.common.net.bean.goods.Goods;
import com.talbevan.tank.common.types.ShipType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "sailGoods")
public class SailGoods extends Goods {

	@Attribute(name = "hits", required = true)
	protected int hits;

	@Attribute(name = "shipType", required = true)
	protected ShipType shipType;

	@Attribute(name = "shipLevel", required = true)
	protected int shipLevel;

	@Attribute(name = "pathModel", required = false)
	protected String pathModel;

    /**
     * The XML attribute name is spelled textrure while the field is texture, so XML must use the
     * textrure spelling.
     */
    @Attribute(name = "textrure", required = false)
    protected String texture;

	public SailGoods() {
	}
	
	public int getHits() {
		return hits;
	}

	public String getPathModel() {
		return pathModel;
	}

	public int getShipLevel() {
		return shipLevel;
	}

	public ShipType getShipType() {
		return shipType;
	}

    public String getTexture() {
        return texture;
    }

    public void setHits(int hits) {
		this.hits = hits;
	}

	public void setPathModel(String pathModel) {
		this.pathModel = pathModel;
	}

	public void setShipLevel(int shipLevel) {
		this.shipLevel = shipLevel;
	}

	public void setShipType(ShipType shipType) {
		this.shipType = shipType;
	}

    public void setTexture(String texture) {
        this.texture = texture;
    }

    /**
     * Copies only the inherited Goods fields. hits and shipLevel stay 0, and shipType, pathModel
     * and texture stay null.
     */
    public SailGoods(Goods goods) {
		super(goods);
	}

	/**
	 * Copies every sail field after the superclass copies its own. A new field must be added here
	 * too.
	 */
	public SailGoods(SailGoods goods) {
		super(goods);
		hits = goods.hits;
		shipType = goods.shipType;
		shipLevel = goods.shipLevel;
		pathModel = goods.pathModel;
        texture = goods.texture;
	}
}
