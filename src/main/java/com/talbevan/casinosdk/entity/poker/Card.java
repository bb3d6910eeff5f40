/*
 * Builds a playing card from a numeric id: ids 1 to 52 map to the four regular suits and thirteen
 * ranks, higher ids map to jokers and MAD_TWO cards, and any other id throws.
 */
package com.talbevan.casinosdk.entity.poker;

public class Card {

  private int id;
  private CardSuit suit;
  private CardRank rank;

  /**
   * Leaves id at 0 and suit and rank null until the setters run.
   */
  public Card() {
  }

  public Card(int id) {
    this.id = id;
    // Suit is (id-1)/13 and rank is (id-1)%13 by ordinal, so id 14 gives CLUBS TWO and id 52 gives
    // HEARTS A.
    if (id > 0 && id <= 52) {
      suit = CardSuit.valueOf((id - 1) / 13);
      rank = CardRank.valueOf((id -1) % 13);
    } else if (id == 53) {
      suit = CardSuit.RED;
      rank = CardRank.JOKER;
    } else if (id == 54) {
      suit = CardSuit.BLACK;
      rank = CardRank.JOKER;
    } else if (id == 55 || id == 56) {
      suit = CardSuit.BLACK;
      rank = CardRank.MAD_TWO;
    } else if (id == 57 || id == 58) {
      suit = CardSuit.RED;
      rank = CardRank.MAD_TWO;
    } else {
      throw new IllegalArgumentException(String.format("Unknown cardId %s", id));
    }
  }

  public CardSuit getSuit() {
    return suit;
  }

  public void setSuit(final CardSuit suit) {
    this.suit = suit;
  }

  public CardRank getRank() {
    return rank;
  }

  public void setRank(final CardRank rank) {
    this.rank = rank;
  }

  @Override
  public String toString() {
    return "Card{" +
        "id=" + id +
        ", suit=" + suit +
        ", rank=" + rank +
        "} " + super.toString();
  }
}
