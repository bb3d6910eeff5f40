/*
 * Maps a forumUserBanResponse element but carries no fields.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Root;

@Root(name = "forumUserBanResponse")
public class ForumUserBanResponse {

}
