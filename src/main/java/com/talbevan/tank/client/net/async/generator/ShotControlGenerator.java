/*
 * Packs the tank's firing state into one ShotControlDTO_V49. Cannon 0's shot count, aim point and
 * selected ammo subtype go in the top-level fields, and each further turret adds a CannonData
 * entry with its shot count and subtype. The DTO is bound without an index under protocol V_28.
 */
package com.talbevan.tank.client.net.async.generator;

import com.talbevan.tank.client.ge.ClientTank;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.CannonData;
import com.talbevan.tank.common.net.bean.game.ShotControlDTO_V49;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

import java.util.ArrayList;

public class ShotControlGenerator extends AbstractMessageGenerator {
    private ClientTank tank;

    public ShotControlGenerator(ClientTank tank) {
        this.tank = tank;
    }

    @Override
    protected void generateMessages(Long time, int currentStep, int confirmationPacketIndex, boolean isReliable) {
        ShotControlDTO_V49 dto = new ShotControlDTO_V49();
        dto.setShotId(tank.getCannon(0).getClientShotCount());
        // In total free camera mode the target position is sent as null instead of cannon 0's
        // target point.
        if (tank.getCameraSight().isTotalFreeCam()) {
            dto.setTargetPosition(null);
        } else {
            dto.setTargetPosition(tank.getCannon(0).getTargetPoint(new Vector3d()));
        }
        dto.setAmmoSubtype((short) tank.getCannon(0).getAmmoManager().getSelected().getSubType());
        // The list is set only when there are two or more turrets, so a single-turret tank leaves
        // cannonData unset. The loop starts at 1 because cannon 0 is already in the top-level
        // fields; with 3 turrets it adds entries for cannons 1 and 2, in that order.
        if(tank.getCommon().getTurrets().length > 1) {
            ArrayList<Object> list = new ArrayList<>();
            for (int j = 1; j < tank.getCommon().getTurrets().length; j++) {
                list.add(
                        new CannonData(tank.getCannon(j).getClientShotCount(), (short) tank.getCannon(j).getAmmoManager().getSelected().getSubType())
                );
            }
            dto.setCannonData(list);
        }
        bind.bind(null, dto);
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_28;
    }

    @Override
    public String getGroupName() {
        return ShotControlGenerator.class.getName();
    }
}
