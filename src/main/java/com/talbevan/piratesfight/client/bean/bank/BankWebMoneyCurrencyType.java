/*
 * Currencies used in WebMoney requests.
 */
package com.talbevan.piratesfight.client.bean.bank;

public enum  BankWebMoneyCurrencyType {

    USD,
    RUR,
    UAH;

    /**
     * Looks up a constant by its position in declaration order, so 2 gives UAH; any index outside
     * 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public static BankWebMoneyCurrencyType valueOf(int ordinal)
    {
        return BankWebMoneyCurrencyType.values()[ordinal];
    }
}
