/*
 * Base AsyncTask that shows a progress dialog while background work runs and then reports the
 * outcome. A subclass supplies doInBackground, returning 0 for success or a string resource id for
 * failure, and doSuccess. If an IProgressDialogIteration is set, it receives the show and dismiss
 * calls instead of the built-in ProgressDialog. Back cancels the task when cancelling is allowed.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.Toast;

abstract class ProgressTask extends AsyncTask<Void, Integer, Integer> {

    protected StringBuilder mErrorMsg;
    protected Context mContext;
    protected ProgressDialog mPd;
    private boolean mIsCanCancel = true;
    /**
     * Optional; set it before execute so onPreExecute uses it instead of mPd.
     */
    protected IProgressDialogIteration progressDialogIteration;

    public void setIsCanCancel(boolean isCanCancel) {
        this.mIsCanCancel = isCanCancel;
    }

    public ProgressTask(Context context, int resId) {
        mContext = context;
        mPd = new ProgressDialog(mContext);
        // The dialog itself cannot be cancelled. Back is handled by the key listener instead, so
        // that cancelling also stops the task.
        mPd.setCancelable(false);

        mPd.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isConsumed = false;
                switch (event.getKeyCode()) {
                    // The search key is consumed and does nothing.
                    case KeyEvent.KEYCODE_SEARCH:
                        isConsumed = true;
                        break;

                    // Back is always consumed, but it cancels the task only while mIsCanCancel is
                    // true, which is the default.
                    case KeyEvent.KEYCODE_BACK:
                        if (mIsCanCancel) {
                            cancelTask();
                        }
                        isConsumed = true;
                        break;

                    default:
                        break;
                }
                return isConsumed;
            }
        });
        mPd.setMessage(mContext.getResources().getString(resId));
        mErrorMsg = new StringBuilder();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialogIteration != null) {
            progressDialogIteration.onShow();
        } else {
            mPd.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer result) {
        try {
            super.onPostExecute(result);
            if (!isCancelled()) {
                dismiss();
                // 0 means success; any other value goes to doFail as a message resource id.
                if (result == 0) {
                    doSuccess();
                } else {
                    doFail(result);
                }
            }
        } catch (Exception e) {
            // Exceptions from dismiss, doSuccess or doFail are printed instead of being thrown.
            e.printStackTrace();
        }
    }

    protected abstract void doSuccess();

    /**
     * A message appended to mErrorMsg takes priority over the result code.
     */
    protected void doFail(int result) {
        if (mErrorMsg.length() <= 0) {
            showToast(mContext, result);
        } else {
            showToast(mContext, mErrorMsg.toString());
        }
    }

    /**
     * cancel(true) may interrupt the running worker thread, and the dialog is closed at once.
     */
    private void cancelTask() {
        cancel(true);
        dismiss();
    }

    /**
     * When an IProgressDialogIteration is set, only it is told; the built-in dialog is dismissed
     * only if it is showing.
     */
    private void dismiss() {
        if (progressDialogIteration != null) {
            progressDialogIteration.onDismiss();
        } else if (mPd != null && mPd.isShowing()) {
            mPd.dismiss();
        }
    }

    /**
     * An unknown resource id is caught and printed instead of thrown.
     */
    public void showToast(Context context, int strId) {
        try {
            Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public interface IProgressDialogIteration {

        void onShow();

        void onDismiss();
    }
}
