/*
 * Callback that receives a page id and its text after a helper exchange.
 */
package com.talbevan.casinosdk.net.helper;

import com.talbevan.casinosdk.net.ResponseListener;

public interface HelperResponseListener extends ResponseListener {

    void onHelperResponse(int pageId, String text);
}
