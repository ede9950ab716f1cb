/*
 * Holds one public string constant, TAG, for other code to reference.
 */
package com.nd.smartcan.appfactory.demo;

public class Const {
	public static final String TAG = "2336f5203dc7a9e8a5daa5aee1f85794";

	public Const() {
	}
}
