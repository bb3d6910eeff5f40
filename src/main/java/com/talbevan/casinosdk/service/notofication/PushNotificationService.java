/*
 * A started service that, when created, schedules a wake-up alarm broadcasting to
 * NotificationRepeatingAlarmService 30 seconds later and every 5 minutes after that, and cancels
 * the alarm when destroyed.
 */
package com.talbevan.casinosdk.service.notofication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

public class PushNotificationService extends Service {

    // 5m , pause between same requests to the server from a client
    public static final int INTERVAL = 1000 * 60 * 5;
    /**
     * Delay before the first alarm: 30,000 ms, i.e. 30 seconds after onCreate.
     */
    public static final int FIRST_RUN = 1000 * 30;

    private int REQUEST_CODE = 11223344;

    private AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("S2W", "PushNotificationService.onBind");
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = this.getApplicationContext();
        if(context!=null){
            Intent mIntent = new Intent(context, NotificationRepeatingAlarmService.class);
            // onDestroy uses the same request code and receiver intent, so the PendingIntent it
            // rebuilds matches this one and cancel removes the alarm.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, mIntent, 0);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP counts time since boot and wakes the device when the alarm
            // fires.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + FIRST_RUN,
                    INTERVAL,
                    mPendingIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmManager != null) {
            final Intent intent = new Intent(this, NotificationRepeatingAlarmService.class);
            alarmManager.cancel(PendingIntent.getBroadcast(this, REQUEST_CODE, intent, 0));
        }
    }

}
