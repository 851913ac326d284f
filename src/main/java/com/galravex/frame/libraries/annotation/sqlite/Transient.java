/*
 * Runtime field annotation with no attributes, applied purely as a marker on fields.
 */
package com.galravex.frame.libraries.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {  ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

}
