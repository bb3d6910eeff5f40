/*
 * Contract for a game field that can be shown and hidden.
 */
package com.talbevan.casinosdk.activity.games.component;

public interface GameField {

    void show();

    void hide();
}
