/*
 * Polls a notification server when an alarm broadcast arrives and posts each returned message as a
 * system notification. onReceive moves the work to a new thread, where checkPushNotifications
 * builds credentials from stored preferences, opens a socket, sends a small binary request and
 * parses a reply of typed fields. It then shows each entry and records the highest id seen. That
 * stored id is sent on the next poll, so the server is asked only for newer notifications. Parsing
 * is strict: each known field must carry its expected type tag, and an unexpected tag ends the
 * poll with an exception.
 */
package com.talbevan.casinosdk.service.notofication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talbevan.casinosdk.CasinoApplication;
import com.talbevan.casinosdk.Settings;
import com.talbevan.casinosdk.common.CasinoSharedPreferences;
import com.talbevan.casinosdk.entity.notification.PushNotification;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class NotificationRepeatingAlarmService extends BroadcastReceiver {

    /**
     * Preference key holding the highest notification id posted so far; it defaults to 0, so the
     * first poll asks for everything above 0.
     */
    private static final String LAST_PUSH_NOTIFICATION_ID = "LAST_PUSH_NOTIFICATION_ID";
    /**
     * Channel id used on Android 8 and later; the same channel is created and assigned for every
     * notification.
     */
    private static final String NOTIFICATION_CHANNEL = "casino";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // onReceive runs on the main thread, where Android forbids network access, so the socket
        // work goes to a plain thread; any exception there, including IllegalArgumentException
        // from parsing, is only logged.
        new Thread() {
            @Override
            public void run() {
                try {
                    checkPushNotifications(context);
                } catch (Exception e) {
                    Log.i("S2W", "", e);
                }
            }
        }.start();
    }

    /**
     * Returns null when there is no application context; otherwise returns the list from the
     * socket overload.
     */
    public List<PushNotification> getPushNotification(Context context) throws NoSuchAlgorithmException, IOException {
        String login;
        String passHash;
        CasinoApplication casinoApplication = (CasinoApplication) context.getApplicationContext();
        if (casinoApplication != null) {

            CasinoSharedPreferences prefManager = casinoApplication.getPreferences();
            login = prefManager.getLogin();
            String password = prefManager.getPassword();
            int lastId = prefManager.getInt(LAST_PUSH_NOTIFICATION_ID, 0);

            // Missing stored credentials fall back to the fixed value "test" for both login and
            // password.
            if (login == null) {
                login = "test";
            }
            if (password == null) {
                password = "test";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] digest = md.digest();
            // Signum 1 makes the 16-byte MD5 digest a non-negative number, and toString(16) gives
            // lowercase hex without leading zeros, so a digest that starts with a zero byte yields
            // fewer than 32 characters.
            BigInteger bigInt = new BigInteger(1, digest);
            passHash = bigInt.toString(16);
            return getPushNotification(login, passHash, lastId);
        }
        return null;
    }

    /**
     * Requests from the notification server the notifications newer than lastId.
     *
     * @return PushNotification list
     */
    public List<PushNotification> getPushNotification(String login, String passHash, int lastId) throws IOException {
        int dataLength;
        // The finally block closes the socket on every path, including parse errors.
        Socket socket = new Socket(Settings.NOTIFICATION_HOST, 5003);
        try {
        BufferedInputStream inputStream = new BufferedInputStream(socket.getInputStream());
        BufferedOutputStream outputStream = new BufferedOutputStream(socket.getOutputStream());

        DataOutputStream dataOutputStream = new DataOutputStream(outputStream);
        // Request layout: a 0 byte, then login and hash as writeUTF strings (a two-byte length
        // then modified UTF-8), then lastId as a four-byte big-endian int; the flush pushes the
        // buffered bytes out before the reply is awaited.
        dataOutputStream.writeByte(0);
        dataOutputStream.writeUTF(login);
        dataOutputStream.writeUTF(passHash);
        dataOutputStream.writeInt(lastId);
        dataOutputStream.flush();

        DataInputStream dataInputStream = new DataInputStream(inputStream);
        // The reply starts with a four-byte count of notifications; a count of 0 or less yields an
        // empty list.
        int size = dataInputStream.readInt();
        List<PushNotification> list = new ArrayList<PushNotification>();
        for (int i = 0; i < size; i ++) {
            // number of typed fields in this notification; unknown trailing fields are skipped
            dataLength = dataInputStream.readByte();
            PushNotification pushNotification = new PushNotification();
            // Each field is a tag byte followed by its value, in fixed order: int id, byte type,
            // string title, string text; dataLength drops by one per field read, so a count of 6
            // leaves 2 fields for readUnknownData and a count of 4 leaves none.
            checkDataType(dataInputStream, DATA_TYPE_INT);
            pushNotification.setId(dataInputStream.readInt());
            dataLength --;
            checkDataType(dataInputStream, DATA_TYPE_BYTE);
            pushNotification.setType(dataInputStream.readByte());
            dataLength --;
            checkDataType(dataInputStream, DATA_TYPE_STRING);
            pushNotification.setTitle(dataInputStream.readUTF());
            dataLength --;
            checkDataType(dataInputStream, DATA_TYPE_STRING);
            pushNotification.setText(dataInputStream.readUTF());
            dataLength --;
            readUnknownData(dataLength, dataInputStream);
            list.add(pushNotification);
        }
        return list;
        } finally {
            socket.close();
        }
    }

    /**
     * Consumes dataLength typed fields without keeping them, taking each value's width from its
     * tag; a count of 0 or less reads nothing, and an unrecognised tag throws.
     */
    private void readUnknownData(int dataLength, DataInputStream dataInputStream) throws IOException {
        int dataType ;
        while(dataLength > 0) {
            dataType = dataInputStream.readByte();
            switch(dataType) {
                case DATA_TYPE_INT : dataInputStream.readInt();
                    break;
                case DATA_TYPE_LONG : dataInputStream.readLong();
                    break;
                case DATA_TYPE_STRING : dataInputStream.readUTF();
                    break;
                case DATA_TYPE_BYTE : dataInputStream.readByte();
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Unknown data type %s", dataType));
            }
            dataLength --;
        }
    }

    /**
     * Only NoSuchAlgorithmException and IOException are caught here; IllegalArgumentException from
     * the parser propagates to the thread started in onReceive.
     */
    protected void checkPushNotifications(Context context) {
        try {
            List<PushNotification> list = getPushNotification(context);
            Log.i("S2W", "PushNotificationService.checkPushNotifications " + list);
            // The list is null when there is no application context and empty when the server has
            // nothing newer; in both cases nothing is posted.
            if (list != null && !list.isEmpty()) {
                for (PushNotification pushNotification : list) {
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentTitle(pushNotification.getTitle())
                            .setContentText(pushNotification.getText())
                            .setSmallIcon(context.getApplicationInfo().icon);
                    // Android 8 and later drop notifications with no channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Casino", NotificationManager.IMPORTANCE_DEFAULT));
                        builder.setChannelId(NOTIFICATION_CHANNEL);
                    }
                    // The server id doubles as the Android notification id, so a repeated id
                    // replaces the notification already shown instead of adding one.
                    notificationManager.notify(pushNotification.getId(), builder.build());
                    // Saved after each post, so entries already shown stay recorded even if a
                    // later one fails.
                    checkAndSaveLastId(pushNotification.getId(), context);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("S2W", "", e);
        } catch (IOException e) {
            Log.e("S2W", "", e);
        }
    }

    /**
     * Reads one tag byte and compares it with the expected tag; a mismatch throws
     * IllegalArgumentException with both values.
     */
    private void checkDataType(DataInputStream dataInputStream, byte dataType) throws IOException {
        int receivedDataType = dataInputStream.readByte();
        if (dataType != receivedDataType) {
            throw new IllegalArgumentException(String.format("Incorrect data type %s, receivedDataType is %s", dataType, receivedDataType));
        }
    }

    /**
     * Keeps the stored id from going down: it is written only when notificationId is larger, so a
     * stored 7 with an incoming 5 leaves 7.
     */
    private void checkAndSaveLastId(int notificationId, Context context) {
        CasinoApplication casinoApplication = (CasinoApplication) context.getApplicationContext();
        if (casinoApplication != null) {

            CasinoSharedPreferences prefManager = casinoApplication.getPreferences();
            int lastId = prefManager.getInt(LAST_PUSH_NOTIFICATION_ID, 0);
            if (lastId < notificationId) {
                prefManager.saveInt(LAST_PUSH_NOTIFICATION_ID, notificationId);
            }
        }
    }

    /**
     * Wire tags for typed fields (1 byte, 2 int, 4 long, 5 string); readUnknownData reads 1, 4 or
     * 8 bytes, or a writeUTF string, for them.
     */
    private static final byte DATA_TYPE_INT = 2;
    private static final byte DATA_TYPE_BYTE = 1;
    private static final byte DATA_TYPE_LONG = 4;
    private static final byte DATA_TYPE_STRING = 5;

}
