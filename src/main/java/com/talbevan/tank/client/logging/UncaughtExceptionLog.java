/*
 * Records uncaught exceptions to a text file on external storage and uploads that file on a later
 * call. start opens the file for appending. uncaughtException writes a header and the full cause
 * chain, then hands the exception to the next handler in the chain. sendToServer reads the file
 * back, posts it, and deletes it only once the server answers. Output goes out one byte at a time
 * through small helpers rather than through string formatting. The handler, the upload and the
 * file deletion all share one lock.
 */
package com.talbevan.tank.client.logging;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.WebClientSingleton;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UncaughtExceptionLog implements Thread.UncaughtExceptionHandler {
    private static final String LOG_NAME = "crash_log";
    /**
     * Digit lookup for writeNumber, indexed by a value from 0 to 9.
     */
    private static final char[] NUMBERS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * This handler receives every exception after this one, whether or not writing succeeded; it
     * may be null.
     */
    private Thread.UncaughtExceptionHandler nextHandler;
    private BufferedOutputStream out;
    // released on crash so that writing the log has some free memory
    private byte[] reserved_memory = new byte[128 * 1024];
    private String fullName;
    private String login;

    public UncaughtExceptionLog(Thread.UncaughtExceptionHandler next, String login) {
        this.nextHandler = next;
        fullName = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + LOG_NAME;
        this.login = login;
    }


    private void writeChar(char c) throws IOException {
        // OutputStream.write keeps only the low eight bits, so characters above 255 are stored
        // truncated; sendToServer reads each byte back as one char, which matches for that range.
        out.write(c);
    }

    private void writeNumber(long num) throws IOException {
        // Recursing on the higher digits first prints them in order: 1234 calls down to 1, then
        // writes 1, 2, 3, 4. Zero writes a single '0'. Callers here pass only non-negative values,
        // which the digit index requires.
        if (num / 10 > 0) {
            writeNumber(num / 10);
        }

        writeChar(NUMBERS[(int) (num % 10)]);
    }

    private void writeString(String str) throws IOException {
        // A null string, such as a null exception message, is written as the four letters null.
        if (str == null) {
            writeString("null");
        } else {
            int len = str.length();
            for (int i = 0; i < len; i++) {
                writeChar(str.charAt(i));
            }
        }
    }

    public synchronized void sendToServer() {
        final File file = new File(fullName);

        if (file.exists()) {
            try {
                StringBuilder builder = new StringBuilder();
                BufferedInputStream ins = null;
                try {
                    ins = new BufferedInputStream(new FileInputStream(file));
                    int v;
                    // Each byte becomes one char, the reverse of writeChar.
                    while ((v = ins.read()) != -1) {
                        builder.append((char) v);
                    }
                } finally {
                    if (ins != null) {
                        ins.close();
                    }
                }

                // The file stays on disk until the overload below deletes it after a response.
                sendToServer(builder.toString());
            } catch (Exception e) {
                Log.e("##### WILD_TANKS", "can't read crash log", e);
            }
        } else {
            Log.i("##### WILD_TANKS", "crash log doesn't exists");
        }
    }

    public void start() {
        try {
            // Append mode keeps reports from earlier crashes until they are uploaded.
            out = new BufferedOutputStream(new FileOutputStream(fullName, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable throwable) {
        // When start failed, nothing is written and the exception goes straight to nextHandler.
        if (out != null) {
            // Freed first so that the writing below has room even when the exception is an
            // OutOfMemoryError.
            reserved_memory = null;
            try {
                writeString("UNCAUGHT EXCEPTION:");

                if (throwable instanceof OutOfMemoryError) {
                    writeString("OutOfMemory|");
                }

                writeString(login);
                writeChar('|');
                writeNumber(System.currentTimeMillis());
                writeString("\r\n");
                // Flushing after the header, after each throwable line and after each stack leaves
                // everything written so far in the file if a later step fails.
                out.flush();
                Throwable e = throwable;

                while (e != null) {
                    writeString(e.getClass().getName());
                    writeChar(':');
                    writeString(e.getMessage());
                    writeString("\r\n");
                    out.flush();
                    StackTraceElement[] elements = null;
                    try {
                        // getStackTrace may itself run out of memory; in that case the frames are
                        // replaced by a note instead of ending the report.
                        elements = e.getStackTrace();
                    } catch (OutOfMemoryError ignore) {
                    }

                    if (elements != null) {
                        for (int i = 0; i < elements.length; i++) {
                            StackTraceElement element = elements[i];
                            writeString("  ");
                            writeString(element.getClassName());
                            writeChar('.');
                            writeString(element.getMethodName());
                            if (element.isNativeMethod()) {
                                writeString("(Native Method)\r\n");
                            } else {
                                String name = element.getFileName();
                                if (name == null) {
                                    writeString("(Unknown Source)\r\n");
                                } else {
                                    // A frame reads like "  pkg.Cls.method(Name.java:42)"; a
                                    // negative line number leaves out the colon and the number.
                                    int line = element.getLineNumber();
                                    writeChar('(');
                                    writeString(name);
                                    if (line >= 0) {
                                        writeChar(':');
                                        writeNumber(line);
                                    }
                                    writeString(")\r\n");
                                }
                            }
                        }
                    } else {
                        writeString("  stack is not available.\r\n");
                    }

                    out.flush();

                    // Each cause follows under a "Caused by" line, and the loop ends when getCause
                    // returns null.
                    if (e.getCause() != null) {
                        writeString("Caused by:\r\n");
                    }
                    e = e.getCause();
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("##### WILD_TANKS", "UncaughtException", e);
            } finally {
                // The next handler runs even when writing failed, so its crash handling still
                // happens.
                if (nextHandler != null) {
                    nextHandler.uncaughtException(thread, throwable);
                }
            }
        } else if (nextHandler != null) {
            nextHandler.uncaughtException(thread, throwable);
        }
    }

    public synchronized void sendToServer(String allstack) {
        try {
            // Null or empty text sends nothing and leaves the file in place.
            if (allstack != null && allstack.length() > 0) {
                ErrorLog bean = new ErrorLog();
                bean.setAndroid("" + Build.VERSION.RELEASE);
                // Describes the device by its brand, device and model names.
                bean.setPhone(Build.BRAND + " | " + Build.DEVICE + " | " + Build.MODEL);
                bean.setVersionInfo(Logger.versionInfo);
                bean.setMessage("UNCAUGHT EXCEPTION");
                bean.setLevelType(LevelType.ERROR);
                bean.setStack(allstack);
                WebClientSingleton.getInstance().request(new WebRequest<>(
                        "/service/error-log", bean, new WebListener<Object>() {
                    @Override
                    public void onError(ErrorResponse error) {
                        Log.e("##### WILD_TANKS", "while trying to send crash log " + error);
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Deletion happens only on a response, so after an error the file is kept
                        // and a later call sends it again.
                        if (new File(fullName).delete()) {
                            Log.i("##### WILD_TANKS", "crash log was send and removed");
                        }
                    }
                }));
            }
        } catch (Throwable t) {
            Log.e("##### WILD_TANKS", "UncaughtExceptionLog.sendToServer", t);
        }
    }
}
