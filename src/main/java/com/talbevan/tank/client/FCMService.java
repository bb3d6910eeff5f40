/*
 * Turns Firebase Cloud Messaging data messages into one Android notification that opens
 * CheckActivity, and keeps refreshed registration tokens in shared preferences. onMessageReceived
 * passes messages that have a data payload through handleNow to sendNotification. sendNotification
 * picks the text from the payload keys, optionally loads a large image by URL or from an external
 * file, and posts under a fixed id so each new notification replaces the last. Notification
 * payloads are only logged.
 */
package com.talbevan.tank.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FCMService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Fixed notification id; reusing it makes each post replace the previous one.
     */
    private static final int MESSAGE_ID = 1;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // Only a non-empty data payload leads to a notification.
            handleNow(remoteMessage);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void handleNow(RemoteMessage remoteMessage) {
        sendNotification(remoteMessage);
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Stores the token in the shared preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The token is only kept locally under key FCM.
        SharedPreference.savePreferences("FCM", token);
    }

    /**
     * Picks the text in this order: an explicit m, then a count-based text from c, then a
     * new-version notice from v. When none of these applies, nothing is posted.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        String messageBody = null;
        String logo = null;
        int lastServerVersion = 0;
        int messageCount = 0;

        if (remoteMessage.getData() != null) {
            Map<String, String> data = remoteMessage.getData();
            if(data.containsKey("v")){
                // v and c must be decimal integers; otherwise Integer.parseInt throws and this
                // call ends without a notification.
                lastServerVersion = Integer.parseInt(data.get("v"));
            }
            if (data.containsKey("m")) {
                messageBody = data.get("m");
            }
            if (data.containsKey("i")) {
                logo = data.get("i");
            }
            if (data.containsKey("c")) {
                messageCount = Integer.parseInt(data.get("c"));
            }
        }
        if (messageBody == null || messageBody.length() == 0) {
            // c=1 uses contentText, while c=3 gives contentText1 + " 3 " + contentText2.
            if (messageCount > 0){
                if(messageCount == 1 ) {
                    messageBody = getResources().getString(R.string.contentText);
                }else{
                    messageBody = getResources().getString(R.string.contentText1)+" "+messageCount+" "+getResources().getString(R.string.contentText2);
                }
            }else if(lastServerVersion != 0) {
                SharedPreferences sp = SharedPreference.getInstance(getSharedPreferences(
                        "user_preference", Context.MODE_PRIVATE));
                int lastVersion = sp.getInt("lastVersion", 0);
                if (lastServerVersion != lastVersion) {
                    SharedPreference.savePreferences("lastVersion", lastServerVersion);
                    messageBody = getResources().getString(R.string.newVersionAvailable);
                }
            }
        }
        if (messageBody != null) {
            Context context = this;
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            int icon = R.drawable.icon;
            CharSequence tickerText = getResources().getString(R.string.tickerText);
            long when = System.currentTimeMillis();

            Intent startIntent = new Intent(context, CheckActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(CheckActivity.class);
            stackBuilder.addNextIntent(startIntent);
            // Android 12 and later require an explicit mutability flag on a PendingIntent; this
            // one opens CheckActivity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE);

            // The builder starts without a channel; on Android O and later one is set below, as
            // those versions require.
            NotificationCompat.Builder mNotificationBuild = new NotificationCompat.Builder(context, null);

            mNotificationBuild.setContentTitle(Spring.getInstance().getConst().TITLE());
            mNotificationBuild.setContentText(messageBody);
            mNotificationBuild.setTicker(tickerText);
            mNotificationBuild.setSmallIcon(icon);
            mNotificationBuild.setWhen(when);
            mNotificationBuild.setContentIntent(contentIntent);
            // Lights are enabled and the notification is dismissed when tapped.
            mNotificationBuild.setDefaults(Notification.DEFAULT_LIGHTS);
            mNotificationBuild.setAutoCancel(true);

            // With an image key the big-picture style is used even if the bitmap fails to load,
            // and then only the expanded title shows. Without one, the full text is shown
            // expanded.
            if(logo!=null) {
                final NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();

                Bitmap bmp = getBitmap(logo);
                if(bmp!=null){
                    notiStyle.bigPicture(bmp);
                }

                notiStyle.setBigContentTitle(messageBody);

                mNotificationBuild.setStyle(notiStyle);
            }else{
                NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
                bts.bigText(messageBody);

                mNotificationBuild.setStyle(bts);
            }

            // Creating a channel that already exists has no effect, so calling this for every
            // message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ID = "fcm_default_channel";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "Main channel",
                        NotificationManager.IMPORTANCE_DEFAULT);

                mNotificationManager.createNotificationChannel(channel);

                mNotificationBuild.setChannelId(CHANNEL_ID);
            }

            mNotificationManager.notify(MESSAGE_ID, mNotificationBuild.build());
        }

    }


    /**
     * A prefix of http, which includes https, selects a download; any other string is read as an
     * external file. Returns null for null input or on failure.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            if (url.startsWith("http")) {
                bitmap = getBitmapFromURL(url);
            } else {
                bitmap = getBitmapFromSD(url);
            }
        }

        return bitmap;
    }

    public Bitmap getBitmapFromSD(String fileName){
        Bitmap bmp = null;
        try {
            // Any failure while opening or decoding is logged and yields null.
            InputStream is = FileUtils.getExternalFile(getApplicationContext(), fileName);
            bmp = BitmapFactory.decodeStream(is);

            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            Logger.error("FCMService getBitmapFromSD", e, false);
        }

        return bmp;
    }

    public Bitmap getBitmapFromURL(String src){
        Bitmap bmp = null;
        try {
            URL url = new URL(src);
            // The connection is wrapped by Firebase Performance so the download is measured; it
            // blocks the calling thread until the image is read.
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);

            if (is != null) {
                is.close();
            }

            conn.disconnect();
        } catch (Exception e) {
            Logger.error("FCMService getBitmapFromURL", e, false);
        }

        return bmp;
    }
}
