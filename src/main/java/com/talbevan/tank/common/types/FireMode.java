package com.talbevan.tank.common.types;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * результат можно проверить двумя методами
 * boolean a = damageAllies();
 * boolean b = intersectAllies();
 * сначала ищем первую пересечение ядер, если мы его не игнорируем, значит внутреняя комнда блокирует противника
 * TransparentAllies  попадаем если a нет и b нет
 * SolidAllies попадаем если a нет и b есть
 * FriendlyFire попадаем если a есть и b есть
 */
@Protocol(version = ProtocolVersion.START)
public enum FireMode {
    /**
     * Arguments are (intersectAllies, damageAllies), the reverse of the class comment's a/b
     * naming; here FRIENDLY_FIRE both blocks on and damages allies.
     */
    TRANSPARENT_ALLIES(false, false),
    SOLID_ALLIES(true, false),
    FRIENDLY_FIRE(true, true);

    private final boolean intersectAllies;
    private final boolean damageAllies;

    FireMode(boolean intersectAllies, boolean damageAllies) {
        this.intersectAllies = intersectAllies;
        this.damageAllies = damageAllies;
    }
    /*получит ли повреждение корабль головной из союзников*/
    public boolean damageAllies() {
        return damageAllies;
    }
    /*ядро долетает ли только до головных кораблей*/
    public boolean intersectAllies() {
        return intersectAllies;
    }
}
