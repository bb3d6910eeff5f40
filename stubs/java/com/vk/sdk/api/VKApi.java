package com.vk.sdk.api;

/**
 * Stand-in for the VK SDK's VKApi (see VKSdk): builds requests for the VK API methods called.
 */
public class VKApi {

    public static Friends friends() {
        return new Friends();
    }

    public static Wall wall() {
        return new Wall();
    }

    public static class Friends {

        public VKRequest get(VKParameters params) {
            return new VKRequest("friends.get", params);
        }
    }

    public static class Wall {

        public VKRequest post(VKParameters params) {
            return new VKRequest("wall.post", params);
        }
    }
}
