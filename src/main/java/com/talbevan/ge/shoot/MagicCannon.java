/*
 * VisibleCannon fixed to CannonType.MAGIC; HitDetector tests its shells by planar distance against
 * targets.
 */
package com.talbevan.ge.shoot;

import com.talbevan.ge.gobj.ArmedMovingObject;
import com.talbevan.tank.common.net.bean.game.CannonType;

public class MagicCannon extends VisibleCannon {

    public MagicCannon(int id, ArmedMovingObject shooter) {
        super(id, shooter, CannonType.MAGIC, true);
    }

}
