/*
 * Pairs an int module id with a string icon id, tagged as @Member ids 1 and 2, and prints both in
 * toString.
 */
package com.talbevan.tank.common.net.bean.game;

import com.obvovia.serialize.Entity;
import com.obvovia.serialize.Member;
import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
@Entity
public class ModuleInfoDTO {

    protected static final byte MAX_ID = 64;

    @Member(id = 1, type = int.class)
    private int moduleId;
    @Member(id = 2, type = String.class)
    private String icoId;

    public String getIcoId() {
        return icoId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setIcoId(String icoId) {
        this.icoId = icoId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Quotes the icon id, so an unset one prints as icoId='null', e.g. ModuleInfoDTO{moduleId=7,
     * icoId='null'}.
     */
    @Override
    public String toString() {
        return "ModuleInfoDTO{" +
                "moduleId=" + moduleId +
                ", icoId='" + icoId + '\'' +
                '}';
    }
}
