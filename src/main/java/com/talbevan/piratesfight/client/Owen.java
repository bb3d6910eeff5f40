/*
 * Keeps one session id and puts it into the shared HttpClient's cookie store as a JSESSIONID
 * cookie for the host of a requested URL. setSessionId replaces the id and wipes the cookie store
 * when the id changes. refresh adds the cookie for a URL's host. The three methods that change
 * state are synchronized on the instance.
 */
package com.talbevan.piratesfight.client;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import java.util.HashSet;
import java.util.Set;

public class Owen
{
    private Set<String> cookHosts = new HashSet();
    private DefaultHttpClient httpClient;
    private String sessionId;
    
    public Owen(DefaultHttpClient httpClient)
    {
        this.httpClient = httpClient;
    }
    
    public synchronized void clear()
    {
        sessionId = null;
        cookHosts.clear();
        httpClient.getCookieStore().clear();
    }
    
    public String getHost(String url)
    {
        String host = url;
        if (host.contains("://"))
        {
            int index = host.indexOf("://");
            host = host.substring(index + 3);
        }
        if (host.contains(":"))
        {
            int index = host.lastIndexOf(":");
            host = host.substring(0, index);
        }
        if (host.contains("/"))
        {
            int index = host.indexOf("/");
            host = host.substring(0, index);
        }
        return host;
    }
    
    public String getSessionId()
    {
        return sessionId;
    }
    
    public synchronized void refresh(String url)
    {
        // Without a session id, no cookie is added.
        if ((sessionId != null))
        {
            String host = getHost(url);
            if (!cookHosts.contains(host))
            {
                
                BasicClientCookie cookie = new BasicClientCookie("JSESSIONID", sessionId);
                cookie.setDomain(host);
                cookie.setPath("/");
                cookie.setSecure(false);
                httpClient.getCookieStore().addCookie(cookie);
            }
        }
    }
    
    public synchronized void setSessionId(String sessionId)
    {
        // A null id is ignored and the same id keeps the existing cookies; a new id clears every
        // cookie before it is stored.
        if (sessionId == null) return;
        if ((this.sessionId != null) && (this.sessionId.equals(sessionId))) return;
        clear();
        this.sessionId = sessionId;
    }
    
}
