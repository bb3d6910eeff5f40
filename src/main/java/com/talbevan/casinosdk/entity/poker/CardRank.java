/*
 * Card ranks in ordinal order, with lookup by ordinal and a four-column sprite grid position, so A
 * (ordinal 12) sits at row 3, column 0.
 */
package com.talbevan.casinosdk.entity.poker;

public enum CardRank {

  TWO,
  THREE,
  FOUR,
  FIVE,
  SIX,
  SEVEN,
  EIGHT,
  NINE,
  TEN,
  J,
  Q,
  K,
  A,
  JOKER,
  MAD_TWO,
  @Deprecated HOLD,
  ;

  public static CardRank valueOf(int ordinal) {
    return values()[ordinal];
  }

  public int getImageRow() {
    return ordinal() / 4;
  }

  public int getImageCol() {
    return ordinal() % 4;
  }
}
