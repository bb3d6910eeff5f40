/*
 * Roulette spin phases, each flagging whether the bet may change; only BASE allows it.
 */
package com.talbevan.casinosdk.games;

public enum RouletteSpinState {

  BASE(true),
  WAIT_FOR_RESPONSE(false),
  SPIN_WITH_RESPONSE(false),
      ;

  private boolean changeBet;

  private RouletteSpinState(boolean changeBet) {
    this.changeBet = changeBet;
  }

  public boolean isChangeBet() {
    return changeBet;
  }
}
