/*
 * XML bean that Simple XML maps to an available-bank-request element holding one boolean attribute
 * about Google Play services availability.
 */
package com.talbevan.piratesfight.client.bean.bank;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "available-bank-request")
public class AvailableBankRequest {
    /**
     * Required, so reading XML that lacks isgpsa fails.
     */
    @Attribute(name = "isgpsa", required = true)
    private boolean isGooglePlayServicesAvailable;

    public boolean isGooglePlayServicesAvailable() {
        return isGooglePlayServicesAvailable;
    }

    public void setGooglePlayServicesAvailable(boolean googlePlayServicesAvailable) {
        isGooglePlayServicesAvailable = googlePlayServicesAvailable;
    }
}
