/*
 * Runtime field annotation for a one-to-many relation; manyColumn has no default, so every use
 * must name the linking field.
 */
package com.galravex.frame.libraries.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {  ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {

	/**
	 * 多方关联字段名称
	 */
	public String manyColumn();
}
