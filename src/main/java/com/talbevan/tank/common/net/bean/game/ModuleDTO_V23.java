/*
 * Extends ModuleDTO with a short index and a short module group, and adds a copy constructor that
 * duplicates both the parent state and these two fields.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.V_23)
public class ModuleDTO_V23 extends ModuleDTO {

    private short index;
    private short moduleGroup;

    /**
     * Leaves index and moduleGroup at 0 until their setters run.
     */
    public ModuleDTO_V23() {
    }

    public short getIndex() {
        return index;
    }

    public short getModuleGroup() {
        return moduleGroup;
    }

    public void setIndex(short index) {
        this.index = index;
    }

    public void setModuleGroup(short moduleGroup) {
        this.moduleGroup = moduleGroup;
    }

    /**
     * Runs the parent copy first, then copies the two shorts; a null argument throws.
     */
    public ModuleDTO_V23(ModuleDTO_V23 that) {
        super(that);
        this.index = that.index;
        this.moduleGroup = that.moduleGroup;
    }
}
