/*
 * Declares two no-argument callbacks, onStart and onStop, for implementers.
 */
package com.soldedor.android.classical.ocr.camera.impl;

public interface IActivityLifiCycle {
    void onStart();
    void onStop();
}
