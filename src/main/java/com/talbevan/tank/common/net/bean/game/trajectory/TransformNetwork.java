/*
 * Carries a position and an orientation for network transfer: three raw floats for position and
 * one int that packs three Euler angles. The @Member ids and types tag each field for
 * serialization under the START protocol version. encodeAngles quantizes three radian angles into
 * the packed int, and decode unpacks that int back into angles on a Quaternion the caller
 * supplies. Both methods must use the same bit layout: bits 0–9 for x, 10–20 for y and 21–31 for
 * z.
 */
package com.talbevan.tank.common.net.bean.game.trajectory;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;
import com.talbevan.tank.common.physics.Geom;

@Entity
@Protocol(version = ProtocolVersion.START)
public class TransformNetwork {

    /**
     * Position keeps full float precision, while only the rotation is compressed.
     */
    @Member(id=1, type=float.class)
     public float posX;

    @Member(id=2, type=float.class)
    public float posY;

    @Member(id=3, type=float.class)
    public float posZ;

    // packed euler angles: 10 bits for x, 11 bits each for y and z
    @Member(id=4, type=int.class)
    public int angle;

    public Quaternion decode(Quaternion q){
        int a = angle;
        // Each field is shifted down and masked to its own width, so x ranges over 0..1023 and y
        // and z over 0..2047.
        int x = a & ((1 << 10) - 1);
        int y = a >> 10 & ((1 << 11) - 1);
        int z = a >> 21 & ((1 << 11) - 1);
        // Each step count is divided by its field maximum and multiplied by 2π, so a stored x of
        // 1023 gives 2π and 0 gives 0. The step size is 2π/1023 ≈ 0.0061 rad for x and 2π/2047 ≈
        // 0.0031 rad for y and z.
        q.setEulerAngles((float) x / (float) ((1 << 10) - 1) * Geom.M_2PI_F, (float) y / (float) ((1 << 11) - 1) * Geom.M_2PI_F, (float) z / (float) ((1 << 11) - 1) * Geom.M_2PI_F);
        // Returns the same Quaternion that was passed in, after mutating it, so callers can reuse
        // one instance.
        return q;
    }

    public void encodeAngles(float x, float y, float z){
        // The normalized angle's fraction of a turn is scaled to the field maximum and truncated
        // toward zero. For example, y = π gives 2047 × 0.5 = 1023.5, which truncates to 1023. The
        // mask keeps each value inside its own bit range so it cannot spill into the neighbouring
        // field.
        int a = (int)((float)((1 << 10) - 1)     * (Geom.normAngle(x) / Geom.M_2PI_F)) & ((1 << 10) - 1);
        a |= ((int)((float)((1 << 11) - 1)     * (Geom.normAngle(y) / Geom.M_2PI_F)) & ((1 << 11) - 1)) << 10;
        a |= ((int)((float)((1 << 11) - 1)     * (Geom.normAngle(z) / Geom.M_2PI_F)) & ((1 << 11) - 1)) << 21;
        angle = a;
    }

    public int getAngle() {
        return angle;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosZ(float posZ) {
        this.posZ = posZ;
    }

    @Override
    public String toString() {
        return "TransformNetwork{" +
                "posX=" + posX +
                ", posY=" + posY +
                ", posZ=" + posZ +
                ", angle=" + angle +
                '}';
    }
}
