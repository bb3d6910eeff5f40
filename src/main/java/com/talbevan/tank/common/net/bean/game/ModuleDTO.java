/*
 * Holds a model file name and an armor value for the START protocol.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

/**
 * Visual module of a tank part: the model file and its armor; a negative armor shows no
 * plain model.
 */
@Protocol(version = ProtocolVersion.START)
public class ModuleDTO {

    private String filename;
    /**
     * A float, so a negative value can be held; 0 when unset.
     */
    private float armor;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public float getArmor() {
        return armor;
    }

    public void setArmor(float armor) {
        this.armor = armor;
    }

    public ModuleDTO() {
    }

    /**
     * Copies both fields and shares the immutable String; passing null throws a
     * NullPointerException.
     */
    public ModuleDTO(ModuleDTO that) {
        this.filename = that.filename;
        this.armor = that.armor;
    }
}
