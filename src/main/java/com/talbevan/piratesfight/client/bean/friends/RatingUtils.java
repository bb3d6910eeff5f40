/*
 * Keeps the client's rating data in static fields: the current RatingType, a client id, a flag for
 * being inside the clan rating, and one list per rating kind. General and friend ratings use
 * RatingUnit, clan and clan member ratings use ClanRatingUnit, and award ratings use
 * AwardRatingUnit. Each setter stores the given list reference as is, so the holder and the caller
 * share one list. Every field starts null, and the flag false, until its setter runs, so readers
 * must allow for that.
 */
package com.talbevan.piratesfight.client.bean.friends;

import com.talbevan.tank.common.net.bean.award.AwardRatingUnit;
import com.talbevan.tank.common.net.bean.clan.ClanRatingUnit;

import java.util.List;

public class RatingUtils {

    /**
     * Current awardRatingUnit my position.
     */
    private static List<AwardRatingUnit> ratingsAwardMyPosition;

    /** Current rating type. */
    private static RatingType currentRatingType;

    /**
     * Rating awardRatingUnit top 10.
     */
    private static List<AwardRatingUnit> ratingsAwardTop10;

    /**
     * Ratings friend.
     */
    private static List<RatingUnit> ratingsFriends;

    /**
     * Current ratingUnit my position.
     */
    private static List<RatingUnit> ratingsMyPosition;

    /**
     * Rating clan member current position.
     */
    private static List<ClanRatingUnit> clanMemberRatingsMyPosition;

    /**
     * Ratings top 10.
     */
    private static List<RatingUnit> ratingsTop10;

    /**
     * Clan ratings current position.
     */
    private static List<ClanRatingUnit> clanRatingsMyPosition;

    /**
     * Clan ratings.
     */
    private static List<ClanRatingUnit> clanRatings;

    /**
     * Rating clan member.
     */
    private static List<ClanRatingUnit> clanMemberRatings;

    /**
     * Is enter in clan rating.
     */
    private static boolean isInClanRating;

    /**
     * Declared as a boxed Long, so it is null until setClientID is called; unboxing it before then
     * throws NullPointerException.
     */
    private static Long clientID;

    public static List<ClanRatingUnit> getClanMemberRatings() {
        return clanMemberRatings;
    }

    public static List<ClanRatingUnit> getClanMemberRatingsMyPosition() {
        return clanMemberRatingsMyPosition;
    }

    public static List<ClanRatingUnit> getClanRatings() {
        return clanRatings;
    }

    public static List<ClanRatingUnit> getClanRatingsMyPosition() {
        return clanRatingsMyPosition;
    }

    public static Long getClientID() {
        return clientID;
    }

    /**
     * Returns whatever type was last stored; nothing in this class keeps it in step with which
     * lists are filled.
     */
    public static RatingType getCurrentRatingType() {
        return currentRatingType;
    }

    public static List<AwardRatingUnit> getRatingsAwardMyPosition() {
        return ratingsAwardMyPosition;
    }

    public static List<AwardRatingUnit> getRatingsAwardTop10() {
        return ratingsAwardTop10;
    }

    public static List<RatingUnit> getRatingsFriends() {
        return ratingsFriends;
    }

    public static List<RatingUnit> getRatingsMyPosition() {
        return ratingsMyPosition;
    }

    public static List<RatingUnit> getRatingsTop10() {
        return ratingsTop10;
    }

    /**
     * Returns false until setIsInClanRating(true) is called, because a static boolean starts as
     * false.
     */
    public static boolean isInClanRating() {
        return isInClanRating;
    }

    /**
     * Replaces the stored reference, and passing null clears it; the other list setters behave the
     * same way.
     */
    public static void setClanMemberRatings(List<ClanRatingUnit> list) {
        clanMemberRatings = list;
    }

    public static void setClanMemberRatingsMyPosition(List<ClanRatingUnit> list) {
        clanMemberRatingsMyPosition = list;
    }

    public static void setClanRatings(List<ClanRatingUnit> list) {
        clanRatings = list;
    }

    public static void setClanRatingsMyPosition(List<ClanRatingUnit> list) {
        clanRatingsMyPosition = list;
    }

    public static void setClientID(Long clientID) {
        RatingUtils.clientID = clientID;
    }

    public static void setCurrentRatingType(RatingType currentRatingType) {
        RatingUtils.currentRatingType = currentRatingType;
    }

    public static void setIsInClanRating(boolean isInClanRating) {
        RatingUtils.isInClanRating = isInClanRating;
    }

    /**
     * The award lists hold AwardRatingUnit, not RatingUnit, so they cannot be swapped with the
     * general rating lists.
     */
    public static void setRatingsAwardMyPosition(List<AwardRatingUnit> list) {
        ratingsAwardMyPosition = list;
    }

    public static void setRatingsAwardTop10(List<AwardRatingUnit> list) {
        ratingsAwardTop10 = list;
    }

    public static void setRatingsFriends(List<RatingUnit> ratingsFriends) {
        RatingUtils.ratingsFriends = ratingsFriends;
    }

    public static void setRatingsMyPosition(List<RatingUnit> list) {
        ratingsMyPosition = list;
    }

    public static void setRatingsTop10(List<RatingUnit> ratingsTop10) {
        RatingUtils.ratingsTop10 = ratingsTop10;
    }
}
