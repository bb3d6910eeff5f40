/*
 * Receives the messages of one support theme in the order that SupportThemeMessagesGetTask read
 * them from the reply.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.net.ResponseListener;

import java.util.List;

public interface SupportThemeMessagesGetResponseListener extends ResponseListener {
    void onResponseSupportThemeMessages(List<SupportThemeMessage> supportThemeMessages);
}
