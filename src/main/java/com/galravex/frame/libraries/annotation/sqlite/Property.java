package com.galravex.frame.libraries.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AndroidOrm的数据属性类
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {

	/**
	 * SQLite 字段名称
	 */
	public String column() default "";

	/**
	 * SQLite 字段默认值
	 */
	public String defaultValue() default "";

}
