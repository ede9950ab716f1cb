package com.soldedor.android.classical.ocr.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.ocr.ScannerActivity;
import com.soldedor.android.classical.ocr.camera.CameraManager;

/**
 * Runs the scanner on the main thread: starts the preview and the recognition thread, hands it one
 * preview frame each time a character is asked for, and gives the recognised text back to the
 * scanner (or asks again when nothing was recognised).
 */
public final class CaptureActivityHandler extends Handler {
    private final ScannerActivity mActivity;
    private final DecodeThread mDecodeThread;

    public CaptureActivityHandler(ScannerActivity activity) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mDecodeThread = new DecodeThread(activity);
        mDecodeThread.start();
        CameraManager.getInstance().startPreview();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            mActivity.handleDecode((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            mActivity.startTakeWord();
        }
    }

    /**
     * Sends the next preview frame to the recognition thread.
     */
    public void startTakeWord() {
        CameraManager.getInstance().requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
    }

    public void requestAutoFocus() {
        CameraManager.getInstance().requestAutoFocus();
    }

    public void restartPreviewAndDecode() {
        CameraManager.getInstance().startPreview();
        mActivity.startTakeWord();
    }

    /**
     * Loads the recognition model again on the recognition thread (after it was downloaded).
     */
    public void initRecognizeModel() {
        final Handler decodeHandler = mDecodeThread.getHandler();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                ((DecodeHandler) decodeHandler).initRecognizeModel();
            }
        });
    }

    /**
     * Stops the preview and the recognition thread, and drops the results still on their way.
     */
    public void quitSynchronously() {
        CameraManager.getInstance().stopPreview();
        Message.obtain(mDecodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
