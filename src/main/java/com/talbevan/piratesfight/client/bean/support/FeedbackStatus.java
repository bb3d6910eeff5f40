/*
 * Two-value status; valueOf(int) picks by ordinal, so 0 is SUCCESS and 1 is ERROR.
 */
package com.talbevan.piratesfight.client.bean.support;

public enum FeedbackStatus {
    SUCCESS, ERROR;

    public static FeedbackStatus valueOf(int feedbackStatus) {
        return values()[feedbackStatus];
    }
}
