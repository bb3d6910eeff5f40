/*
 * Converts hit-point messages to and from a compact form. Ids, type and step offset are copied
 * unchanged, while each position and angle component is squeezed into a short through FloatUtils
 * and widened back on decompress. The two methods mirror each other field for field, so a field
 * added to one must also be added to the other. Neither method keeps state between calls; each
 * builds a new result object.
 */
package com.talbevan.tank.common.net.bean.game.compressor;

import com.talbevan.tank.common.net.bean.game.CompressedHitPointDTO;
import com.talbevan.tank.common.net.bean.game.HitPointDTO;
import com.talbevan.tank.common.net.bean.game.physics.Vector3d;

public class HitPointCompressor implements Compressor<HitPointDTO, CompressedHitPointDTO> {
    @Override
    public CompressedHitPointDTO compress(HitPointDTO hitPointDTO) {
        CompressedHitPointDTO compressed = new CompressedHitPointDTO();
        compressed.setStepOffset(hitPointDTO.getStepOffset());
        compressed.setTankId(hitPointDTO.getTankId());
        compressed.setTargetId(hitPointDTO.getTargetId());
        compressed.setType(hitPointDTO.getType());
        // Position and angles are read without null checks, so both must be set on the input.
        Vector3d position = hitPointDTO.getPosition();
        compressed.setPosX(FloatUtils.floatToShort(position.x));
        compressed.setPosY(FloatUtils.floatToShort(position.y));
        compressed.setPosZ(FloatUtils.floatToShort(position.z));
        Vector3d angles = hitPointDTO.getAngles();
        compressed.setAngX(FloatUtils.floatToShort(angles.x));
        compressed.setAngY(FloatUtils.floatToShort(angles.y));
        compressed.setAngZ(FloatUtils.floatToShort(angles.z));
        return compressed;
    }

    @Override
    public HitPointDTO decompress(CompressedHitPointDTO compressed) {
        HitPointDTO hitPointDTO = new HitPointDTO();
        hitPointDTO.setStepOffset(compressed.getStepOffset());
        hitPointDTO.setTankId(compressed.getTankId());
        hitPointDTO.setTargetId(compressed.getTargetId());
        hitPointDTO.setType(compressed.getType());
        // New Vector3d objects are built here, so the decoded message shares no vectors with
        // anything else.
        hitPointDTO.setPosition(new Vector3d(FloatUtils.toFloat(compressed.getPosX()),
            FloatUtils.toFloat(compressed.getPosY()),
            FloatUtils.toFloat(compressed.getPosZ())));
        hitPointDTO.setAngles(new Vector3d(FloatUtils.toFloat(compressed.getAngX()),
            FloatUtils.toFloat(compressed.getAngY()),
            FloatUtils.toFloat(compressed.getAngZ())));
        return hitPointDTO;
    }
}
