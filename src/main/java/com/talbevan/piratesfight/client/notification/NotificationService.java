/*
 * Schedules a repeating broadcast through AlarmManager and cancels it when the service is
 * destroyed. Both paths build their PendingIntent with getPoll, so they refer to the same alarm.
 */
package com.talbevan.piratesfight.client.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Runs while the device has no push registration: it has RepeatingAlarmService ask the server for
 * new messages every POLL_PERIOD, and stops the polls when the service ends.
 */
public class NotificationService extends Service {
    private static final long POLL_PERIOD = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, and the first poll comes one period after
        // start. A repeated start replaces the alarm already set for the same PendingIntent rather
        // than adding a second one.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + POLL_PERIOD,
                POLL_PERIOD, getPoll());
        // START_STICKY asks the system to restart the service after it is killed, which runs this
        // scheduling again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(getPoll());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private PendingIntent getPoll() {
        // The same context, request code 0 and intent each time give a matching PendingIntent,
        // which is why the cancel in onDestroy reaches the alarm set in onStartCommand.
        return PendingIntent.getBroadcast(this, 0, new Intent(this, RepeatingAlarmService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
