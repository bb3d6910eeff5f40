/*
 * Returns the ban outcome as a required banResult attribute. Simple XML converts it to and from a
 * BanResult constant by the constant's name.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ban-client-response")
public class BanClientResponse {

    @Attribute(name = "banResult", required = true)
    private BanResult banResult;

    public BanResult getBanResult() {
        return banResult;
    }

    public void setBanResult(BanResult banResult) {
        this.banResult = banResult;
    }
}
