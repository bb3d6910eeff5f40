/*
 * Turns a byte array into the signed decimal value of each byte, joined with no separator, so {1,
 * -2} gives "1-2". A null array gives null.
 */
package com.obvovia.serialize;

public class Util {
    public static String bytesToString(byte[] bytes) {
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(b);
            }
            return sb.toString();
        }
        return null;
    }
}
