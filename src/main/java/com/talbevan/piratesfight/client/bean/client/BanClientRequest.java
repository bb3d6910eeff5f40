/*
 * Models a ban request as a ban-client-request document whose three child elements are all
 * required: a reason text, the target user id and a BanUserTime value. Simple XML refuses to read
 * a document missing any of them.
 */
package com.talbevan.piratesfight.client.bean.client;

import com.talbevan.piratesfight.client.bean.forum.BanUserTime;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ban-client-request")
public class BanClientRequest {

    @Element(name = "reason", required = true)
    private String reason;

    @Element(name = "banUserId", required = true)
    private long banUserId;

    /**
     * The XML element is named banUserTime, although the Java field and its accessors use the
     * forumBanUserTime name.
     */
    @Element(name = "banUserTime", required = true)
    private BanUserTime forumBanUserTime;

    public long getBanUserId() {
        return banUserId;
    }

    public BanUserTime getForumBanUserTime() {
        return forumBanUserTime;
    }

    public String getReason() {
        return reason;
    }

    public void setBanUserId(long banUserId) {
        this.banUserId = banUserId;
    }

    public void setForumBanUserTime(BanUserTime forumBanUserTime) {
        this.forumBanUserTime = forumBanUserTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
