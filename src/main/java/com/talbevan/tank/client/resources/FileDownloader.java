/*
 * Streams an HTTP response body into a file under the resources directory while computing its MD5.
 * It then records the hex digest through the buffered DB writer, keyed by the resource name, and
 * finish flushes the writer. Byte counts go to an optional progress listener. Exceptions from
 * onResponse go to an optional handler, and are swallowed when no handler is set. Calling
 * interrupt from another thread clears alive and closes the open output stream, which ends the
 * copy loop.
 */
package com.talbevan.tank.client.resources;

import com.talbevan.piratesfight.client.WebListenerInputStream;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.bean.resource.ResourceFile;
import com.talbevan.piratesfight.client.service.BufferedDBWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDownloader extends WebListenerInputStream {
    /**
     * One 64 KiB buffer per instance is reused for every read, so a single instance must not copy
     * two streams at once.
     */
    protected static final int READ_BUFFER_SIZE = 65536;
    protected byte[] buff = new byte[READ_BUFFER_SIZE];

    protected ResourceFile file;
    protected DownloadProcessListener processListener;
    protected DownloadExceptionHandler exceptionHandler;
    protected SimpleFileSystem fs;
    protected BufferedDBWriter bufferedDBWriter;
    /**
     * Volatile because interrupt closes this stream from a different thread than the one writing
     * to it.
     */
    private volatile FileOutputStream fout = null;
    private volatile boolean alive = true;


    /**
     * Adding 0x100 forces a three-digit hex string, and dropping the first digit keeps a
     * zero-padded pair. For example, byte 0x0a becomes 266, then "10a", then "0a"; byte -1 becomes
     * 511, then "1ff", then "ff".
     */
    public static String getMD5Checksum(byte[] data) throws Exception {
        String result = "";
        for (int i = 0; i < data.length; i++) {
            // two zero-padded lowercase hex digits per byte
            result += Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

    public FileDownloader(SimpleFileSystem fs, BufferedDBWriter bufferedDBWriter) {
        this.fs = fs;
        this.bufferedDBWriter = bufferedDBWriter;
    }

    public void finish() {
        bufferedDBWriter.flush();
    }

    public void incrementTotalRead(int intenalReaded) {
        if (processListener != null) {
            processListener.downloaded(intenalReaded);
        }
    }

    protected void incrementTotalReadProxy(int intenalReaded) {
        incrementTotalRead(intenalReaded);
    }


    /**
     * Closing the stream makes a pending or following write fail, and clearing alive stops the
     * read loop at its next check.
     */
    public void interrupt() {
        alive = false;
        try {
            if (fout != null) {
                fout.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The digest is updated only with the bytes actually written, so it matches the file contents.
     * The checksum is written once the loop ends, and the finally block closes the stream even on
     * failure.
     */
    protected void readFile(String file, InputStream conn, String dbidname) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try {
            fout = new FileOutputStream(file);

            while (alive) {
                int internalReaded = conn.read(buff);
                if (internalReaded == -1) {
                    break;
                }
                try {
                    fout.write(buff, 0, internalReaded);
                    if (internalReaded > 0) {
                        md5.update(buff, 0, internalReaded);
                    }
                } catch (Exception e) {
                    // Wraps the write failure with the target path; the exception type is
                    // unchanged whether the cause was an interrupt close or a disk error.
                    throw new FileWriteException("while writing file " + file, e);
                }
                incrementTotalReadProxy(internalReaded);
            }
            bufferedDBWriter.write(dbidname, getMD5Checksum(md5.digest()));
        } finally {
            if (fout != null) {
                fout.close();
            }
        }
    }

    public void setExceptionHandler(DownloadExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void setFile(ResourceFile file) {
        this.file = file;
    }

    public void setProcessListener(DownloadProcessListener processListener) {
        this.processListener = processListener;
    }

    /**
     * Builds the path resources/<dir>/<name> from the resource name and creates the directory
     * before reading. This is skipped entirely if interrupt has already cleared alive.
     */
    @Override
    public void onResponse(InputStream inputStream) {
        try {
            if (alive) {
                char sept = FileUtils.SEPARATOR;
                String dir = "resources" + sept + fs.getDir(file.getName());
                File f = fs.makeDir(dir);
                String path = f.getAbsolutePath() + sept + fs.getName(file.getName());
                readFile(path, inputStream, file.getName());
            }
        } catch (Exception e) {
            if (exceptionHandler != null) {
                exceptionHandler.handleException(e);
            }
        }
    }
}
