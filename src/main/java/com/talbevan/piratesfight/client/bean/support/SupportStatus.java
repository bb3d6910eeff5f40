package com.talbevan.piratesfight.client.bean.support;

/**
 * valueOf(int) picks by ordinal: 0 is SUCCESS and 1 is ONE_QUESTION_LIMIT.
 */
public enum SupportStatus {
    SUCCESS, ONE_QUESTION_LIMIT;

    public static SupportStatus valueOf(int supportStatus) {
        return values()[supportStatus];
    }
}
