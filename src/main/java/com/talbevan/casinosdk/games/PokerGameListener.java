/*
 * Callbacks for poker deal and draw steps and their results.
 */
package com.talbevan.casinosdk.games;

public interface PokerGameListener {

  void onDeal();

  void onDealResult();

  void onDraw();

  void onDrawResult();
}
