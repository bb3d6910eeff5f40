/*
 * Handles each broadcast it receives by reading the saved login plus the last notified message,
 * unread count and server version from the "user_preference" preferences, then asking
 * "/service/mc" for current values. The response handler picks at most one notice in priority
 * order: a new server message, then a changed unread count, then a server version that differs
 * from the app's. It saves the value that triggered the notice so the same value does not notify
 * again, then posts a notification that opens CheckActivity. No request is made when no login is
 * saved, and request errors are ignored.
 */
package com.talbevan.piratesfight.client.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesCountRequest;
import com.talbevan.piratesfight.client.bean.privateMessage.MessagesCountResponse;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.R;

public class RepeatingAlarmService extends BroadcastReceiver {
    /**
     * The notification id is MESSAGE_ID + 10, that is 11, so each new notice replaces the one
     * before it.
     */
    private static final int MESSAGE_ID = 1;

    @Override
    public void onReceive(final Context context, Intent intent) {


        // The stored values are captured into final locals, so the listener compares against what
        // was saved when the broadcast arrived, not when the response comes back.
        final SharedPreferences sharedPreference = SharedPreference.getInstance(context.getSharedPreferences(
                "user_preference", Context.MODE_PRIVATE));
        String login = sharedPreference.getString("login", null);
        final String lastMessage = sharedPreference.getString("lastMessage", null);
        // Defaults of 0 mean that on a first run any positive count, and any nonzero server
        // version that differs from the app's, counts as new.
        final int lastCount = sharedPreference.getInt("lastCount", 0);
        final int lastVersion = sharedPreference.getInt("lastVersion", 0);

        if (login != null) {
            MessagesCountRequest request = new MessagesCountRequest();
            request.setClientVersion(context.getResources().getInteger(R.integer.version));
            request.setLogin(login);
            // Logging on the shared web client is switched off before this background request and
            // is not switched back on here.
            WebClientSingleton.getInstance().enableLogging(false);
            WebClientSingleton.getInstance().request(new WebRequest<>("/service/mc", request,
                    MessagesCountResponse.class,
                    new WebListener<MessagesCountResponse>() {
                        @Override
                        public void onError(ErrorResponse response) {

                        }

                        @Override
                        public void onResponse(MessagesCountResponse messagesCountResponse) {
                            // Stays null when no branch matches, and then no notification is
                            // posted.
                            String message = null;
                            // The branches are exclusive: if a response brings both a new message
                            // and a changed count, only the message is shown and lastCount is not
                            // saved, so the count can still notify on a later run.
                            if (messagesCountResponse.getMessage() != null
                                    && !messagesCountResponse.getMessage().equals(lastMessage)) {
                                SharedPreference.savePreferences("lastMessage", messagesCountResponse.getMessage());
                                message = messagesCountResponse.getMessage();
                            } else if (messagesCountResponse.getCount() > 0
                                    && lastCount != messagesCountResponse.getCount()) {
                                SharedPreference.savePreferences("lastCount", messagesCountResponse.getCount());
                                // A count of 1 uses the single-message text; a count of 3 builds
                                // contentText1 + " 3 " + contentText2.
                                if (messagesCountResponse.getCount() == 1) {
                                    message = context.getResources().getString(R.string.contentText);
                                } else {
                                    message = (context.getResources().getString(R.string.contentText1) + " "
                                            + messagesCountResponse.getCount() + " "
                                            + context.getResources().getString(R.string.contentText2));
                                }
                            } else if (messagesCountResponse.getServerVersion() != null
                                    && !messagesCountResponse.getServerVersion().equals(context.getResources().getInteger(R.integer.version)) && lastVersion != messagesCountResponse.getServerVersion()) {
                                // Reached only when the server version differs from both the app's
                                // version resource and the last version notified; saving it keeps
                                // that version from notifying twice.
                                SharedPreference.savePreferences("lastVersion", messagesCountResponse.getServerVersion());
                                message = context.getResources().getString(R.string.newVersionAvailable);
                            }
                            //show notification
                            if (message != null) {
                                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                String title = Spring.getInstance().getConst().TITLE();
                                Intent notificationIntent = new Intent(context, CheckActivity.class);
                                // FLAG_IMMUTABLE supplies the mutability flag that Android 12 and
                                // later require on every PendingIntent.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                                Notification.Builder builder = new Notification.Builder(context);
                                builder.setAutoCancel(false);
                                builder.setTicker(context.getResources().getString(R.string.tickerText));
                                builder.setContentTitle(title);
                                builder.setContentText(message);
                                builder.setSmallIcon(R.drawable.icon);
                                builder.setContentIntent(contentIntent);
                                // Together with setAutoCancel(false), this keeps the notice in
                                // place after it is tapped.
                                builder.setOngoing(true);
                                builder.setSubText(message);
                                builder.setNumber(100);
                                // Android 8 and later drop notifications with no channel
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // Creating a channel that already exists does nothing, so
                                    // repeating this on every notice is harmless.
                                    nm.createNotificationChannel(new NotificationChannel("fcm_default_channel", "Main channel", NotificationManager.IMPORTANCE_DEFAULT));
                                    builder.setChannelId("fcm_default_channel");
                                }
                                builder.build();

                                nm.notify(MESSAGE_ID+10, builder.build());
                            }
                        }
                    }));
        }
    }

}
