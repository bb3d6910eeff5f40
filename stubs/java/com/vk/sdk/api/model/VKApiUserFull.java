package com.vk.sdk.api.model;

/**
 * Stand-in for the VK SDK's VKApiUserFull (see com.vk.sdk.VKSdk): a VK user with whether one may
 * post on their wall.
 */
public class VKApiUserFull extends VKApiUser {

    public boolean can_post;
}
