/*
 * Lists the four sides a hotspot can face: top, bottom, left and right.
 */
package com.nd.smartcan.appfactory.businessInterface.page;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 热点的可能方向
 */
public enum ItemDirection {
	TOP,
	BOTTOM,
	LEFT,
	RIGHT;

	ItemDirection() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
