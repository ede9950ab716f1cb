/*
 * Callback receiving a started page's result code and returned Intent.
 */
package com.nd.sdp.uc;

import android.content.Intent;

public interface ActivityCallback {
    void onActivityResult(int resultCode, Intent returnData);
}
