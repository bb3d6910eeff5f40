/*
 * Receives the open and closed theme counts and a single list that holds the open theme ids
 * followed by the closed ones.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.net.ResponseListener;

import java.util.List;

public interface SupportThemesResponseListener extends ResponseListener {
    void onResponseSupportThemes(int openCount, int closedCount, List<Integer> themesIdList);
}
