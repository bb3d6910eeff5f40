/*
 * Receives the single SupportTheme that SupportThemeGetTask builds from the reply.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SupportThemeGetResponseListener extends ResponseListener {
    void onResponseTheme(SupportTheme supportTheme);
}
