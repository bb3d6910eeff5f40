/*
 * Serialized reply carrying two parallel lists: names as member 1 and sizes as member 2, where
 * entry i of one list matches entry i of the other. The class does not itself check that both
 * lists have the same length or are non-null.
 */
package com.talbevan.casinosdk.net.file;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.casinosdk.net.command.EntityMeta;

import java.util.List;

/**
 * Reply to FileNamesRequest: the resource files with their sizes, index by index.
 */
@Entity(id = EntityMeta.Entity.FILE_NAMES_RESP)
public class FileNamesResponse {

    @Member(id = 1, type = String.class)
    private List<String> fileNames;

    @Member(id = 2, type = Long.class)
    private List<Long> fileSizes;

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public List<Long> getFileSizes() {
        return fileSizes;
    }

    public void setFileSizes(List<Long> fileSizes) {
        this.fileSizes = fileSizes;
    }
}
