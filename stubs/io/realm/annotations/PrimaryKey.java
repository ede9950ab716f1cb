/*
 * Stand-in for Realm's @PrimaryKey: the Realm stand-in replaces a stored row with the same key.
 * See README, Stand-ins.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
