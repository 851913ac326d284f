/*
 * Runtime annotation on a type; name has no default, so every use must give the table name.
 */
package com.galravex.frame.libraries.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	public String name();//数据库表名称
}
