/*
 * Simple XML reply that implements ResponseInterface, so it can be passed to
 * ResponseNotifier.notifyResponse. It carries an optional OK or ERROR status and two optional
 * prices in ep and gp.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.tank.common.net.bean.ResponseInterface;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "tank-prices-response")
public class TankPricesResponse implements ResponseInterface {

    public enum Status {
        OK, ERROR
    }

    /**
     * Has no setter, so only parsing fills it; a reply without status leaves it null, and an
     * absent ep or gp leaves that price at 0.
     */
    @Attribute(name = "status", required = false)
    private Status status;

    @Attribute(name = "ep", required = false)
    private int examinePrice;

    @Attribute(name = "gp", required = false)
    private int goodsPrice;

    public Status getStatus() {
        return status;
    }

    public int getExaminePrice() {
        return examinePrice;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public void setExaminePrice(int examinePrice) {
        this.examinePrice = examinePrice;
    }

    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
