/*
 * Payment services, each with an explicit id, and lookups by name or by id.
 */
package com.talbevan.tank.common.types;

public enum BankServiceType {
    GOOGLE_PLAY(1), QIWI(2), WEB_MONEY(3), SMS(4), WEBSITE(5), OPEN_IAB_GOOGLE(6), OPEN_IAB_YANDEX(7), CHARTBOOST(8),MOBILE_COMMERCE(9)
    ,RALBETIA (10), PREMIUM(11), SILVER(12),FREE_EXPERIENCE(13), FREE_SILVER_VK(14), VUNGLE(15), APPODEAL(16);

    int id;

    BankServiceType(int id) {
        this.id = id;
    }

    /**
     * Returns null for an unknown name instead of throwing.
     */
    public static BankServiceType valOf(String name){
        try {
            return BankServiceType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    /**
     * Matches the stored id, not the ordinal: valueOf(1) is GOOGLE_PLAY, whose ordinal is 0.
     * Returns null when no id matches.
     */
    public static BankServiceType valueOf(int id){
        for(BankServiceType type : values()){
            if(type.id == id) return type;
        }
        return null;
    }
}
