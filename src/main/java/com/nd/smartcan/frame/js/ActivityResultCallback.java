/*
 * Receives an activity result as request code, result code and returned Intent;
 * IActivityProxy.setActivityResultCallback accepts one.
 */
package com.nd.smartcan.frame.js;

import android.content.Intent;

public interface ActivityResultCallback {

    void onActivityResult(final int requestCode, final int resultCode, final Intent data);
}
