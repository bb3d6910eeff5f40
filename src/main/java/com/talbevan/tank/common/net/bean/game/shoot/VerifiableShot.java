/*
 * Exposes the identifiers and time of a shot, each boxed and so nullable.
 */
package com.talbevan.tank.common.net.bean.game.shoot;

public interface VerifiableShot {
    Integer getCannonId();

    Integer getShotId();

    Long getShotTime();

    Integer getVolleyId();
}
