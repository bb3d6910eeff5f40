/*
 * Single-method contract that hands a UsedAbilities bean to a receiver.
 */
package com.talbevan.ge.shoot;

import com.talbevan.tank.common.net.bean.game.shoot.UsedAbilities;

public interface AbilitySender {
    void useAbility(UsedAbilities uv);
}
