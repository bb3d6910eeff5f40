/*
 * Callback that receives a money balance read from the server, on top of the common task lifecycle
 * callbacks.
 */
package com.talbevan.casinosdk.net;

public interface BalanceUpdateListener extends ResponseListener {
    void onUpdateMoney(int moneyBalance);
}
