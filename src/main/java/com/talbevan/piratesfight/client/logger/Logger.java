/*
 * Writes messages to the Android log and, for most calls, packs them with device details and the
 * build info into an ErrorLog that is posted to "/service/error-log" through the shared web
 * client. Exception reports flatten the whole cause chain into one stack string. The exception and
 * string error paths skip a report whose message or stack equals the last one sent, using two
 * static fields shared by every caller, while info and log(message, level) send on every call.
 */
package com.talbevan.piratesfight.client.logger;

import android.os.Build;
import android.util.Log;

import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.service.WebClientSingleton;

public class Logger {
    public static final String TAG = "##### WILD_TANKS";
    public static String versionName;
    /**
     * Read each time a report is built, so it has to be assigned before reports should carry the
     * version.
     */
    public static String versionInfo;
    /**
     * Message and stack of the last report sent by the deduplicated paths, shared between
     * log(...Throwable...) and error(String, String).
     */
    private static String lastMessage;
    private static String lastStack;

    public static void error(Throwable ex) {
        error("Error", ex);
    }

    @Deprecated
    public static void info(String message, LevelType levelType) {
        log(message, levelType);
    }

    /**
     * Always writes to Logcat at error level, even for warnings; a report is built and possibly
     * sent only when sendToServer is true.
     */
    private static void log(String message, Throwable ex, boolean sendToServer, LevelType levelType) {
        Log.e(TAG, message, ex);
        if (sendToServer) {
            ErrorLog log = new ErrorLog();
            log.setAndroid("" + Build.VERSION.RELEASE);
            log.setPhone(Build.BRAND + " | " + Build.DEVICE + " | " + Build.MODEL);
            log.setVersionInfo(versionInfo);
            log.setMessage(message);
            log.setLevelType(levelType);
            StringBuilder msg = new StringBuilder();
            Throwable exp = ex;
            // A do-while so the top throwable is written before walking getCause(); a
            // RuntimeException wrapping an IOException yields the RuntimeException line, its
            // frames, "Caused by:", then the IOException line and its frames.
            do {
                msg.append(exp).append("\n");
                for (StackTraceElement element : exp.getStackTrace()) {
                    msg.append(element.toString()).append("\n");
                }
                exp = exp.getCause();
                if (exp != null) {
                    msg.append("Caused by:\n");
                }
            } while (exp != null);
            log.setStack(msg.toString());
            // Sends only when the message and the stack both differ from the last sent ones, so a
            // repeat of either one alone is dropped.
            if (lastMessage == null || !lastMessage.equals(log.getMessage())) {
                if (lastStack == null || !lastStack.equals(log.getStack())) {
                    lastMessage = log.getMessage();
                    lastStack = log.getStack();
                    WebRequest<ErrorLog, Object> request = new WebRequest<>("/service/error-log", log, null);
                    WebClientSingleton.getInstance().request(request);
                }
            }
        }
    }

    /**
     * Trace output goes to Logcat at info level only and is never sent to the server.
     */
    public static void trace(String text) {
        Log.i(TAG, text);
    }

    public static void trace(String text, Throwable throwable) {
        Log.i(TAG, text, throwable);
    }

    public static void warn(String text, Throwable throwable) {
        log(text, throwable, true, LevelType.WARNING);
    }

    public static void error(String text, Throwable throwable) {
        error(text, throwable, true);
    }

    /**
     * Passing false keeps the error in Logcat without building or sending a report.
     */
    public static void error(String text, Throwable throwable, boolean sendToServer) {
        log(text, throwable, sendToServer, LevelType.ERROR);
    }

    public static void logToFile(String text) {

    }

    public static void info(String message) {
        log(message, LevelType.INFO);
    }

    /**
     * Error report built from text instead of a Throwable; nulls become empty strings so the
     * report fields and the equality checks below always have values.
     */
    public static void error(String errorMessage, String errorString) {
        if (errorMessage == null) errorMessage = "";
        if (errorString == null) errorString = "";
        // Angle brackets become square ones, so "<b>x</b>" is logged and sent as "[b]x[/b]".
        errorString = errorString.replace('<', '[').replace('>', ']');
        Log.e(TAG, errorString);
        ErrorLog log = new ErrorLog();
        log.setAndroid("" + Build.VERSION.RELEASE);
        log.setPhone(Build.BRAND + " | " + Build.DEVICE + " | " + Build.MODEL);
        log.setMessage(errorMessage);
        log.setStack(errorString);
        log.setVersionInfo(versionInfo);
        log.setLevelType(LevelType.ERROR);
        logToFile(errorMessage + ": " + errorString);
        if (lastMessage == null || !lastMessage.equals(log.getMessage())) {
            if (lastStack == null || !lastStack.equals(log.getStack())) {
                lastMessage = log.getMessage();
                lastStack = log.getStack();
                WebRequest<ErrorLog, Object> request = new WebRequest<>("/service/error-log", log, null);
                WebClientSingleton.getInstance().request(request);
            }
        }
    }

    /**
     * Unlike the error paths, sends on every call with an empty stack and no duplicate check.
     */
    public static void log(String message, LevelType levelType) {
        Log.i(TAG, message);
        ErrorLog log = new ErrorLog();
        log.setAndroid("" + Build.VERSION.RELEASE);
        log.setPhone(Build.BRAND + " | " + Build.DEVICE + " | " + Build.MODEL);
        log.setVersionInfo(versionInfo);
        log.setMessage(message);
        log.setStack("");
        log.setLevelType(levelType);
        WebRequest<ErrorLog, Object> request = new WebRequest<>("/service/error-log", log, null);
        WebClientSingleton.getInstance().request(request);
    }

}
