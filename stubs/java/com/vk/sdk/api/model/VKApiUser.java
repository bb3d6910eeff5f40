package com.vk.sdk.api.model;

/**
 * Stand-in for the VK SDK's VKApiUser (see com.vk.sdk.VKSdk): a VK user.
 */
public class VKApiUser {

    public int id;
    public String first_name;
    public String last_name;
    public String photo_100;

    public int getId() {
        return id;
    }
}
