/*
 * Stand-in for Realm's RealmModel (Realm's native core cannot load on the JVM). See README, Stand-ins.
 */
package io.realm;

public interface RealmModel {
}
