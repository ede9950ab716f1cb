/*
 * Holds one local H5 announcement entry: host and version strings that default to empty, and a
 * component that stays null until assigned.
 */
package com.nd.smartcan.appfactory.businessInterface.announce;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.utils.Component;

public class AnnounceLocalH5 {
	public String mHost="";
	public String mVersion="";
	public Component mComponent;

	public AnnounceLocalH5() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
