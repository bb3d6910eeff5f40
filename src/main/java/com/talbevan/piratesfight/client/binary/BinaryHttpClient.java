/*
 * BinaryClient that sends each request over WebClient as an HTTP call and also receives its
 * replies as the WebListener. Responses go to the listener registered for their exact runtime
 * class. Errors become NPError objects with a numeric code and are given to every registered error
 * listener. There is no connection to keep open, so start and stop do nothing.
 */
package com.talbevan.piratesfight.client.binary;

import com.obvovia.np.client.Request;
import com.obvovia.np.client.ResponseListener;
import com.obvovia.np.client.listener.NPError;
import com.obvovia.np.client.listener.NPErrorListener;
import com.obvovia.serialize.ParserInitializeException;
import com.talbevan.piratesfight.client.WebClient;
import com.talbevan.piratesfight.client.WebListener;
import com.talbevan.piratesfight.client.WebRequest;
import com.talbevan.piratesfight.client.bean.ErrorResponse;
import com.talbevan.tank.common.net.bean.game.TankGameResponse;
import com.talbevan.tank.common.types.ClientType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryHttpClient implements BinaryClient, WebListener {

    private WebClient webClient;

    /**
     * Keyed by response class; registering a second listener for the same class replaces the
     * first.
     */
    private Map<Class, ResponseListener> responseListeners = new HashMap<Class, ResponseListener>();
    private List<NPErrorListener> errorListeners = new ArrayList<NPErrorListener>();


    public BinaryHttpClient(WebClient webClient) {
        this.webClient = webClient;
    }

    public void startClient() {

    }

    public void stopClient() {

    }

    /**
     * Each call makes a new WebRequest with this object as its listener, so the reply comes back
     * through onResponse or onError below.
     */
    public void sendRequest(Request request) {

        // Sends the request's value to the fixed "/servlet/game" path and expects a
        // TankGameResponse back.
        WebRequest webRequest = new WebRequest("/servlet/game", request.getValue(), TankGameResponse.class, this);
        webClient.request(webRequest);
    }

    public void addListener(Class c, ResponseListener listener) throws ParserInitializeException {
        responseListeners.put(c, listener);
    }

    public void addErrorListener(NPErrorListener errorListener) {
        errorListeners.add(errorListener);
    }

    public ClientType getType() {
        return ClientType.HTTP;
    }

    public void onResponse(Object value) {
        // The lookup uses the exact runtime class, so a subclass of a registered class finds no
        // listener, and its response is dropped without notice.
        ResponseListener responseListener = responseListeners.get(value.getClass());
        if (responseListener != null) {
            responseListener.onResponse(value);
        }
    }

    public void onError(ErrorResponse errorResponse) {
        int code;
        // Maps the web error to a code: CONNECTION_REFUSED or NO_SESSION gives 1, and any other
        // type gives -42. For example, a NO_SESSION error reaches listeners as NPError(1,
        // message).
        switch (errorResponse.getErrorType()) {
            case CONNECTION_REFUSED:
            case NO_SESSION:
                code = 1;
                break;
            default:
                code = -42;
        }
        // Each error listener gets its own NPError object; the list size is read once, before the
        // loop starts.
        for (int i=0, errorListenersLength = errorListeners.size(); i < errorListenersLength; i++) {
            NPErrorListener e = errorListeners.get(i);
            e.onError(new NPError(code, errorResponse.getMessage()));
        }
    }
}
