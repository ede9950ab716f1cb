/*
 * Registers the photo picker's JavaScript modules with the common JS bridge: a photo selector
 * module and the media compression module, and no JS instance classes.
 */
package com.nd.android.sdp.common.photopicker.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.js.PhotoPickerModule;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoPickerJsInjectorProvider implements CommonJsInjectorProvider {
	public PhotoPickerJsInjectorProvider() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public List<IJsModule> getJsModulesList() {
		// Builds a new list with fresh module instances on every call.
		List<IJsModule> modules = new ArrayList<>();
		// The single-type import of PhotoPickerModule from the app factory JS SDK package takes
		// precedence over the same-named class in this package.
		modules.add(new PhotoPickerModule());
		modules.add(new MediaCompressJsModule());
		return modules;
	}

	@Override
	public List<Class<? extends IJsInstance>> getJsInstanceList() {
		// Immutable empty list: no instance classes are contributed.
		return Collections.emptyList();
	}
}
