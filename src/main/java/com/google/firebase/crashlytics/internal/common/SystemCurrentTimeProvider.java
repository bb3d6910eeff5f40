/*
 * Stores native session data as gzip files: processNativeSessions walks a list of
 * NativeSessionFile items and, for each that yields a stream, compresses it into outputRoot under
 * that item's reports endpoint filename through gzipInputStream.
 */
package com.google.firebase.crashlytics.internal.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class SystemCurrentTimeProvider {

    private static void gzipInputStream(InputStream inputStream, File file) throws IOException {
        byte[] buf = new byte[8192];
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(new FileOutputStream(file));
            // Copies in 8192-byte chunks until read returns -1 at end of stream; finish writes the
            // gzip trailer before finally closes the file.
            while (true) {
                int count = inputStream.read(buf);
                if (count > 0) {
                    gos.write(buf, 0, count);
                } else {
                    gos.finish();
                    return;
                }
            }
        } finally {
            CommonUtils.closeQuietly(gos);
        }
    }

    static void processNativeSessions(File outputRoot, List nativeSessionFiles) {
        Iterator it = nativeSessionFiles.iterator();
        while (it.hasNext()) {
            NativeSessionFile nativeSessionFile = (NativeSessionFile) it.next();
            InputStream inputStream = null;
            try {
                inputStream = nativeSessionFile.getStream();
                if (inputStream != null) {
                    gzipInputStream(inputStream, new File(outputRoot, nativeSessionFile.getReportsEndpointFilename()));
                }
            } catch (IOException e) {
            } finally {
                CommonUtils.closeQuietly(inputStream);
            }
        }
    }
}
