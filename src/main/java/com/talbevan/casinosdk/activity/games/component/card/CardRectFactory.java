/*
 * Supplies the concrete card instances that CardField.initialize lays out.
 */
package com.talbevan.casinosdk.activity.games.component.card;

public abstract class CardRectFactory {

    public abstract CardRect create();
}
