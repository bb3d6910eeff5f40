/*
 * Authorization request entity that adds app and user details to the base AuthorizationRequest.
 * Each field carries a @Member id and declared type for the serialize library, and the added ids
 * run from 11 to 16.
 */
package com.talbevan.casinosdk.net.command;

import com.obvovia.serialize.AuthorizationRequest;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

/**
 * Uses AUTH_REQ, whose value is -1 in EntityMeta.
 */
@Entity(id = EntityMeta.Entity.AUTH_REQ)
public class GameAuthorizationRequest extends AuthorizationRequest {

    /**
     * The four identifying strings take ids 11 to 14 in order.
     */
    @Member(id = 11, type = String.class)
    private String userId;

    @Member(id = 12, type = String.class)
    private String projectPackageName;

    @Member(id = 13, type = String.class)
    private String appId;

    @Member(id = 14, type = String.class)
    private String appKey;

    /**
     * incomeBalance and version are plain ints with ids 15 and 16.
     */
    @Member(id = 15, type = int.class)
    private int incomeBalance;

    @Member(id = 16, type = int.class)
    private int version;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectPackageName() {
        return projectPackageName;
    }

    public void setProjectPackageName(String projectPackageName) {
        this.projectPackageName = projectPackageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getIncomeBalance() {
        return incomeBalance;
    }

    public void setIncomeBalance(int incomeBalance) {
        this.incomeBalance = incomeBalance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
