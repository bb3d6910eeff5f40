package com.talbevan.casinosdk.games;

/**
 * Slot callbacks, run in the order the listeners were added.
 */
public interface SlotGameListener {

  /**
   * betSum is lines times coins.
   */
  void onChangeBet(int betSum, int coinCount, int linesCount);

  void onChangeLinesCount(int linesCount);

  void onSpin();

  /**
   * @param lineSymbols positions
   * @param winLines winLines
   * @param win      sum
   */
  void onSpinResult(int[] lineSymbols, int[] winLines, int win);
}
