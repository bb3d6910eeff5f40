/*
 * Lists the nine rating views; the trailing comma after the last constant is legal Java.
 */
package com.talbevan.piratesfight.client.bean.friends;

public enum RatingType {
    RATING_TOP10,
    RATING_MY_POSITION,
    RATING_FRIENDS,
    RATING_CLAN_TOP10,
    RATING_CLAN_MY,
    RATING_CLAN_MEMBER_TOP10,
    RATING_CLAN_MEMBER_MY,
    RATING_AWARD_TOP10,
    RATING_AWARD_MY,
}
