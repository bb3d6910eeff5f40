/*
 * Reads rating-unit elements through getters only. RatingItem is a plain mutable holder with no
 * Simple XML annotations, which callers fill through setters to show a row. Converting a
 * RatingUnit into a RatingItem is left to the caller. The number field is a String there while
 * position is an int here, so the caller decides how the place is formatted. The me flag exists
 * only on RatingItem.
 */
package com.talbevan.piratesfight.client.bean.friends;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One place of the experience rating as the server sends it. RatingItem is its row in the list.
 */
@Root(name = "rating-unit")
public class RatingUnit {

    /**
     * Reads as 0 when the position attribute is absent.
     */
    @Attribute(name = "position", required = false)
    private int position;
    @Attribute(name = "clientID", required = false)
    private long clientID;
    @Attribute(name = "login", required = false)
    private String login;
    @Attribute(name = "clanTag", required = false)
    private String clanTag;

    public int getPosition() {
        return position;
    }

    public long getClientID() {
        return clientID;
    }

    public String getLogin() {
        return login;
    }

    public String getClanTag() {
        return clanTag;
    }

    /**
     * One row of the rating list.
     */
    public static class RatingItem {
        /**
         * A String, unlike the int position in RatingUnit, so the displayed place can be any text
         * the caller builds.
         */
        private String number;
        private long clientID;
        private String login;
        private String clanTag;
        /**
         * Exists only on the row; nothing read from the XML sets it, so the caller must mark the
         * current player's row.
         */
        private boolean me;

        public String getNumber() {
            return number;
        }

        public long getClientID() {
            return clientID;
        }

        public String getLogin() {
            return login;
        }

        public String getClanTag() {
            return clanTag;
        }

        public boolean isMe() {
            return me;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setClientID(long clientID) {
            this.clientID = clientID;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setClanTag(String clanTag) {
            this.clanTag = clanTag;
        }

        public void setMe(boolean me) {
            this.me = me;
        }
    }
}
