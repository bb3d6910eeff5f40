/*
 * The two award categories; CommonAwardItem always uses COMMON.
 */
package com.talbevan.tank.common.net.bean.award;

public enum AwardType {
    BATTLE, COMMON
}
