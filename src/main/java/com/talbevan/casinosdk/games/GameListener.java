/*
 * Callback that receives a credit change as old and new counts.
 */
package com.talbevan.casinosdk.games;

public interface GameListener {

  void onChangeMoney(int oldCredits, int newCredits);
}
