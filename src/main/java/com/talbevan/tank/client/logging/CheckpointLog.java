/*
 * Keeps a small binary file on external storage recording which checkpoints a run reached,
 * appending one four-byte id per addLabel call. flush reads the whole file back, reports the
 * sequence through Logger when the GAME_START id is missing, and then deletes the file through
 * clear. All three methods synchronize on the shared instance, so an append never interleaves with
 * the read-and-delete.
 */
package com.talbevan.tank.client.logging;

import android.os.Environment;

import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.logger.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CheckpointLog {
    private static final CheckpointLog instance = new CheckpointLog();
    private static final String TAG = "LAB#";
    private static final String LOG_NAME = "checkpoint_log";
    private String fullName;

    public CheckpointLog() {
        try {
            // If the storage lookup throws, fullName stays null and the later file calls fail
            // inside their own catch blocks.
            fullName = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + LOG_NAME;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static CheckpointLog getInstance() {
        return instance;
    }

    public synchronized void addLabel(Checkpoint checkpoint) {
        DataOutputStream out = null;

        try {
            // Append mode keeps labels from earlier calls, and reopening and closing the stream
            // for each label puts every id into the file right away.
            out = new DataOutputStream(new FileOutputStream(fullName, true));
            out.writeInt(checkpoint.getId());
            out.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignore) {
            }
        }

    }

    public synchronized void clear() {
        try {
            java.io.File file = new java.io.File(fullName);
            file.delete();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public synchronized void flush() {
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(fullName));
            ArrayList<Integer> buffer = new ArrayList<Integer>();

            try {
                // reads until the end of file is reached
                while (true) {
                    // At end of file readInt throws EOFException, an IOException, which ends the
                    // loop; a trailing partial int is dropped.
                    buffer.add(in.readInt());
                }
            } catch (IOException e) {
                // For example, ids 2, 3 and 4 produce "LAB#" followed by the current millis, then
                // ";2;3;4;".
                if (!buffer.contains(Checkpoint.GAME_START.getId())) {
                    StringBuilder builder = new StringBuilder(TAG);
                    builder.append(System.currentTimeMillis());
                    builder.append(';');

                    for (int value : buffer) {
                        builder.append(value);
                        builder.append(';');
                    }

                    Logger.log(builder.toString(), LevelType.ERROR);
                }
            }
        } catch (Throwable t) {
        }

        // This runs even when the file is missing or unreadable, so every flush ends with the log
        // deleted.
        clear();
    }
}
