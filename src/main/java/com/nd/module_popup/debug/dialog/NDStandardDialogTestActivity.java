/*
 * Debug screen with one button on BtnListTestActivity's list. Pressing it builds a standard dialog
 * with a title, a content text and one OK button through NDStandardDialogBuilder, then shows it.
 * The static launch helper opens the screen from a Context.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

/**
 * Manual test screen for NDStandardDialog, shown through its builder.
 */
public class NDStandardDialogTestActivity extends BtnListTestActivity {

    public static void launch(Context context) {
        // Only the target class is set on the intent; no extras are passed.
        context.startActivity(new Intent(context, NDStandardDialogTestActivity.class));
    }

    @Override
    public void setupViews() {
        // Keeps a reference to the activity, because inside the anonymous listener "this" means
        // the listener.
        final NDStandardDialogTestActivity activity = this;
        createButton(this, "NDStandardDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new builder and a new dialog are created on each click, so each press shows a
                // fresh dialog.
                new NDStandardDialogBuilder(activity)
                        .title("NDStandardDialog")
                        .content("NDStandardDialog content")
                        .addButton(new NDDialogButtonConfig(android.R.string.ok) {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                // The OK handler closes the dialog it is given.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }
}
