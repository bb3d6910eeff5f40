/*
 * Outcome of SupportThemeMessageSaveTask: onSuccess when the reply boolean is true and onFailure
 * otherwise.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SupportThemeMessageSaveResponseListener extends ResponseListener {
    void onSuccess();

    void onFailure();
}
