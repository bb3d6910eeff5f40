/*
 * Result callbacks of SupportThemeCreateTask: onSuccessful for a reply byte of 1 and onFail for
 * any other value.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.net.ResponseListener;

public interface SupportThemeCreateResponseListener extends ResponseListener {
    void onSuccessful();

    void onFail();
}
