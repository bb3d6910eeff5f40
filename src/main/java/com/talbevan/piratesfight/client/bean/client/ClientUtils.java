/*
 * Collects static helpers for the client screens: input checks for login, e-mail and phone, the
 * text-field filters built on them, a stored crash flag, a crash-log uploader, and navigation back
 * to the start activity after session or network errors. A few static fields hold process-wide
 * state, the chosen ship index and clan data, with no synchronization. Server calls go through
 * WebClientSingleton with listeners that ignore both outcomes, so logout and log upload never
 * report back to the caller.
 */
package com.talbevan.piratesfight.client.bean.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;

import com.obvovia.np.client.listener.NPError;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorLog;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.piratesfight.client.bean.LevelType;
import com.talbevan.piratesfight.client.logger.Logger;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.piratesfight.client.service.SharedPreference;
import com.talbevan.piratesfight.client.service.WebClientSingleton;
import com.talbevan.tank.client.TankStartActivityGL;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientUtils {

    public static final int MIN_LOGIN = 3;
    public static final int MIN_PASSWORD = 5;

    public static final int MAX_LOGIN = 30;
    public static final int MAX_PASSWORD = 30;
    public static final int CHANGE_MIN_LOGIN = 5;

    /**
     * Each pattern is one bracketed character class, and matches() must cover the whole input, so
     * only a single allowed character passes. LoginInputFilter relies on this by testing one typed
     * character at a time.
     */
    public static final Pattern LOGIN_PATTERN = Pattern.compile("[a-zA-Z0-9-_@.]");
    public static final Pattern CLAN_PATTERN = Pattern.compile("[a-zA-Z0-9-_@.\\s]");

    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(".+@.+\\.[a-z]+");
    /**
     * Digits only, one or more, across the whole string: 0123 passes, while an empty string or +1
     * fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("([0-9]){1,}");

    public static final int CAN_EXCLUDE_CLAN_MEMBER = 1;

    private static int shipIndex;

    private static long clanId;
    private static int clanPrivilleges;

    public static void checkApplicationStatus(Context context) {

        SharedPreferences preference = SharedPreference.getInstance(context.getSharedPreferences("CRASH_COM",
                Context.MODE_MULTI_PROCESS));

        preference.getBoolean("app_status", false);

        SharedPreferences.Editor editor = preference.edit();
        // commit writes synchronously before returning, so the flag is stored even if the process
        // ends right after. saveApplicationStatus writes the same CRASH_COM file and app_status
        // key.
        editor.putBoolean("app_status", true);
        editor.commit();
    }

    public static boolean checkEmail(String value) {
        Matcher matcher = EMAIL_ADDRESS_PATTERN.matcher(value);
        return matcher.matches();
    }

    public static boolean checkLogin(String value) {
        Matcher matcher = LOGIN_PATTERN.matcher(value);
        return matcher.matches();
    }

    public static boolean checkPhone(String value) {
        Matcher matcher = PHONE_PATTERN.matcher(value);
        return matcher.matches();
    }

    public static String generateLogin() {
        String loginText = PiratesFightApp.getInstance().getClientData().getMail();
        if (loginText != null && !loginText.isEmpty())
            loginText = loginText.substring(0, loginText.indexOf("@"));
        else
            loginText = "";


        return loginText;
    }

    public static String generateUID() {

        Random rnd = new Random();
        Date rightNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(rightNow);

        // Builds 0.year_month_day_hour_minute_second_random from the default-zone calendar.
        // Calendar.MONTH counts from 0, so January appears as 0, and the random suffix keeps IDs
        // made in the same second apart.
        StringBuilder bld = new StringBuilder();
        bld.append("0.");
        int year = cal.get(Calendar.YEAR);
        bld.append(Integer.toString(year));
        bld.append("_");
        bld.append(Integer.toString(cal.get(Calendar.MONTH)));
        bld.append("_");
        bld.append(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
        bld.append("_");
        bld.append(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
        bld.append("_");
        bld.append(Integer.toString(cal.get(Calendar.MINUTE)));
        bld.append("_");
        bld.append(Integer.toString(cal.get(Calendar.SECOND)));
        bld.append("_");
        bld.append(Math.abs(rnd.nextInt()));
        String uid = bld.toString();

        return uid;
    }

    public static long getClanId() {
        return clanId;
    }

    public static boolean hasClanPrivilleges(int privillege) {
        // Bitwise test: with clanPrivilleges 3, privillege 1 gives an AND of 1 and returns true,
        // while privillege 4 gives 0 and returns false.
        return (clanPrivilleges & privillege) != 0;
    }

    public static int getShipIndex() {
        return shipIndex;
    }

    public static void onErrorAction(ErrorResponse response, final Activity activity) {
        // Session loss, internal errors and refused connections always send the user to the start
        // screen. Any other error does so only when checkConnection reports no connection.
        switch (response.getErrorType()) {
            case NO_SESSION:
            case INTERNAL_ERROR:
            case CONNECTION_REFUSED:
                redirectToStartActivity(activity);
                break;
            default:
                if (!PiratesFightApp.getInstance().checkConnection()) {
                    redirectToStartActivity(activity);
                }
                break;
        }
    }

    public static void redirectToStartActivity(Activity activity) {
        if (activity != null) {
            Services.getInstance().getMarketUtils().clearGoodsList();
            // When the user is already on the start activity, it reloads itself instead of
            // stacking a second copy.
            if (activity instanceof TankStartActivityGL)
                ((TankStartActivityGL) activity).reloadActivity();
            else {
                Intent it = new Intent(activity, TankStartActivityGL.class);
                // CLEAR_TOP removes the activities above an existing start activity in the task,
                // and finish closes the current one.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(it);
                activity.finish();
            }
        }
    }

    public static void removeAllTankGoodsAndRedirectToLoginPage() {
        // The goods are removed even when there is no current activity, in which case the redirect
        // does nothing.
        Services.getInstance().getGoodsService().removeAllTankGoods();
        redirectToStartActivity(PiratesFightApp.getInstance().getCurrentActivity());
    }

    public static void saveApplicationStatus(Activity activity, boolean status) {

        SharedPreference.getInstance(activity.getSharedPreferences("CRASH_COM",
                Context.MODE_MULTI_PROCESS)).edit().putBoolean("app_status", status).commit();
    }

    public static void sendLogcat() {
        try {
            // logcat -d dumps the current buffer and exits, so the read loop ends at the end of
            // the dump.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            LinkedList<String> queue = new LinkedList<>();
            String line;
            boolean gotit = false, hasStacktrace = false;
            int counter = 0;
            while ((line = bufferedReader.readLine()) != null) {
                // Lines with the WILD_TANKS marker are queued but cannot start or confirm a crash.
                // Each Build fingerprint header trims the queue to its last 50 lines and restarts
                // detection, so only the last header in the dump decides whether anything is sent.
                if (!line.contains("##### WILD_TANKS")) {
                    if (line.contains("Build fingerprint")) {
                        if (queue.size() > 50)
                            queue.subList(0, queue.size() - 50)
                                    .clear();
                        hasStacktrace = false;
                        gotit = true;
                        counter = 0;
                    }
                    // an app line right after a crash header marks our own crash
                    if (counter <= 5 && gotit && line.contains("com.talbevan"))
                        hasStacktrace = true;
                }
                // The header is checked at counter 0 and the next five lines at 1 to 5, so the
                // app's package prefix must appear within those six lines.
                counter++;
                queue.addLast(line);
            }
            if (hasStacktrace) {
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator = queue.iterator();
                // Sends at most the first 250 queued lines: up to 50 lines of context, the header,
                // then up to 199 lines after it. For example, with 80 lines before the header, the
                // first 30 were dropped when the header arrived.
                for (int i = 0, max = Math.min(250, queue.size()); i < max; i++) {
                    sb.append(iterator.next()).append("\n");
                }

                ErrorLog log = new ErrorLog();
                log.setAndroid(Build.VERSION.RELEASE + "");
                log.setPhone(Build.BRAND + " | " + Build.DEVICE + " | " + Build.MODEL);
                log.setVersionInfo(Logger.versionInfo);
                log.setMessage("stacktrace");
                log.setLevelType(LevelType.ERROR);
                log.setStack(sb.toString());
                // Both listener methods are empty, so a failed upload is neither retried nor
                // reported.
                WebRequest<ErrorLog, Object> request = new WebRequest<>("/service/error-log", log, new WebListener<Object>() {

                    @Override
                    public void onError(ErrorResponse response) {
                    }

                    @Override
                    public void onResponse(Object response) {
                    }
                });
                WebClientSingleton.getInstance().request(request);
            }
        } catch (Exception e) {
            Logger.error("Sending logcat", e);
        }
    }

    public static void setShipIndex(int shipIndex) {
        ClientUtils.shipIndex = shipIndex;
    }

    public static void stopSession() {
        LogoutRequest request = new LogoutRequest();

        // Sends an empty logout request whose listeners discard both the response and any error.
        WebRequest<LogoutRequest, LogoutResponse> request1 = new WebRequest<>("/service/logout-service", request, LogoutResponse.class, new WebListener<LogoutResponse>() {

            @Override
            public void onError(ErrorResponse response) {
            }

            @Override
            public void onResponse(LogoutResponse response) {
            }
        });
        WebClientSingleton.getInstance().request(request1);
    }

    public static void onErrorAction(NPError error, Activity a) {
        onErrorAction(error, a, TankStartActivityGL.class);
    }

    public static void onErrorAction(NPError error, Activity a, Class cl) {
        // Only an error whose state is 1 navigates. Any other state leaves the user on the current
        // screen.
        if (1 == error.getState()) {
            Services.getInstance().getMarketUtils().clearGoodsList();
            Intent it = new Intent(a, cl);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            a.startActivity(it);
            a.finish();
        }
    }

    public static class PasswordInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                // By the InputFilter contract, returning an empty string rejects the insertion and
                // null keeps it. The check uses the text already in the field, so typing into 30
                // characters is refused, while deletions, where start equals end, skip the loop
                // and pass.
                if (dest.length() >= MAX_PASSWORD) {
                    return "";
                }
            }
            return null;
        }
    }

    public static class LoginInputFilter implements InputFilter {

        private int limit = MAX_LOGIN;

        public LoginInputFilter() {
        }

        public LoginInputFilter(int limitCount) {
            this.limit = limitCount;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (dest.length() >= limit) {
                    return "";
                }
                // Decides on the first inserted character: if it passes checkLogin the whole
                // source is kept, otherwise the insertion is dropped.
                if (checkLogin(String.valueOf(source.charAt(i)))) {
                    return source;
                } else
                    return "";
            }
            return null;
        }
    }
}
