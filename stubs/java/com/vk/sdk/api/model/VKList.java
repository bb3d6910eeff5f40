package com.vk.sdk.api.model;

import java.util.ArrayList;

/**
 * Stand-in for the VK SDK's VKList (see com.vk.sdk.VKSdk): a list of VK models.
 */
public class VKList<T> extends ArrayList<T> {
}
