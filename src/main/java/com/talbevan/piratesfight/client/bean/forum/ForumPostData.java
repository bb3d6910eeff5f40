/*
 * Holds one forum post read from a forumPostData element of child elements, with author and
 * last-editor ForumUserData nested inside. Title, text and answer have setters and everything else
 * is read-only. Missing numeric or boolean elements read as 0 or false, and missing strings and
 * users read as null.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "forumPostData")
public class ForumPostData {

    @Element(name = "id", required = false)
    private long id;
    @Element(name = "key", required = false)
    private String key;
    @Element(name = "forumPartId", required = false)
    private long forumPartId;
    @Element(name = "title", required = false)
    private String title;
    @Element(name = "text", required = false)
    private String text;
    @Element(name = "answer", required = false)
    private String answer;
    /**
     * The date is a raw long; this class does no conversion, and an absent element gives 0.
     */
    @Element(name = "date", required = false)
    private long date;
    /**
     * Missing ban element reads as false, the same as an unbanned post.
     */
    @Element(name = "ban", required = false)
    private boolean ban;
    /**
     * Null when the post has no user element; check before dereferencing.
     */
    @Element(name = "user", required = false)
    private ForumUserData user;
    @Element(name = "lastModifyUser", required = false)
    private ForumUserData lastModifyUser;

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public long getForumPartId() {
        return forumPartId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getDate() {
        return date;
    }

    public boolean isBan() {
        return ban;
    }

    public ForumUserData getUser() {
        return user;
    }

    public ForumUserData getLastModifyUser() {
        return lastModifyUser;
    }
}
