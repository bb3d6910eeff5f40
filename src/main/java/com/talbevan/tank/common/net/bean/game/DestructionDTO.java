/*
 * Stepped record of a named destruction, with a Vector3d contact point and a one-byte step offset.
 * It implements SteppedData and is tagged with protocol version V_5.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.bean.game.physics.Vector3d;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_5)
public class DestructionDTO implements SteppedData {
    private Vector3d contact;
    /**
     * May be null; toString then prints name='null' with the quotes around the word null.
     */
    private String name;
    private byte stepOffset;

    public Vector3d getContact() {
        return contact;
    }

    public String getName() {
        return name;
    }

    @Override
    public byte getStepOffset() {
        return stepOffset;
    }

    public void setContact(Vector3d contact) {
        this.contact = contact;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStepOffset(byte stepOffset) {
        this.stepOffset = stepOffset;
    }

    /**
     * Fixed at 0 regardless of name or contact, so every DestructionDTO reports the same cluster.
     */
    @Override
    public byte visibilityCluster() {
        return 0;
    }

	@Override
	public String toString() {
		return "DestructionDTO{" +
				"stepOffset=" + stepOffset +
				", name='" + name + '\'' +
				", contact=" + contact +
				'}';
	}

}
