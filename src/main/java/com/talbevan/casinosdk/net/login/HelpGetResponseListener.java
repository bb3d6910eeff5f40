/*
 * Callback that receives a page id together with that page's help text.
 */
package com.talbevan.casinosdk.net.login;

import com.talbevan.casinosdk.net.ResponseListener;

public interface HelpGetResponseListener extends ResponseListener {

    void onReceiveHelp(int pageId, String helpText);
}
