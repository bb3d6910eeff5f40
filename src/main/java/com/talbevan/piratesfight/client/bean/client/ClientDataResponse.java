/*
 * Wraps the client data in a client-data-response element for Simple XML. Its only content is a
 * ClientData child.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The reply of /service/client-data; the web client reads it with the client-data SAX handler.
 */
@Root(name = "client-data-response")
public class ClientDataResponse {

    /**
     * An optional child element; if client-data is missing from the reply, getClientData returns
     * null.
     */
    @Element(name = "client-data", required = false)
    private ClientData clientData;

    public ClientData getClientData() {
        return clientData;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }
}
