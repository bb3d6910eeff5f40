/*
 * Runs a helper-page exchange on a connection, driven by the chosen actions and an optional data
 * map. process works through fixed steps in order: enter, request the page, send the data map,
 * then exit. Each step runs only if its action is present; the data step runs whenever the map is
 * non-null. The listener can therefore be called twice, once for each page reply.
 */
package com.talbevan.casinosdk.net.helper;

import com.talbevan.casinosdk.Connection;
import com.talbevan.casinosdk.net.ServerRequestTask;

import java.io.IOException;
import java.util.Map;

public class HelperTask extends ServerRequestTask<HelperResponseListener> {
    private int pageId;
    private Action[] actions;
    private Map<Byte, String> dataMap;

    public HelperTask(HelperResponseListener responseListener, int pageId, Map<Byte, String> dataMap, Action... actions) {
        super(responseListener);
        this.pageId = pageId;
        this.actions = actions;
        this.dataMap = dataMap;
        // The check runs after the fields are set. An empty varargs list throws here, and an
        // explicit null array fails with NullPointerException on the length read.
        if (actions.length == 0) {
            throw new IllegalArgumentException("Actions can't be empty");
        }
    }

    public HelperTask(HelperResponseListener responseListener, int pageId) {
        this(responseListener, pageId, null, Action.GET_PAGE);
    }

    @Override
    public void process(Connection connection) throws IOException {
        if (containsAction(Action.ENTER)) {
            connection.write((byte) 0x1E);
            connection.flush();
        }

        if (containsAction(Action.GET_PAGE)) {
            connection.write((byte) 0x1A);
            connection.writeInt2(pageId);
            connection.flush();

            // This local shadows the field. The listener gets the page id the server returns,
            // while the field keeps the requested id for the data step.
            int pageId = connection.readInt2();
            String theme = connection.readString();
            responseListener.onHelperResponse(pageId, theme);
        }


        if (dataMap != null) {
            connection.write((byte) 0x1B);
            connection.writeInt2(pageId);
            // The count is cast to a byte, so a map of 300 entries is sent as 44.
            connection.write((byte) dataMap.size());
            for (Map.Entry<Byte, String> entry : dataMap.entrySet()) {
                connection.write(entry.getKey());
                // Values are turned into bytes with the platform default charset, and keys go out
                // in the map's own iteration order.
                connection.writeRSA(entry.getValue().getBytes());
            }
            connection.flush();

            int pageId = connection.readInt2();
            String theme = connection.readString();
            responseListener.onHelperResponse(pageId, theme);

        }


        if (containsAction(Action.EXIT)) {
            connection.write((byte) 0x16);
            connection.flush();
        }
    }

    private boolean containsAction(Action act) {
        for (int i = 0; i < actions.length; i++) {
            if (act == actions[i])
                return true;
        }
        return false;
    }

    public enum Action {
        ENTER,
        GET_PAGE,
        SUBMIT,
        EXIT;
    }
}
