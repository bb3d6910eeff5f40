/*
 * Keeps one SupportResponse in a static field shared process-wide; it stays null until
 * setSupportResponse is first called.
 */
package com.talbevan.piratesfight.client.bean.support;

public class SupportUtils {
    private static SupportResponse supportResponse;

    public static SupportResponse getSupportResponse() {
        return supportResponse;
    }

    public static void setSupportResponse(SupportResponse supportResponse) {
        SupportUtils.supportResponse = supportResponse;
    }
}
