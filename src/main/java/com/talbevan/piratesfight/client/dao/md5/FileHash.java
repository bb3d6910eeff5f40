/*
 * An immutable pair of a file name and its hash. Both are fixed at construction and stay null if
 * given as null.
 */
package com.talbevan.piratesfight.client.dao.md5;

/**
 * A file name with the MD5 of its content, as the md5 table keeps it.
 */
public class FileHash {
    private final String name;
    private final String hash;

    public FileHash(String name, String hash) {
        this.name = name;
        this.hash = hash;
    }

    public String getName() {
        return name;
    }

    public String getHash() {
        return hash;
    }
}
