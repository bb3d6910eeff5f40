/*
 * Watches whether the game process recorded in shared preferences is still running, and once it
 * has gone, pulls a crash excerpt from logcat and posts it to the server's error-log endpoint.
 * onReceive drives the flow. While the process is alive, it re-arms the same broadcast through
 * AlarmManager every CHECK_INTERVAL. Once the process is gone, it calls scanLog, which hands any
 * captured text to sendLog. The pid and the app_status flag are read from the "CRASH_COM"
 * preferences.
 */
package com.talbevan.tank.client.logging.forced;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.WebClientSingleton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class LogSendReceiver extends BroadcastReceiver {

    /**
     * Delay between liveness checks, in milliseconds (30 seconds).
     */
    public static final long CHECK_INTERVAL = 30 * 1000;


    /**
     * Linear search of the running processes for a matching pid; the default -1 from onReceive
     * matches none, so a missing pid counts as not running.
     */
    private boolean checkActive(Context context, int appPid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == appPid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Capture starts at the first line that mentions the pid together with an out-of-memory or
     * fatal-exception marker, then keeps every following line, stopping after 200 captured lines
     * or at the end of the dump.
     */
    private void scanLog(int pid) {
        try {
            final String pidString = String.valueOf(pid);
            final int max = 200;
            final int log_size = 40;
            int lineCount = 0;
            boolean foundProcess = false;

            // "-d" dumps the current buffer and exits, so readLine reaches end of stream instead
            // of waiting for new entries.
            final String command = "logcat -d";
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            String line;
            String processedLine;
            StringBuilder log = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                if (lineCount >= max) {
                    break;
                }
                // Lowercasing and removing spaces turns "FATAL EXCEPTION: main" into
                // "fatalexception:main", so the markers match whatever their case or spacing.
                processedLine = line.toLowerCase().replace(" ", "");
                if (line.contains(pidString)
                        && (processedLine.contains("outofmemory") || processedLine
                            .contains("fatalexception"))) {
                    foundProcess = true;
                }
                if (foundProcess) {
                    lineCount++;
                    log.append(line).append('\n');
                }
                if (log_size < 0) {
                    foundProcess = false;
                }
            }
            String logString = log.toString();
            // Nothing is sent when no marker line was found.
            if (logString.length() > 0 ){
                sendLog(logString);
            }
        } catch (Exception e) {
            // Failures are only logged; the receiver carries on without sending anything.
            Log.e("##### WILD_TANKS", "while processing crash log", e);
        }
    }

    private void sendLog(String log) {

        ErrorLog errorLog = new ErrorLog();
        errorLog.setAndroid(Build.VERSION.RELEASE+"");
        errorLog.setPhone(Build.BRAND +" | "+Build.DEVICE+" | "+Build.MODEL);
        errorLog.setVersionInfo(Logger.versionInfo);
        errorLog.setMessage("DAEMON EXCEPTION");
        errorLog.setLevelType(LevelType.ERROR);
        errorLog.setStack(log);

        // Both callbacks are empty, so the upload's response and errors are ignored.
        WebClientSingleton.getInstance().request(
                new WebRequest<>("/service/error-log", errorLog, new WebListener<Object>() {
                    @Override
                    public void onResponse(Object response) {

                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {

                    }
                }));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences(
                "CRASH_COM", Context.MODE_MULTI_PROCESS);
        int appPid = preferences.getInt("TANK.APP_PID", -1);
        // When the process is gone the alarm is not re-armed, which ends the polling chain whether
        // or not a scan happens.
        if (!checkActive(context, appPid)) {
            // A crash log is only looked for when app_status is true.
            if (preferences.getBoolean("app_status", false)) {
                scanLog(appPid);
            }
        } else {
            // reschedule
            if (intent != null) {
                // Wraps the received intent again so the next alarm delivers the same broadcast
                // back to this receiver.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                                                                         123394949,
                                                                         intent, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager alarmManager = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + CHECK_INTERVAL, pendingIntent);
            }
        }
    }
}
