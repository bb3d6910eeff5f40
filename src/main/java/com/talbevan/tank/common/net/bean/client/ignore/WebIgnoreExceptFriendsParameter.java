/*
 * Selects which of three settings a request's flag applies to.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

public enum WebIgnoreExceptFriendsParameter {
    INVITE_TO_FLEET,
    INVITE_TO_CLAN,
    MESSAGES
}
