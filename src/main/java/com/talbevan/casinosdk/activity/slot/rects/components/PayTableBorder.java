/*
 * Builds the help border for a slot sub game by choosing its texture and proportion from the sub
 * game id and passing them to BorderMsg.
 */
package com.talbevan.casinosdk.activity.slot.rects.components;

import com.rensabex.core.Rect2d;
import com.rensabex.input.Interface;
import com.talbevan.casinosdk.activity.component2d.msg.BorderMsg;

public class PayTableBorder extends BorderMsg {
    public PayTableBorder(Rect2d parent, Interface input, int subGameId) {
        // An id with no matching entry makes the constructor throw IllegalArgumentException from
        // the argument lookup, so the superclass constructor is never reached.
        super(parent, input, PayTableType.getBySubGameId(subGameId).texture, PayTableType.getBySubGameId(subGameId).proportion);
    }

    private enum PayTableType{
        /**
         * Sub game ids are 1 aztec, 2 fruit, 3 bar and 4 egypt; the float is the proportion handed
         * to BorderMsg.
         */
        AZTEC(1, "textures/slot/slots_help_aztec.png", 2.0547945f),
        BAR(3,"textures/slot/slots_help_bar.png",2.0547945f),
        EGYPT(4,"textures/slot/slots_help_egypt.png",1.6778524f),
        FRUIT(2,"textures/slot/slots_help_fruit.png",2.0547945f);

        private int subGameId;
        private String texture;
        private float proportion;

        PayTableType(int subGameId, String texture, float proportion) {
            this.subGameId = subGameId;
            this.texture = texture;
            this.proportion = proportion;
        }

        public static PayTableType getBySubGameId(int subGameId){
            // Linear scan over the four entries, returning the first whose id matches.
            for(PayTableType type : PayTableType.values()){
                if(type.subGameId == subGameId){
                    return type;
                }
            }
            throw new IllegalArgumentException(String.format("Unknown subGameId %s", subGameId));
        }
    }
}
