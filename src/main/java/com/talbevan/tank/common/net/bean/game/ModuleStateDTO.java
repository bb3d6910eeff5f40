/*
 * Holds a module's int id and a float health percent, with plain accessors and a toString that
 * prints both; unlike ModuleStateChangeDTO it does not extend AbstractData.
 */
package com.talbevan.tank.common.net.bean.game;

import com.talbevan.tank.common.net.kryo.Protocol;
import com.talbevan.tank.common.net.kryo.ProtocolVersion;

@Protocol(version = ProtocolVersion.START)
public class ModuleStateDTO {

    private int moduleId;
    private float healthPercent;

    public float getHealthPercent() {
        return healthPercent;
    }

    public int getModuleId() {
        return moduleId;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setHealthPercent(float healthPercent) {
        this.healthPercent = healthPercent;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    @Override
    public String toString() {
        return "ModuleStateDTO{" +
                "moduleId=" + moduleId +
                ", healthPercent=" + healthPercent +
                '}';
    }
}
