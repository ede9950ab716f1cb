/*
 * Callback whose single method is passed a UIVGMeasureResult.
 */
package com.nd.sdp.userinfoview.group;

public interface IUIVGMeasureListener {

    void gvMeasureComplete(UIVGMeasureResult measureResult);
}
