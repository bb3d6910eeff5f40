/*
 * Authorization reply entity that extends AuthorizationResponse with the credit and money balances
 * and a nested theme description. Its members use ids 11 to 14.
 */
package com.talbevan.casinosdk.net.command;

import com.obvovia.serialize.AuthorizationResponse;
import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;

/**
 * Uses AUTH_RESP, whose value is -2 in EntityMeta.
 */
@Entity(id = EntityMeta.Entity.AUTH_RESP)
public class GameAuthorizationResponse extends AuthorizationResponse {

    @Member(id = 11, type = int.class)
    private int credits;

    @Member(id = 12, type = int.class)
    private int remainingCredits;

    @Member(id = 13, type = int.class)
    private int money;

    /**
     * Nested entity, typed by its class ThemeData rather than by a primitive.
     */
    @Member(id = 14, type = ThemeData.class)
    private ThemeData themeData;

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getRemainingCredits() {
        return remainingCredits;
    }

    public void setRemainingCredits(int remainingCredits) {
        this.remainingCredits = remainingCredits;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public ThemeData getThemeData() {
        return themeData;
    }

    public void setThemeData(ThemeData themeData) {
        this.themeData = themeData;
    }
}
