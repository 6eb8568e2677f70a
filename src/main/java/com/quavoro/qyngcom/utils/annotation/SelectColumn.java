/*
 * Marks a field, kept at runtime for reflection, with an idName string that is empty unless set.
 */
package com.quavoro.qyngcom.utils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SelectColumn {
    String idName() default "";

}
