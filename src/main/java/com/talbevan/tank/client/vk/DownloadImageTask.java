/*
 * Downloads an avatar image off the UI thread, decodes it into a Bitmap and writes the raw bytes
 * to a per-client file under the external "vk/avatar" directory. doInBackground reads the first
 * URL through read, decodes the bytes, then calls save. onPostExecute then shows the result in the
 * ImageView and runs the optional notifier on the UI thread.
 */
package com.talbevan.tank.client.vk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.talbevan.piratesfight.client.bean.resource.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView image;
    private Activity activity;
    private long clientID;

    /**
     * Copy buffer reused by read, filled up to 8 KB per chunk.
     */
    protected byte[] arr = new byte[8192];
    int size;

    private Runnable notifier;


    public DownloadImageTask(Activity activity,
                             long clientID,
                             ImageView image,
                             Runnable notifier) {
        this.image = image;
        this.activity = activity;
        this.clientID = clientID;
        this.notifier = notifier;
    }

    private void save(byte[] data) {
        FileOutputStream os = null;
        try {
            File file = FileUtils.createExternalDir(activity, "vk/avatar");
            // The file name is the client id plus "_vk.jpg", so client 42 gives "42_vk.jpg" and a
            // later download for the same client overwrites it.
            File img = new File(file, clientID + "_vk.jpg");

            img.createNewFile();
            os = new FileOutputStream(img);
            os.write(data);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream when the write fails before the close inside the try block is
            // reached.
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    protected Bitmap doInBackground(String... urls) {
        String url = urls[0];
        Bitmap mIcon11 = null;
        try {
            byte[] photoBytes = read(new URL(url).openStream());
            // The bytes are saved even when decodeByteArray returns null for data it cannot
            // decode.
            mIcon11 = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            save(photoBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIcon11;
    }

    protected void onPostExecute(Bitmap result) {
        // On any download failure the result is null, which clears the image.
        image.setImageBitmap(result);
        if (notifier != null) {
            notifier.run();
        }
    }

    protected byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Loops until read signals end of stream with -1.
        for (int count; (count = input.read(arr)) > 0; ) {
            output.write(arr, 0, count);
        }
        byte[] bytes = output.toByteArray();
        output.close();
        return bytes;
    }
}
