/*
 * Holds the SDK's process-wide configuration as static fields: the build flavour, default screen
 * size, game identifiers, message type codes, server endpoints, preference keys and font file
 * names. The final fields are constants shared by other classes. The non-final ones (screen size,
 * user id, referral id, endpoints, preference keys) can be reassigned at run time, and every
 * reader of the class sees the change.
 */
package com.talbevan.casinosdk;

import com.talbevan.casinosdk.config.CasinoBuildConfig;

public class Settings {

    /**
     * Chosen at compile time, so a different build target means editing this line.
     */
    public static final CasinoBuildConfig buildConfig = CasinoBuildConfig.GOOGLE_PLAY;

     public static int gWidth = 320;
     public static int gHeight = 480;

     /**
      * Game identifiers, distinct byte values 1 to 4.
      */
     public static final byte GID_POKER = 1;
     public static final byte GID_SLOTMACHINE = 2;
     public static final byte GID_ROULETTE = 3;
     public static final byte GID_BLACKJACK = 4;

     public static final byte ST_SGAME = 6;
     public static final byte ST_SROOM = 7;

     /**
      * Message type codes; the values are sparse and each is distinct, so a new code must not
      * reuse any listed here.
      */
     public static final byte BYTE_READY_TO_START = 4;
     public static final byte BYTE_RECOVER = 13;
     public static final byte BYTE_ASK_LIST_ROOMS = 14;
     public static final byte BYTE_ROOM_SLOTS = 17;
     public static final byte BYTE_SELECT_SLOT = 18;
     public static final byte BYTE_SELECTED_SLOT = 19;
     public static final byte BYTE_LIST_ROOMS = 25;
     public static final byte BYTE_ERROR = 31;

     public static final byte BYTE_SELECT_SLOT_BY_SUB_GAME = 40;
    
     public static final String UID_CHARS = "0123456789QWERTYUIOPASDFGHJKLZXCVBNM._-=+";
    
     public static final boolean DEBUG_OUT = true;
    
     public static final String HOST = "staging.game-server.example";
     public static final int HTTP_PORT = 8010;
   
    /**
     * Start as "0" and 0 until assigned at run time.
     */
    public static String uid = "0";
    public static int referalId = 0;
    public static final String PLATFORM = "Android";

    /**
     * Servers of the casino; a host may point them elsewhere before Casino.start.
     */
    public static String NP_HOST = "np-server.example";
    public static int NP_PORT = 5001;
    public static String DOWNLOAD_URL = "http://download.example:8010/";
    public static String NOTIFICATION_HOST = "192.168.0.103";

    public static String PREF_LOGIN = "login";
    public static String PREF_PASSWORD = "password";

     public static final String FONT_ARIAL = "arial.ttf";
     public static final String FONT_ARIAL_BOLD = "arialbd.ttf";

     /**
      * Points at the bold file, so every use of FONT gets the bold face.
      */
     public static final String FONT = FONT_ARIAL_BOLD;
}
