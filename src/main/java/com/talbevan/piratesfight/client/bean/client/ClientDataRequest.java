/*
 * Selects which client data update is wanted through one required update-type element.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "client-data-request")
public class ClientDataRequest {

    /**
     * The field starts as UPDATE_ALL_WITHOUT_GO0DS, so a request built without calling the setter
     * still carries the required element.
     */
    @Element(name = "update-type", required = true)
    private ClientDataUpdateType clientDataUpdateType = ClientDataUpdateType.UPDATE_ALL_WITHOUT_GO0DS;

    public ClientDataUpdateType getClientDataUpdateType() {
        return clientDataUpdateType;
    }

    public void setClientDataUpdateType(ClientDataUpdateType clientDataUpdateType) {
        this.clientDataUpdateType = clientDataUpdateType;
    }
}
