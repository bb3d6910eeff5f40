package org.onepf.oms.appstore.googleUtils;

/**
 * Stand-in for OpenIAB's IabException (not served by any registry).
 */
public class IabException extends Exception {

    public IabException(String message) {
        super(message);
    }
}
