/*
 * Callback for the crop result: a Uri on success, or a text on failure.
 */
package com.nd.pbl.pblcomponent.setting.photo;

import android.net.Uri;

public interface PhotoCropListener {
	void onPhotoCropped(Uri uri);
	void onCropFailed(String text);
}
