/*
 * Holds four int values in public static fields shared across the process: level, level progress
 * and two coin counts. The setters only overwrite them, with no checks or locking.
 */
package com.talbevan.piratesfight.client.util;

public class ProgressBarUtil {

    public static int LEVEL = 0;
    public static int PROGRESS_LEVEL = 0;
    public static int USER_COIN = 0;
    public static int USER_REAl_COIN = 0;

    public static void setLevel(int level) {
        LEVEL = level;
    }

    public static void setProgressLevel(int progressLevel) {
        PROGRESS_LEVEL = progressLevel;
    }

    public static void setUserCoin(int userCoin) {
        USER_COIN = userCoin;
    }

    public static void setUserRealCoin(int userRealCoin) {
        USER_REAl_COIN = userRealCoin;
    }

}
