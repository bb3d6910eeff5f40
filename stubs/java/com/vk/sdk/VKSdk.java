package com.vk.sdk;

/**
 * Stand-in for the VK SDK's VKSdk (the SDK's served versions have no authorize and keep the
 * captcha dialog's members private). VK's sign-in is not reachable here, so authorizing does
 * nothing and the user stays signed out.
 */
public class VKSdk {

    /**
     * The scope is ignored and no sign-in screen opens, where the SDK's own authorize starts VK's
     * sign-in with that scope.
     */
    public static void authorize(String... scope) {
    }
}
