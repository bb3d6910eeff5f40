/*
 * Callback interface whose single method reports new money and credit amounts.
 */
package com.talbevan.casinosdk;

public interface CasinoListener {
    void onChangeBalance(int money, int credits);
}
