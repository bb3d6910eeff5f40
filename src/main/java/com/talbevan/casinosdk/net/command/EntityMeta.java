package com.talbevan.casinosdk.net.command;

/**
 * Entity ids for serialized messages; requests and responses pair up as consecutive numbers, with
 * authorization using negative ids.
 */
public class EntityMeta {
    public static class Entity {

        /**
         * Negative so the authorization ids cannot clash with the positive game and file ids.
         */
        public static final byte AUTH_REQ = -1;

        public static final byte AUTH_RESP = -2;

        public static final byte SLOT_ENTER_REQ = 1;

        /**
         * Data:
         * - byte - state
         * - int4 - current credit balance;
         * - int4 - max bet;
         * - bool - is double game enable?
         * - SlotDrum[] - drums;
         * - int4 - max count bet;
         * - int4 - current money balance;
         * - int4 - remaining credits;
         */
        public static final byte SLOT_ENTER_RESP = 2;

        /**
         * Data:
         * - int4 - bet;
         * - int4 - bet count;
         */
        public static final byte SLOT_SPIN_REQ = 3;

        /**
         * Data:
         * - byte - state
         * - byte[] - current position;
         * - byte[] - played lines;
         * - int4 - win credits;
         * - int4 - current credit balance;
         * - int4 - current money balance;
         * - int4 - remaining credits;
         */
        public static final byte SLOT_SPIN_RESP = 4;

        public static final byte SLOT_DOUBLE_GAME_REQ = 5;

        public static final byte SLOT_DOUBLE_GAME_RESP = 6;

        public static final byte SLOT_DOUBLE_SEL_CARD_REQ = 7;

        public static final byte SLOT_DOUBLE_SEL_CARD_RESP = 8;

        /**
         * File transfer requests and responses follow the same odd request, even response pattern.
         */
        public static final byte FILE_NAMES_REQ = 9;
        public static final byte FILE_NAMES_RESP = 10;
        public static final byte FILE_REQ = 11;
        public static final byte FILE_RESP = 12;

    }
}
