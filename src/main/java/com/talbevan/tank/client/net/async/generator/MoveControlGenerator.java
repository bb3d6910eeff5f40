/*
 * Each time the sender asks for messages, samples the Mover's current mode and move vector and
 * binds them as one MoveControlDTO. It declares protocol V_34 and uses its own class name as the
 * group.
 */
package com.talbevan.tank.client.net.async.generator;

import com.talbevan.tank.client.gui.MovableUI.Mover;
import com.talbevan.tank.common.net.async.generator.AbstractMessageGenerator;
import com.talbevan.tank.common.net.bean.game.MoveControlDTO;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

public class MoveControlGenerator extends AbstractMessageGenerator {
    private Mover mover;

    public MoveControlGenerator(Mover mover) {
        this.mover = mover;
    }

    @Override
    protected void generateMessages(Long time, int start, int count, boolean urgick) {
        MoveControlDTO dto = new MoveControlDTO();
        dto.setMode(mover.getMode());
        dto.setMoveX(mover.getMoveVector().getX());
        dto.setMoveY(mover.getMoveVector().getY());
        // Passes start as a third bind argument, which the ping and shot generators omit; time,
        // count and urgick are not used.
        bind.bind(null, dto, start);
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return ProtocolVersion.V_34;
    }

    @Override
    public String getGroupName() {
        return MoveControlGenerator.class.getName();
    }
}
