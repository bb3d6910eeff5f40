/*
 * Callbacks for a roulette spin and for its response.
 */
package com.talbevan.casinosdk.games;

public interface RouletteGameListener {

  void onSpin();

  void onSpinResponse();
}
