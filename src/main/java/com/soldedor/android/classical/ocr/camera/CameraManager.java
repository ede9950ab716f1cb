package com.soldedor.android.classical.ocr.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scanner's camera: opens it onto the preview surface, starts and stops the preview, hands
 * single preview frames to the recogniser, focuses and switches the torch.
 */
public final class CameraManager {
    private static CameraManager sInstance;
    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mFlashlightOn;

    private CameraManager() {
    }

    public static synchronized void init() {
        if (sInstance == null) {
            sInstance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        return sInstance;
    }

    /**
     * Opens the back camera onto the surface; false when the device has no camera.
     */
    public synchronized boolean openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                return false;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                mCamera.setParameters(parameters);
            }
            mCamera.setDisplayOrientation(90);
        }
        mCamera.setPreviewDisplay(holder);
        return true;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mFlashlightOn = false;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as a message: what, arg1 width, arg2 height,
     * obj the frame's bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (mCamera != null && mPreviewing && handler != null) {
            mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public synchronized void requestAutoFocus() {
        if (mCamera != null && mPreviewing) {
            try {
                mCamera.autoFocus(null);
            } catch (RuntimeException e) {
                // A focus request while the camera is busy is dropped; the next motion asks again.
            }
        }
    }

    public synchronized boolean isFlashlightOn() {
        return mFlashlightOn;
    }

    public synchronized void setFlashLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        mFlashlightOn = on;
    }
}
