/*
 * Simple XML reply whose required ship-response attribute holds a TypeResponseToDefault result,
 * with an optional recoveryTime.
 */
package com.talbevan.piratesfight.client.bean.client;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "ship-to-default-response")
public class ShipToDefaultResponse {
    @Attribute(name = "ship-response", required = true)
    private TypeResponseToDefault typeResponseDefault;

    /**
     * Boxed Integer, so a reply without recoveryTime yields null rather than 0, and callers must
     * check for null before unboxing.
     */
    @Attribute(name = "recoveryTime", required = false)
    private Integer recoveryTime;

    public Integer getRecoveryTime() {
        return recoveryTime;
    }

    public TypeResponseToDefault getTypeResponseDefault() {
        return typeResponseDefault;
    }

    public void setRecoveryTime(Integer recoveryTime) {
        this.recoveryTime = recoveryTime;
    }

    public void setTypeResponseDefault(TypeResponseToDefault typeResponseDefault) {
        this.typeResponseDefault = typeResponseDefault;
    }
}
