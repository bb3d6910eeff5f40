/*
 * Card suits, each tied to a texture path, where RED reuses the diamonds sheet and BLACK the
 * spades sheet; valueOf(int) picks a suit by ordinal 0 to 5.
 */
package com.talbevan.casinosdk.entity.poker;

public enum CardSuit {

  SPADES("textures/poker/cards_spades.png"),
  CLUBS("textures/poker/cards_clubs.png"),
  DIAMONDS("textures/poker/cards_diamonds.png"),
  HEARTS("textures/poker/cards_hearts.png"),
  RED("textures/poker/cards_diamonds.png"),
  BLACK("textures/poker/cards_spades.png"),
  ;

  private String imageSrc;

  private CardSuit(String imageSrc) {
    this.imageSrc = imageSrc;
  }

  public String getImageSrc() {
    return imageSrc;
  }

  public static CardSuit valueOf(int ordinal) {
    return values()[ordinal];
  }
}
