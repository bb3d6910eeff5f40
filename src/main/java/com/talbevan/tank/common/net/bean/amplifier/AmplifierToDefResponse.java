/*
 * A Simple XML reply to the amplifier-to-default request, carrying its result as a
 * TypeResponseToDefault read from the required "amplifier-response" attribute. A reply without
 * that attribute fails to deserialize.
 */
package com.talbevan.tank.common.net.bean.amplifier;

import com.talbevan.piratesfight.client.bean.client.TypeResponseToDefault;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "amplifier-to-default-response")
public class AmplifierToDefResponse {

    @Attribute(name = "amplifier-response", required = true)
    private TypeResponseToDefault typeResponseDefault;

    public TypeResponseToDefault getTypeResponseDefault() {
        return typeResponseDefault;
    }

    public void setTypeResponseDefault(TypeResponseToDefault typeResponseDefault) {
        this.typeResponseDefault = typeResponseDefault;
    }
}
