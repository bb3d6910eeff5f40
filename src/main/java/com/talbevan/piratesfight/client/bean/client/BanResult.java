/*
 * Enumerates five ban outcomes, from OK through the generic ERROR.
 */
package com.talbevan.piratesfight.client.bean.client;

public enum BanResult {

    OK, MODERATOR_ACCESS_ERROR, BAN_REASON_EMPTY, USER_ALREADY_BAN, ERROR
}
