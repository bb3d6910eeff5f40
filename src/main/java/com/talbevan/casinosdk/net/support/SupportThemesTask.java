/*
 * Collects support theme ids with two requests sent one after the other on one connection: code 51
 * when closed is false, then code 53 when it is true. Both calls append to the same list, and the
 * returned counts show where the first group of ids ends.
 */
package com.talbevan.casinosdk.net.support;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SupportThemesTask extends ServerRequestTask<SupportThemesResponseListener> {
    public SupportThemesTask(SupportThemesResponseListener responseListener) {
        super(responseListener);
    }

    @Override
    public void process(Connection connection) throws IOException {
        List<Integer> themesIdList = new ArrayList<Integer>();
        int openCount = requestThemesIdList(connection, false, themesIdList);
        // This must run after the first request, because its ids are appended after the first
        // group. For example, 2 open and 3 closed themes give a list of 5, where indexes 0 and 1
        // are open.
        int closedCount = requestThemesIdList(connection, true, themesIdList);

        responseListener.onResponseSupportThemes(openCount, closedCount, themesIdList);
    }

    private int requestThemesIdList(Connection connection, boolean closed, List<Integer> themesIdList) throws IOException {
        connection.write((byte) 50);
        connection.write(closed
                ? (byte) 53
                : (byte) 51);

        connection.flush();

        // The count is read via readInt4 and returned, so the caller can split the shared list.
        int themesCount = connection.readInt4();
        for (int i = 0; i < themesCount; i++) {
            themesIdList.add(connection.readInt4());
        }

        return themesCount;
    }
}
