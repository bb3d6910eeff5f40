/*
 * Maps the chartboost-notification-resp root, whose two required attributes carry a silver amount
 * and a success flag. Simple XML rejects the document if either attribute is missing.
 */
package com.talbevan.piratesfight.client.bean.chartboost;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "chartboost-notification-resp")
public class ChartboostNotificationResp {

    @Attribute(name = "silver", required = true)
    private int silver;
    @Attribute(name = "successfully", required = true)
    private boolean successfully;

    public int getSilver() {
        return silver;
    }

    public boolean isSuccessfully() {
        return successfully;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public void setSuccessfully(boolean successfully) {
        this.successfully = successfully;
    }
}
