package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's VKError (see VKSdk): a negative code for a failure of the request
 * itself, with the VK API's own error in apiError where VK answered with one.
 */
public class VKError {

    public static final int VK_REQUEST_HTTP_FAILED = -105;

    public int errorCode;
    public String errorMessage;
    public VKError apiError;
    public String captchaSid;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VKError (" + errorCode + "): " + errorMessage;
    }
}
