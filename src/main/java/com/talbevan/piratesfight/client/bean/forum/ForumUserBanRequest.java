/*
 * Has no fields, so it serializes as an empty forumUserBanRequest element.
 */
package com.talbevan.piratesfight.client.bean.forum;

import org.simpleframework.xml.Root;

@Root(name = "forumUserBanRequest")
public class ForumUserBanRequest {

}
