/*
 * Runtime type annotation that attaches a ProtocolVersion to a class, readable through reflection.
 */
package com.talbevan.tank.common.net.kryo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Protocol {
    ProtocolVersion version();
}
