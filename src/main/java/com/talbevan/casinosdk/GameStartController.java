/*
 * Exposes a no-argument startGame method whose body performs no work.
 */
package com.talbevan.casinosdk;

public class GameStartController {

    public void startGame(){
    }

}
