package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's VKResponse (see VKSdk): the answer's parsed model.
 */
public class VKResponse {

    public Object parsedModel;
}
