/*
 * Manages at most one cancelable and one blocking progress dialog for an activity, with a
 * reference counter for each kind so that nested show/hide pairs keep a dialog up until the last
 * hide. Each show increments its counter and replaces any dialog of that kind already referenced
 * with a new one carrying the latest message. Each hide decrements the counter and dismisses only
 * when it reaches zero. dismissDialog bypasses the counting by resetting the counter to 0.
 */
package com.nd.android.socialshare.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nd.sdp.imapp.fix.Hack;

public class ProgressDialogHelper {

    private Activity activity;

    private int normalCount = 0; //按返回键可消失,对应 backKeyDialog
    private int blockingCount = 0; //不可取消, 对应 blockingDialog
    private ProgressDialog backKeyDialog;
    private ProgressDialog blockingDialog;

    public ProgressDialogHelper(Activity activity){
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing once the activity is finishing, but the caller has already incremented the
     * counter, so the count still rises without a dialog being shown.
     */
    protected void showDialog(final String message,boolean isBlocking) {
        if(!activity.isFinishing()){
            if (isBlocking) {
                // The old dialog is dismissed before its reference is overwritten; otherwise it
                // would stay on screen with nothing left to dismiss it.
                if ((blockingDialog != null) && (!activity.isFinishing())) {
                    blockingDialog.dismiss();
                    blockingDialog = null;
                }
                blockingDialog = new ProgressDialog(activity);
                blockingDialog.setMessage(message);
                blockingDialog.setIndeterminate(true);
                blockingDialog.setCancelable(false);
                blockingDialog.show();
            } else {

                if ((backKeyDialog != null) && (!activity.isFinishing())) {
                    backKeyDialog.dismiss();
                    backKeyDialog = null;
                }
                backKeyDialog = new ProgressDialog(activity);
                backKeyDialog.setMessage(message);
                backKeyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // The counter drops by one per back press, so a later hide can push it below
                        // zero; the show methods reset a negative count to 0.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                            ProgressDialogHelper.this.normalCount -= 1;
                            dialog.dismiss();
                        }
                        // Returning false leaves the key event unconsumed, so the dialog's own
                        // back handling still runs after the manual dismiss.
                        return false;
                    }
                });
                // Any exception from show is swallowed, which leaves backKeyDialog set and the
                // counter incremented.
                try {
                    backKeyDialog.show();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * The counter is reset even when the activity is finishing, but in that case the dialog
     * reference is kept rather than dismissed.
     */
    public void dismissDialog(boolean isBlocking) {
        if (isBlocking) {
            blockingCount = 0;
            if ((blockingDialog != null) && (!activity.isFinishing())) {
                blockingDialog.dismiss();
                blockingDialog = null;
            }
        } else {
            normalCount = 0;
            if ((backKeyDialog != null) && (!activity.isFinishing())) {
                backKeyDialog.dismiss();
                backKeyDialog = null;
            }
        }
    }


    /**
     * 弹出可取消的loading
     *
     * @param message
     */
    public void showNormalDialog(String message) {
        if (normalCount < 0) {
            normalCount = 0;
        }
        normalCount += 1;
        showDialog(message,false);
    }

    /**
     * 弹出不可取消的loading
     *
     * @param message
     */
    public void showBlockingDialog(String message) {
        if (blockingCount < 0) {
            blockingCount = 0;
        }
        blockingCount += 1;
        showDialog(message,true);
    }

    protected boolean isNormalShowing() {
        return normalCount > 0;
    }

    /**
     * Example: two showNormalDialog calls give a count of 2. The first hide drops it to 1 and
     * keeps the dialog, and the second drops it to 0 and dismisses it. A hide at a count of 0 or
     * below still forces a dismiss.
     */
    public void hideNormalDialog() {
        if (normalCount > 0) {
            normalCount -= 1;
            if (normalCount == 0) {
                dismissDialog(false);
            }
        } else {
            dismissDialog(false);
        }
    }

    /**
     * The blocking dialog has no back-key path, so its counter changes only through show, hide and
     * dismissDialog.
     */
    public void hideBlockingDialog() {
        if (blockingCount > 0) {
            blockingCount -= 1;
            if (blockingCount == 0) {
                dismissDialog(true);
            }
        } else {
            dismissDialog(true);
        }
    }
}
