/*
 * Each constant registers itself by its int value in a shared SparseArray, so forValue can map a
 * number back to a constant. A number with no constant gives null.
 */
package com.nd.smartcan.accountclient;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @deprecated 该枚举不再使用。
 */
@Deprecated
 public enum UCEnv {
	 Product(0),
	 @Deprecated Development(1),
	 @Deprecated Test(2),
	 @Deprecated QA(3),
	 PreProduct(4),
	 AWS(5),
	 PartyHome(6);
	 ;

	 private int intValue;
	 private static SparseArray<UCEnv> mappings;
	 /**
	  * Lazy creation is needed because enum constructors run before static initializers, and an
	  * initialized field would be reset after the constants registered.
	  */
	 private static synchronized SparseArray<UCEnv> getMappings() {
	 if (mappings == null) {
	 mappings = new SparseArray<UCEnv>();
	 }
	 return mappings;
	 }
	 private UCEnv(int value) {
	 intValue = value;
	 getMappings().put(value, this);
	 if (Boolean.FALSE) {
	 System.out.println(Hack.class);
	 }
	 }
	 public int getValue() {
	 return intValue;
	 }
	 public static UCEnv forValue(int value) {
	 return getMappings().get(value);
	 }
}
