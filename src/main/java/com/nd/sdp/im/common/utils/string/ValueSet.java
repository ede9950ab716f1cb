package com.nd.sdp.im.common.utils.string;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds a parsed value together with its position.
 */
class ValueSet {

	/**
	 * Pairs a parsed value with a position, so one call can return both.
	 */
	public int pos;

	public int value;

	ValueSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
