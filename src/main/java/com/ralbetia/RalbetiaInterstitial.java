/*
 * Fetches an interstitial ad description from a remote JSON endpoint, keeps the returned URL and
 * an expiry time in static fields, and later launches an activity to show it. All methods share
 * the same static state. The fetch method writes the partner id at once and writes the URL, flag
 * and expiry when the response arrives. The readiness check reads the flag and expiry, the show
 * method reads the partner id and URL, and the reset method clears everything except the partner
 * id. The intended order is fetch, wait for the Listener, check readiness, then show.
 */
package com.ralbetia;

import android.app.Activity;

import com.ralbetia.Ralbetia.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class RalbetiaInterstitial {
    
    /**
     * Called exactly once per fetch, whether the response is available, unavailable, unparsable or
     * failed.
     */
    public interface Listener {
        void onFinished (Ralbetia.Status status);
    }
    
    /**
     * Ad URL from the last "available" response; null before any fetch and after reset.
     */
    static String a_3;
    /**
     * True only after an "available" response; set false on any other outcome.
     */
    static Boolean c;
    /**
     * Expiry instant of the current ad; null until the first successful response and after reset.
     */
    static Date d;
    
    /**
     * Partner id of the most recent fetch, written before its response arrives.
     */
    private static String b_3;

    static public void a (final String partnerId, final String action, final Map<String, String> userOptions, final RalbetiaInterstitial.Listener listener) {
        RalbetiaDeviceInfo.a();
        b_3 = partnerId;

        List<NameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair("src", partnerId));
        urlParams.add(new BasicNameValuePair("device_platform", RalbetiaDeviceInfo.q()));
        urlParams.add(new BasicNameValuePair("format", "interstitial"));
        if (action != null) {
            urlParams.add(new BasicNameValuePair("action", action));
        }
        urlParams.add(new BasicNameValuePair("sdk_version", "3.0"));
        a.a(urlParams);
        
        // User options are appended after the fixed parameters, so a key equal to a fixed name
        // adds a second pair instead of replacing it.
        if (userOptions != null) {
            String info = "Additiona user options: " + userOptions;
            
            for (Entry<String, String> entry : userOptions.entrySet()) {
                urlParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }

        List<NameValuePair> deviceParams = new ArrayList<>();
        deviceParams.add(new BasicNameValuePair("sdk_version", "3.0"));
        final String info = "checkInterstitial: " + partnerId;
        b client = new b(info);

        // The JSON override handles a parsed reply and the int override receives a failure status
        // code; both always end by reporting to the listener.
        client.a(b.a("http://hs.ralbetia.net/adpick" + "/media.json", urlParams), deviceParams, new b.b_2() {
            @Override
            public void a (JSONObject jobj) {
                Status status;

                try {
                    String adStatus = jobj.getString("status");
                    // Any status other than "available" is reported as NotAvailable. A missing
                    // "status" or "url" key throws JSONException before the flag is set true.
                    if (adStatus.equals("available")) {
                        status = Status.OK;
                        a_3 = jobj.getString("url");
                        String info = "Interstitial URL: " + a_3;
                        // The ad stays valid for ten minutes
                        d = new Date(new Date().getTime() + 600000); 
                        c = true;
                    } else {
                        status = Status.NotAvailable;
                        c = false;
                    }
                    
                    if (listener != null) {
                        listener.onFinished(status);
                    }
                } catch (JSONException ex) {
                    // The flag is cleared and the URL is left as it was.
                    RalbetiaInterstitial.c = false;
                    
                    if (listener != null) {
                        listener.onFinished(Status.NotAvailable);
                    }
                }
            }
            
            @Override
            public void a (int statusCode) {
                String errorMessage = "Unable to process " + info;
                
                if (listener != null) {
                    listener.onFinished(Status.NotAvailable);
                }
                
                // The listener runs before the flag is cleared, so a readiness check made inside
                // the callback can still see the previous value.
                c = false;
            }
        });
    }
    
    public static void a (Activity parent) {
        String info = "showInterstitialAd: " + a_3;
        // Neither the flag nor the expiry is checked here; a URL left from an earlier fetch is
        // shown even after it expires.
        if (b_3 != null && a_3 != null) {
            RalbetiaActivity.launch(parent, b_3, true, a_3);
        } else {
            Ralbetia.a(Status.NotAvailable);
        }
    }
    
    /**
     * True only while an ad is both flagged and unexpired. Example: a fetch answered at time T
     * reads true at T plus 9 minutes and false at T plus 11 minutes.
     */
    public static Boolean a () {
        if (d == null) return false;
        if ((new Date().before(d)) && c) return true;
        return false;
    }
    
    /**
     * The partner id is kept, so only a new fetch makes the ad showable again.
     */
    public static void b () {
        d = null;
        c = false;
        a_3 = null;
    }
    
}
