/*
 * Runtime type annotation that holds an array of additional classes, read through reflection from
 * the annotated type.
 */
package com.talbevan.tank.common.net.kryo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface RegisterAlso {
	Class[] value();
}
