/*
 * Static helpers for showing dates and cleaning text. Day differences are counted by stepping a
 * Calendar forward, and the count picks between a time-of-day format and a date format. Literal
 * substring replacement is used for HTML escaping and for turning admin markers into angle
 * brackets. The formatter fields are static and shared by every caller.
 */
package com.talbevan.piratesfight.client.util;

import com.talbevan.piratesfight.client.PiratesFightApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class MUtil {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM");
    public static SimpleDateFormat timeFormat1 = new SimpleDateFormat("m:ss");
    public static SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * The clone keeps the caller's calendar unchanged; for example from Jan 1 10:00 to Jan 3 09:00
     * the loop steps to Jan 2 and then Jan 3, where the dates match, and returns 2; when from is
     * later on a different date the loop never runs and the result is 0.
     */
    public static int daysBetween(Calendar from, Calendar to) {
        from = (Calendar) from.clone();
        if (from.get(Calendar.YEAR) == to.get(Calendar.YEAR)
                && from.get(Calendar.MONTH) == to.get(Calendar.MONTH)
                && from.get(Calendar.DAY_OF_MONTH) == to.get(Calendar.DAY_OF_MONTH)) {
            return 0;
        } else {
            int days = 0;
            while (from.before(to)) {
                from.add(Calendar.DAY_OF_MONTH, 1);
                days ++;
                if (from.get(Calendar.YEAR) == to.get(Calendar.YEAR)
                        && from.get(Calendar.MONTH) == to.get(Calendar.MONTH)
                        && from.get(Calendar.DAY_OF_MONTH) == to.get(Calendar.DAY_OF_MONTH)) {
                    break;
                }
            }
            return days;
        }
    }

    /**
     * A string that fails to parse is returned unchanged; otherwise it works like
     * getActualDate(Date).
     */
    static public String getActualDate(String date) {
        try {
            final Date d = PiratesFightApp.DATE_TIME_FORMATTER.parse(date);
            if (daysBetween(d, new Date()) != 0) {
                return dateFormat1.format(d);
            } else {
                String timeZoneOffset = TimeZone.getDefault().getID();
                timeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneOffset));
                return timeFormat.format(d);
            }
        }
        catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[\\w\\-]([\\.\\w]*[\\w])?@([\\w\\-]+\\.)+[A-Z]{2,}$";
        final Pattern p = Pattern.compile(ePattern,Pattern.CASE_INSENSITIVE);
        return p.matcher(email).matches();
    }


    /**
     * Today in the same year gives HH:mm, and any other day gives dd-MM; the given calendar is
     * overwritten as scratch.
     */
    public static String makeDateFormat(final Calendar calendar, Date sentAt)
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentYear = calendar.get(Calendar.YEAR);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(sentAt);
        int sentYear = calendar.get(Calendar.YEAR);
        int sentDay = calendar.get(Calendar.DAY_OF_YEAR);
        if (currentDay - sentDay < 2 && currentYear == sentYear)
        {
            if (currentDay != sentDay)
                return dateFormat.format(sentAt);
            else
                return timeFormat.format(sentAt);
        }
        else
        {
            return dateFormat.format(sentAt);
        }
    }

    private static String adminOpenDiv = "[9Ux";
    private static String adminCloseDiv = "xU9]";

    /**
     * The open marker becomes "<" and the close marker becomes ">".
     */
    public static String replaceAdminHTMLtext(String s) {
        if (s == null) {
            return null;
        }
        s = replaceAll(s,adminOpenDiv,"<");
        s = replaceAll(s,adminCloseDiv,">");
        return s;
    }



    /**
     * Matches are replaced left to right without overlap; for example ("aaa","aa","b") gives "ba".
     * An empty pattern or no match returns the input object itself.
     */
    public static String replaceAll(String originString, String oldSymbols, String newSymbols) {
        if (oldSymbols.length() == 0) {
            return originString;
        }

        int fromIndex = 0;
        int indx = originString.indexOf(oldSymbols, fromIndex);
        if (indx < 0) {
            return originString;
        }

        int originLength = originString.length();
        StringBuilder result = new StringBuilder(originLength + newSymbols.length());
        while (indx >= 0) {
            result.append(originString.substring(fromIndex, indx));
            result.append(newSymbols);
            fromIndex = indx + oldSymbols.length();
            indx = originString.indexOf(oldSymbols, fromIndex);
        }
        result.append(originString.substring(fromIndex));
        return result.toString();
    }

    public static String replaceHTMLtext(String s) {
        if (s == null) {
            return null;
        }

        // The ampersand is escaped first so that the "&" in the later "&lt;" and "&gt;" is not
        // escaped a second time.
        s = replaceAll(s,"&","&amp;");
        s = replaceAll(s,"<","&lt;");
        s = replaceAll(s,">","&gt;");
        return s;
    }

    /**
     * Same day gives HH:mm and any other day gives yyyy-MM-dd; the zone is set again on each call
     * so the formatter follows the current default zone.
     */
    public static String getActualDate(Date date) {
        if (daysBetween(date, new Date()) != 0) {
            return dateFormat1.format(date);
        } else {
            String timeZoneOffset = TimeZone.getDefault().getID();
            timeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneOffset));
            return timeFormat.format(date);
        }
    }

    /**
     * Both calendars use the default zone, so a day boundary here means local midnight.
     */
    public static int daysBetween(Date date1, Date date2){
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1.getTime());
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2.getTime());
        return daysBetween(cal1, cal2);
    }

    /**
     * Edits the builder in place and continues the search after the inserted text, so a
     * replacement that contains the pattern, such as "a" to "aa", does not loop.
     */
    public static StringBuilder replaceAll(StringBuilder originString, String oldSymbols, String newSymbols) {
        if (oldSymbols.length() == 0) {
            return originString;
        }

        int fromIndex = 0;
        int indx = originString.indexOf(oldSymbols, fromIndex);
        int newLength = newSymbols.length();
        int length = oldSymbols.length();

        while (indx >= 0) {
            originString.replace(indx, indx + length, newSymbols);
            indx = originString.indexOf(oldSymbols, indx + newLength);
        }
        return originString;
    }

}
