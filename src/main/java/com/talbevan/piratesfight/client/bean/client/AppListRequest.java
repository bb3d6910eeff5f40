/*
 * Wraps ClientAppInfo entries under appList in an app-list-request document. The no-argument
 * constructor serves deserialization, and the other constructor sets the list directly.
 */
package com.talbevan.piratesfight.client.bean.client;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "app-list-request")
public class AppListRequest {

    /**
     * Optional, so a request built with the empty constructor serializes without an appList
     * element.
     */
    @ElementList(name = "appList", type = ClientAppInfo.class, required = false)
    private List<ClientAppInfo> clientAppInfoList;

    public AppListRequest() {
    }

    public List<ClientAppInfo> getClientAppInfoList() {
        return clientAppInfoList;
    }

    public void setClientAppInfoList(List<ClientAppInfo> clientAppInfoList) {
        this.clientAppInfoList = clientAppInfoList;
    }

    public AppListRequest(List<ClientAppInfo> clientAppInfoList) {
        this.clientAppInfoList = clientAppInfoList;
    }
}
