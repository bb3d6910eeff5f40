/*
 * The two outcomes a WebIgnoreExceptFriendsResponse can report as its status.
 */
package com.talbevan.tank.common.net.bean.client.ignore;

public enum WebIgnoreExceptFriendsStatus {
    OK,
    ERROR
}
