/*
 * Quantizes a tank's state into a compact network record and rebuilds it. Position becomes three
 * shorts scaled to the map size. The id, five angles and three flags are bit-packed into one long,
 * and track velocities pass through FloatUtils. Decompression reads the packed fields back in
 * reverse order and decodes wheel rotation and turret data only when the record is a V22 or V49
 * subtype. Subclasses choose the record type and the result object through the two create hooks.
 * The bit writer and reader are per-instance scratch state, so one instance must not serve
 * concurrent calls.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.talbevan.tank.common.net.bean.game.CompressedTankData;
import com.talbevan.tank.common.physics.Geom;

public class TankTrajectoryCompressor implements Compressor<TankData, CompressedTankData> {
    /**
     * One step is 2*pi/2048 radians, about 0.00307, so 11 bits cover a full turn.
     */
    private static final float ANGLE_STEP;

    /**
     * Holds 32767 despite its name: half of each map extent maps onto the positive short range.
     */
    private static final int SIZE_OF_SHORT = Short.MAX_VALUE;
    /**
     * Tank ids must fit in 6 bits (0 to 63); the writer drops any higher bits.
     */
    private static final int TANK_ID_BITS = 6;
    private static final int ANGLE_BITS = 11;

    static {
        ANGLE_STEP = 2*(float)Math.PI/(1 << ANGLE_BITS);
    }

    private BitWriter bitWriter = new BitWriter();
    private BitReader bitReader = new BitReader();

    private float stepX;
    private float stepY;
    private float stepZ;

    public TankTrajectoryCompressor(float mapWidth, float mapHeight, float mapThickness) {
        // Example: a width of 2000 gives stepX = 1000/32767 ≈ 0.0305, so x = -82.23 packs to -2694
        // and decodes to about -82.22. Inputs must stay within half the extent to fit a short.
        this.stepX = (mapWidth / 2) / SIZE_OF_SHORT;
        this.stepY = (mapHeight / 2) / SIZE_OF_SHORT;
        this.stepZ = (mapThickness / 2) / SIZE_OF_SHORT;
    }

    public static void main(String[] args) {
        TankTrajectoryCompressor tankTrajectoryCompressor = new TankTrajectoryCompressor(2000, 2000, 500);
        tankTrajectoryCompressor.test();
    }

    /**
     * Truncates, so 1.0 rad becomes 325. The index fits 11 bits only if normAngle returns a value
     * below 2*pi.
     */
    protected int compressAngle(float angle) {
        return (int)(Geom.normAngle(angle) / ANGLE_STEP);
    }

    /**
     * Factory hooks that subclasses override to change the wire record type or to reuse the result
     * object.
     */
    protected CompressedTankData createCompressed() {
        return new CompressedTankData();
    }

    protected TankData createTankData() {
        return new TankData();
    }

    /**
     * Round-trips one sample tank and prints the source and decoded values for a visual check of
     * precision.
     */
    public void test() {
        TankData xyz = new TankData();
        xyz.setTankId(22);
        xyz.setPosX(-82.22769f);
        xyz.setPosY(-191.50688f);
        xyz.setPosZ(3.3455565f);
        xyz.setRotX(Geom.deg2rad(358.0099f));
        xyz.setRotY(Geom.deg2rad(0.1394125f));
        xyz.setRotZ(Geom.deg2rad(276.93414f));
        xyz.setTowerAngle(Geom.deg2rad(-1.6f));
        xyz.setCannonAngle(Geom.deg2rad(90));
        xyz.setRightTrackVelocity(3.14f);
        xyz.setLeftTrackVelocity(5.1f);
        xyz.setVisible(false);

        System.out.println("src = " + xyz);
        System.out.println("net = " + decompress(compress(xyz)));
    }

    @Override
    public CompressedTankData compress(TankData data) {
        CompressedTankData du = createCompressed();
        du.setPosX((short)(data.getPosX() / stepX));
        du.setPosY((short)(data.getPosY() / stepY));
        du.setPosZ((short)(data.getPosZ() / stepZ));

        // Packing order is id, five angles, then three flags: 6 + 55 + 3 = 64 bits, which fills
        // the long exactly. decompress must read these in reverse.
        bitWriter.reset();
        bitWriter.append(data.getTankId(), TANK_ID_BITS);
        bitWriter.append(compressAngle(data.getRotX()), ANGLE_BITS);
        bitWriter.append(compressAngle(data.getRotY()), ANGLE_BITS);
        bitWriter.append(compressAngle(data.getRotZ()), ANGLE_BITS);
        bitWriter.append(compressAngle(data.getTowerAngle()), ANGLE_BITS);
        bitWriter.append(compressAngle(data.getCannonAngle()), ANGLE_BITS);

        bitWriter.append(data.isVisible());
        bitWriter.append(data.isEngineEnabled());
        bitWriter.append(data.isForsage());

        du.setRawData(bitWriter.toLong());

        du.setLeftTrackVelocity(FloatUtils.floatToShort(data.getLeftTrackVelocity()));
        du.setRightTrackVelocity(FloatUtils.floatToShort(data.getRightTrackVelocity()));

        return du;
    }

    @Override
    public TankData decompress(CompressedTankData data) {
        TankData xyz = createTankData();
        // Cleared first so a reused result object does not keep turret arrays from an earlier
        // message.
        xyz.setTurretTowerAngle(null);
        xyz.setTurretCannonAngle(null);

        //read compressed (x, y, z)
        xyz.setPosX(data.getPosX() * stepX);
        xyz.setPosY(data.getPosY() * stepY);
        xyz.setPosZ(data.getPosZ() * stepZ);

        //packed fields are read in reverse order of writing; read 3 flags
        bitReader.setRaw(data.getRawData());
        xyz.setForsage(bitReader.readBit());
        xyz.setEngineEnabled(bitReader.readBit());
        xyz.setVisible(bitReader.readBit());

        //read compressed angles
        xyz.setCannonAngle(decompressAngle(bitReader.readInt(ANGLE_BITS)));
        xyz.setTowerAngle(decompressAngle(bitReader.readInt(ANGLE_BITS)));
        xyz.setRotZ(decompressAngle(bitReader.readInt(ANGLE_BITS)));
        xyz.setRotY(decompressAngle(bitReader.readInt(ANGLE_BITS)));
        xyz.setRotX(decompressAngle(bitReader.readInt(ANGLE_BITS)));

        //read tank_id
        xyz.setTankId(bitReader.readInt(TANK_ID_BITS));

        // Velocities are not part of the packed long, so their place in this sequence does not
        // matter.
        xyz.setLeftTrackVelocity(FloatUtils.toFloat(data.getLeftTrackVelocity()));
        xyz.setRightTrackVelocity(FloatUtils.toFloat(data.getRightTrackVelocity()));

        if (data instanceof CompressedTankData_V22) {
            float wheelRotation = ((CompressedTankData_V22) data).getWheelRotation();
            // The char holds a negative count as 65536 + n, so large values are turned back into
            // negatives.
            if (wheelRotation > 128) {
                wheelRotation -= (float) Character.MAX_VALUE + 1;
            }
            // Each unit is pi/128 radians; the angle is normalized and shifted down by pi,
            // matching the V22 packer.
            wheelRotation = Geom.normAngle((float) Math.PI * wheelRotation/128f) - (float) Math.PI;

            xyz.setWheelRotation(wheelRotation);
        }

        if (data instanceof CompressedTankData_V49) {
            CompressedTankData_V49 du = (CompressedTankData_V49) data;
            //pairs of (tower, cannon) turret angles
            if (du.getAdditionalData() != null && du.getAdditionalData().length > 0) {
                // Each turret takes a tower byte and then a cannon byte, so the length must be
                // even. Each signed byte counts pi/128 radians, so 64 decodes to pi/2.
                float[] turretTowerAngle = new float[du.getAdditionalData().length / 2];
                float[] turretCannonAngle = new float[du.getAdditionalData().length / 2];
                for (int i = 0; i < du.getAdditionalData().length; i += 2) {
                    turretTowerAngle[i/2] = du.getAdditionalData()[i] * (float) Math.PI / 128f;
                    turretCannonAngle[i/2] = du.getAdditionalData()[i+1] * (float) Math.PI / 128f;
                }
                xyz.setTurretTowerAngle(turretTowerAngle);
                xyz.setTurretCannonAngle(turretCannonAngle);
            }
        }

        return xyz;
    }

    /**
     * Inverse of compressAngle: 325 gives 325*2*pi/2048 ≈ 0.9971 rad, the lower edge of its step.
     */
    protected float decompressAngle(int compressedAngle) {
        return compressedAngle * ANGLE_STEP;
    }
}
