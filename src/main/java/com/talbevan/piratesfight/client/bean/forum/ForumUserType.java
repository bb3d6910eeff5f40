/*
 * Forum user roles; getForumValue maps ADMIN to ADM, MD to MD, and everything else to MEM.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum ForumUserType {

	ADMIN, MD, MEMBER;

	public String getForumValue() {
		if (this == ADMIN) {
			return "ADM";
		} else if (this == MD) {
			return "MD";
		} else {
			return "MEM";
		}
	}
}
