/*
 * Stand-in for Realm's RealmObject: a plain base class; objects live in the in-memory store of
 * the Realm stand-in. See README, Stand-ins.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
