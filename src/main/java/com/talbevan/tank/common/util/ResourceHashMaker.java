/*
 * Wraps one MD5 MessageDigest. init must run before any update, or update fails on a null digest.
 * update feeds one line per file. digest finishes the hash as lowercase hex. Feeding the same
 * files in another order gives a different result.
 */
package com.talbevan.tank.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One MD5 over the name, size and MD5 of every resource file, in the order given; client and
 * server compare it to see whether the resources differ.
 */
public class ResourceHashMaker {
    private MessageDigest digest;

    public void init() throws NoSuchAlgorithmException {
        // Creates a fresh digest, so calling init again discards anything already fed.
        digest = MessageDigest.getInstance("MD5");
    }

    public void update(String name, long size, String md5) throws UnsupportedEncodingException {
        // A file named a.png of size 3 with md5 x is fed as the UTF-8 bytes of "a.png:3:x\n". The
        // separators and the newline keep different name and size splits from producing the same
        // bytes.
        digest.update((name + ":" + size + ":" + md5 + "\n").getBytes("UTF-8"));
    }

    public String digest() {
        StringBuilder sb = new StringBuilder();
        // MessageDigest.digest() also resets the digest, so a second call without updates returns
        // the hash of no input.
        for (byte b : digest.digest()) {
            // Masking gives the unsigned value, so byte -1 prints as ff and byte 10 as 0a. The 16
            // MD5 bytes always yield 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
