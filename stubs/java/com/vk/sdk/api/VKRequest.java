package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's VKRequest (see VKSdk). VK's servers are not reachable here, so every
 * request ends at once in a network error with no API error.
 */
public class VKRequest {

    private String methodName;
    private VKParameters params;

    public VKRequest(String methodName, VKParameters params) {
        this.methodName = methodName;
        this.params = params;
    }

    /**
     * onError runs before this returns, on the calling thread, and the parameters are never sent;
     * the SDK's own request runs in the background and answers later.
     */
    public void executeWithListener(VKRequestListener listener) {
        VKError error = new VKError(VKError.VK_REQUEST_HTTP_FAILED);
        error.errorMessage = "VK is not reachable: " + methodName;
        listener.onError(error);
    }

    public static abstract class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
