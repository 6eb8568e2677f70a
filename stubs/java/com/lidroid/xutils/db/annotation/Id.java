// Replaces xUtils 2's Id annotation; written from the app's calls (@Id on a field).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field of an entity. An int/Integer/long/Long id autoincrements unless the field
 * also has {@link NoAutoIncrement}.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
