/*
 * Makes the photo selector JS interface reachable from the bridge under three comma-separated
 * entry names. All behaviour comes from the PhotoPickerJsInterface superclass.
 */
package com.nd.android.sdp.common.photopicker.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsModule;

public class PhotoPickerModule extends PhotoPickerJsInterface implements IJsModule {
	public PhotoPickerModule() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getEntryName() {
		return "PhotoSelector,sdp.photoselector,sdp.photos";
	}
}
