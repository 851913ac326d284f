/*
 * Field annotation kept at runtime so JNSmartActivity can read it by reflection. id picks the
 * view; the two string members name handler methods and default to none, in which case no listener
 * is bound.
 */
package com.galravex.frame.libraries.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field to be filled with the view of the given id after setContentView.
 * click names a method (View) of the activity bound as the view's click listener, itemClick a
 * method (AdapterView, View, int, long) bound as the item click listener of a list.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();
	String click() default "";
	String itemClick() default "";
}
