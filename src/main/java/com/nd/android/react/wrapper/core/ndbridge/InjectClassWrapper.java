/*
 * Declares no fields or methods besides a no-argument constructor.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import com.nd.sdp.imapp.fix.Hack;

public class InjectClassWrapper {
	
	public InjectClassWrapper(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
