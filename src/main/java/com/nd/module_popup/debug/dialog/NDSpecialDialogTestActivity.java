/*
 * Test screen for NDSpecialDialog with four buttons. One button shows the dialog made directly
 * from a context. The other three use NDSpecialDialogBuilder with style codes 0, 1 and 2, each
 * with a dentry content image reference and an action button label. Only the style 2 case sets a
 * click listener; it reports content, close and action clicks as toasts, and only its close
 * callback dismisses the dialog itself.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.special.NDSpecialDialog;
import com.nd.module_popup.widget.dialog.special.NDSpecialDialogBuilder;
import com.nd.module_popup.widget.toast.NDToastManager;

public class NDSpecialDialogTestActivity extends BtnListTestActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NDSpecialDialogTestActivity.class));
    }

    @Override
    public void setupViews() {
        final NDSpecialDialogTestActivity activity = this;

        createButton(this, "NDSpecialDialog").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No options are set, so what appears comes entirely from
                        // NDSpecialDialog's own defaults.
                        NDSpecialDialog dialog = new NDSpecialDialog(activity);

                        dialog.show();
                    }
                }
        );

        createButton(this, "NDSpecialDialog 活动类").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 0 with its own image and label. The chain ends in show(), so no
                        // dialog reference is kept here.
                        new NDSpecialDialogBuilder(activity)
                                .style(0)
                                .contentImage("dentry://20f991fe-cffe-47e8-a31f-245ead42dfee")
                                .actionButtonText("Go !")
                                .show();
                    }
                }
        );

        createButton(this, "NDSpecialDialog 宣传类").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Style 1 uses the same image reference as the style 2 case, so any
                        // difference on screen between those two comes from the style value and
                        // the label.
                        new NDSpecialDialogBuilder(activity)
                                .style(1)
                                .contentImage("dentry://18a97394-57d8-4fb4-b176-2e77c927981d")
                                .actionButtonText("我知道了")
                                .show();
                    }
                }
        );

        createButton(this, "NDSpecialDialog 签到类").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NDSpecialDialogBuilder(activity)
                                .style(2)
                                .contentImage("dentry://18a97394-57d8-4fb4-b176-2e77c927981d")
                                .actionButtonText("签到")
                                .onDialogClickListener(new NDSpecialDialog.OnDialogClickListener() {
                                    @Override
                                    public void onContentClicked(NDSpecialDialog dialog) {
                                        // Shows a toast only and does not dismiss the dialog in
                                        // this callback.
                                        NDToastManager.showToast(activity, "onContentClicked");
                                    }

                                    @Override
                                    public void onCloseButtonClicked(NDSpecialDialog dialog) {
                                        // The only callback here that closes the dialog itself. It
                                        // dismisses first and then shows the toast through the
                                        // activity, not through the dialog.
                                        dialog.dismiss();
                                        NDToastManager.showToast(activity, "onCloseButtonClicked");
                                    }

                                    @Override
                                    public void onActionButtonClicked(NDSpecialDialog dialog) {
                                        // Like the content click, this only shows a toast and
                                        // leaves any dismissal to NDSpecialDialog.
                                        NDToastManager.showToast(activity, "onActionButtonClicked");
                                    }
                                })
                                .show();
                    }
                }
        );
    }
}
