package org.onepf.oms.appstore.googleUtils;

/**
 * Stand-in for OpenIAB's IabResult (not served by any registry): a response code, 0 meaning
 * success, and a message.
 */
public class IabResult {

    private int response;
    private String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The message is kept as given, where the IabResult that OpenIAB takes from Google's
        // billing sample adds the response's description to it.
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
