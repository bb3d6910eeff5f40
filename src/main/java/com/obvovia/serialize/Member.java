/*
 * Runtime-retained field annotation giving a byte member id, a declared type and whether a custom
 * marshaller handles the field.
 */
package com.obvovia.serialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Member {
    byte id();
    Class<?> type();
    boolean customMarshalling() default  false;
}
