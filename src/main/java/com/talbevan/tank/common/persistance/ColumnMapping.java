/*
 * Runtime field annotation holding one string that maps the annotated field to a named column.
 */
package com.talbevan.tank.common.persistance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)

public @interface ColumnMapping {
	String value();
}
