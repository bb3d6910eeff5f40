/*
 * Maps a language code to its constant: only exact upper-case EN, RU or DE match, and any other
 * string or null yields RU.
 */
package com.talbevan.piratesfight.localization;

public enum Language {
    EN, RU, DE;

    public static Language valOf(String mLang) {
        if (mLang != null) {
            switch (mLang) {
                case "EN":
                    return EN;
                case "RU":
                    return RU;
                case "DE":
                    return DE;
            }
        }
        return RU;
    }

}
