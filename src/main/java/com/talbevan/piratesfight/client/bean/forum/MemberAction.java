/*
 * Declares one member action constant, WRITE_POST.
 */
package com.talbevan.piratesfight.client.bean.forum;

public enum MemberAction {
    WRITE_POST
}
