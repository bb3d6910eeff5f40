/*
 * Receives push messages and turns them into a status-bar notification. The base GCM service calls
 * onMessage with an intent, and onMessage reads up to four string extras from it: "v" (version),
 * "m" (message), "i" (image) and "c" (count). If no message text is given, it builds one from the
 * count or from a version newer than the stored one. It then posts the notification under a fixed
 * id, and tapping it opens the app's current activity or CheckActivity. Registration,
 * unregistration and errors are only logged, and the bitmap helpers load the optional image from a
 * URL or from external storage.
 */
package com.talbevan.tank.client;

import android.app.Activity;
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
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.talbevan.piratesfight.client.CheckActivity;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.Spring;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.SharedPreference;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Every notification uses this id, so each new push replaces the one still shown instead of
	 * stacking.
	 */
	private static final int MESSAGE_ID = 1;
	
	public GCMIntentService() {
        // The base class needs the sender id at construction, so the constants from Spring must
        // already be available when the service is created.
        super(Spring.getInstance().getConst().SENDER_ID());
        
    }
	
	public Bitmap getBitmap(String bitmapName){
		return bitmapName != null ? bitmapName.startsWith("http") ? getBitmapFromURL(bitmapName) : getBitmapFromSD(bitmapName) : null;
	}
	
	public Bitmap getBitmapFromSD(String bitmapName){
		Bitmap bitmap = null;
		InputStream input = null;
		try {
			input = FileUtils.getExternalFile(getApplicationContext(), bitmapName);
			bitmap = BitmapFactory.decodeStream(input);
			if(input != null){
				input.close();
			}
		} catch (Exception e) {
			Logger.error("GCMIntentService getBitmapFromSD", e, false);
		}
		return bitmap;
	}
	
	public Bitmap getBitmapFromURL(String src) {
	    Bitmap bitmap = null;
	    InputStream input = null;
	    HttpURLConnection connection = null;
	    try {
	        URL url = new URL(src);
	        connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        
	        input = connection.getInputStream();
	        bitmap = BitmapFactory.decodeStream(input);
	        if(input != null){
				input.close();
			}
	        if(connection != null){
	        	connection.disconnect();
	        }
	        
	        return bitmap;
	    } catch (Exception e) {
	    	Logger.error("GCMIntentService getBitmapFromURL", e, false);
	        return null;
	    }
	}

	@Override
	protected void onError(Context context, String errorId) {
		Logger.trace("GCMIntentService.onError " + errorId);	
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Logger.trace("GCMIntentService.onMessage " + intent.getAction() + " " + intent.getData() + " " + intent.getDataString() + " " + intent.getType());
		// Every extra is logged so the raw payload can be traced.
		if(intent.getExtras() != null){
			Set<String> keys = intent.getExtras().keySet();
			for (String key : keys) {
				Logger.trace(key + ": " + intent.getExtras().get(key));
			}
		}
		
		// The current activity, if the app is running, becomes the tap target; otherwise the code
		// falls back to CheckActivity.
		Activity act = PiratesFightApp.getInstance() != null ? PiratesFightApp.getInstance().getCurrentActivity() : null;
		
		int version = 0;
		String message = null;
		String image = null;
		int count = 0;
		if(intent.getExtras() != null){
			Bundle bundle = intent.getExtras();
			if(bundle.containsKey("v")){
				// A non-numeric "v" or "c" throws NumberFormatException, which is not caught here
				// and ends onMessage without a notification.
				version = Integer.parseInt(intent.getExtras().getString("v"));
			}
			if(bundle.containsKey("m")){
				message = intent.getExtras().getString("m");
			}
			if(bundle.containsKey("i")){
				image = intent.getExtras().getString("i");
			}
			if(bundle.containsKey("c")){
				count = Integer.parseInt(intent.getExtras().getString("c"));
			}
		}
		
		// An explicit message always wins. Otherwise a count of 1 uses the single text, and a
		// count of, say, 3 gives contentText1 + " 3 " + contentText2. Only when the count is 0 or
		// less is the version checked.
		if(message == null || message.length() == 0){
			if(count > 0){
				if(count == 1){
					message = context.getResources().getString(R.string.contentText);
				}else{
					message = context.getResources().getString(R.string.contentText1) + " " + count + " " + context.getResources().getString(R.string.contentText2);
				}
			}else if(version != 0){
				SharedPreferences preference = context.getSharedPreferences("user_preference", 0);
				SharedPreferences sharedPreferences = SharedPreference.getInstance(preference);
				// The new version is saved before notifying, so a repeated push with the same "v"
				// yields no message and no notification.
				if(version != sharedPreferences.getInt("lastVersion", 0)){
					SharedPreference.savePreferences("lastVersion", version);
					message = context.getResources().getString(R.string.newVersionAvailable);
				}
			}
		}
		
		// A null message, for example count 0 with an unchanged version, posts nothing.
		if(message != null){
			NotificationManager manager = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
			String ticker = context.getResources().getString(R.string.tickerText);
			long when = System.currentTimeMillis();
			
			// Notification.Builder styles such as BigPictureStyle need API 16; older devices get a
			// plain notification from Notification.Builder.getNotification().
			if(Build.VERSION.SDK_INT >= 16){
				// The back stack and the launched intent both target the same activity class.
				Class cl= act != null ? act.getClass() : CheckActivity.class;
				Intent resultIntent = new Intent(context, act != null ? act.getClass() : CheckActivity.class);
				
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
				// Adds the back stack for the Intent (but not the Intent itself)
				stackBuilder.addParentStack(cl);
				// Adds the Intent that starts the Activity to the top of the stack
				stackBuilder.addNextIntent(resultIntent);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
				
				Notification.Builder builder = new Notification.Builder(this)
		        .setContentTitle(Spring.getInstance().getConst().TITLE())
		        .setContentText(message)
		        .setTicker(ticker)
		        .setSmallIcon(R.drawable.icon)
		        .setWhen(when)
		        .setContentIntent(pIntent);
			    
			    if(image != null){
			    	Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
			    	// If the image can't be loaded, the big-picture style is still applied,
			    	// showing the title without a picture.
			    	Bitmap bitmap = getBitmap(image);
			    	if(bitmap != null){
			    		bigPictureStyle.bigPicture(bitmap);
					}
			    	bigPictureStyle.setBigContentTitle(message);
			    	builder.setStyle(bigPictureStyle);
			    }else{
			    	Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
			    	bigTextStyle.bigText(message);
			    	builder.setStyle(bigTextStyle);
			    }
			    
				// Android 8 and later drop notifications with no channel
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// Re-creating a channel with an existing id does not duplicate it, so calling
					// this on every message is harmless.
					manager.createNotificationChannel(new NotificationChannel("fcm_default_channel", "Main channel", NotificationManager.IMPORTANCE_DEFAULT));
					builder.setChannelId("fcm_default_channel");
				}
				Notification notification = builder.build();
				// Lights are added on top of the builder's defaults, and auto-cancel removes the
				// notification once it is tapped.
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			    notification.flags |= Notification.FLAG_AUTO_CANCEL;
			    
			    manager.notify(MESSAGE_ID, notification);
			}else{
				// The path for devices below API 16 builds a plain notification with the same
				// title, text, ticker and tap target.
				Intent notificationIntent = new Intent(context, act != null ? act.getClass() : CheckActivity.class);
				PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			    
			    Notification notify = new Notification.Builder(context).setContentTitle(Spring.getInstance().getConst().TITLE()).setContentText(message)
			    		.setContentIntent(pIntent).setTicker(ticker).setWhen(when).setSmallIcon(R.drawable.icon).getNotification();
			    notify.defaults |= Notification.DEFAULT_LIGHTS;
			    notify.flags |= Notification.FLAG_AUTO_CANCEL;

			    manager.notify(MESSAGE_ID, notify);
			}
			
		}
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Logger.trace("GCMIntentService.onRegistered "+registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Logger.trace("GCMIntentService.onUnregistered "+registrationId);
		
	}

}
