/*
 * Simple XML request that names one goods item by its ID, sent as the "gid" attribute of the root
 * element.
 */
package com.talbevan.piratesfight.client.bean.test_tank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "test-tank-request")
public class TestTankRequest {

    /**
     * Primitive long, so a missing "gid" attribute leaves it at 0 instead of null.
     */
    @Attribute(name = "gid", required = false)
    private long goodsID;


    /**
     * No-argument constructor that Simple XML uses to create the object before it fills the
     * fields.
     */
    public TestTankRequest() {

    }

    public long getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(long goodsID) {
        this.goodsID = goodsID;
    }

    public TestTankRequest(long goodsID) {
        this.goodsID = goodsID;
    }
}
