/*
 * Wraps a context to split paths on the platform separator and to create folders on external
 * storage. For "a/b/c.png", getDir gives "a/b" and getName gives "c.png"; a path with no separator
 * gives "" and the whole path. makeDir throws a checked exception when FileUtils returns null.
 */
package com.talbevan.tank.client.resources;

import android.content.Context;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;

import java.io.File;

public class SimpleFileSystem {

    private Context context;

    public SimpleFileSystem(Context context) {
        this.context = context;
    }

    public void deleteFile() {
    }

    public String getDir(String path) {
        String dir = "";
        int lastSepIdx = path.lastIndexOf(File.separatorChar);
        if (lastSepIdx != -1) {
            dir = path.substring(0, lastSepIdx);
        }
        return dir;
    }

    public String getName(String path) {
        String name = path;
        int lastSepIdx = path.lastIndexOf(File.separatorChar);
        if (lastSepIdx != -1) {
            name = path.substring(lastSepIdx + 1);
        }
        return name;
    }

    public File makeDir(String dir) throws DirrectoryCreationException {
        File resourceDir = FileUtils.createExternalDir(context, dir);
        if (resourceDir != null) {
            return resourceDir;
        }
        throw new DirrectoryCreationException("Can't create dir " + dir);
    }
}
