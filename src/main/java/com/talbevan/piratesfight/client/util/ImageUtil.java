/*
 * Builds image paths from a numeric id by cutting its decimal digits into two-character folders,
 * followed by a file name made of the id and a size suffix.
 */
package com.talbevan.piratesfight.client.util;

public class ImageUtil {
    /**
     * For example id 12345 gives "/avatar/12/34/5/12345_b.jpeg": the pairs 12 and 34 each get a
     * slash, and the odd trailing digit 5 gets one added after the loop.
     */
    public static String generateBigImageFolder(long id) {
        StringBuilder folder = new StringBuilder();
        folder.append("/avatar");
        folder.append("/");
        String strId = String.valueOf(id);
        for (int i = 0; i < strId.length(); i++) {
            folder.append(strId.charAt(i));
            if ((i + 1) % 2 == 0) {
                folder.append('/');
            }
        }
        if (strId.length() % 2 != 0) {
            folder.append('/');
        }
        folder.append(String.valueOf(id));
        folder.append("_b.jpeg");
        return folder.toString();
    }

    /**
     * The same layout without the "/avatar/" prefix; for example 1234 gives "12/34/1234_s.jpeg",
     * and since the length is even no extra slash is added.
     */
    public static String generateSmallImageFolder(long id) {
        StringBuilder folder = new StringBuilder();
        String strId = String.valueOf(id);
        for (int i = 0; i < strId.length(); i++) {
            folder.append(strId.charAt(i));
            if ((i + 1) % 2 == 0) {
                folder.append('/');
            }
        }
        if (strId.length() % 2 != 0) {
            folder.append('/');
        }
        folder.append(String.valueOf(id));
        folder.append("_s.jpeg");
        return folder.toString();
    }
}
