/*
 * Marks a field, readable at runtime by reflection, with an optional SQLite column name that
 * defaults to empty.
 */
package com.galravex.frame.libraries.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {

	/**
	 * SQLite 字段名称
	 */
	public String column() default "";

}
