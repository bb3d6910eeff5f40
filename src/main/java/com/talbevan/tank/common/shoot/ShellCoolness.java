/*
 * Two shell grades. valueFor maps null or empty text to SIMPLE and parses any other text as an
 * exact constant name.
 */
package com.talbevan.tank.common.shoot;

public enum ShellCoolness {
    SIMPLE,
    PREMIUM
    ;

    public static ShellCoolness valueFor(String s){
        if((s != null)&&(s.length()>0)){
            return valueOf(s);
        }else return SIMPLE;
    }
}
