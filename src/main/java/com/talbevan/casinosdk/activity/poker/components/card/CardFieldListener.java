/*
 * Callbacks for when a card field's cards start rotating and when they finish showing.
 */
package com.talbevan.casinosdk.activity.poker.components.card;

public interface CardFieldListener {
    void onStartRotationCards();
    void onShowCards();
}
