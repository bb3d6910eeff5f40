package com.vk.sdk.api;

import java.util.HashMap;

/**
 * Stand-in for the VK SDK's VKParameters (see VKSdk): a request's parameters by name.
 */
public class VKParameters extends HashMap<String, Object> {

    /**
     * Takes names and values in turn.
     */
    public static VKParameters from(Object... args) {
        VKParameters params = new VKParameters();
        for (int i = 0; i + 1 < args.length; i += 2) {
            params.put(String.valueOf(args[i]), args[i + 1]);
        }
        return params;
    }
}
