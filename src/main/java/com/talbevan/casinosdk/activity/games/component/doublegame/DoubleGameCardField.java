/*
 * A CardField subtype that adds no members and inherits all behaviour unchanged.
 */
package com.talbevan.casinosdk.activity.games.component.doublegame;

import com.talbevan.casinosdk.activity.games.component.card.CardField;

public class DoubleGameCardField extends CardField {
}
