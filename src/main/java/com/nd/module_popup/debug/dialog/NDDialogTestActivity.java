/*
 * Menu screen for dialog tests. Three buttons open further test activities, and a fourth shows an
 * NDSimpleDialog whose callbacks test chaining and bulk dismissal. Confirming logs and opens a new
 * dialog with a fresh timestamp, so dialogs can build up. Cancelling logs and calls
 * NDDialogManager's dismissAllDialog.
 */
package com.nd.module_popup.debug.dialog;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nd.module_popup.debug.base.BtnListTestActivity;
import com.nd.module_popup.widget.dialog.NDDialogManager;
import com.nd.module_popup.widget.dialog.NDSimpleDialog;

public class NDDialogTestActivity extends BtnListTestActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, NDDialogTestActivity.class));
    }

    @Override
    public void setupViews() {
        // Kept in a local because inside the anonymous listeners this refers to the listener, not
        // the activity.
        final NDDialogTestActivity activity = this;
        createButton(this, "NDStandardDialog Test").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NDStandardDialogTestActivity.launch(activity);
            }
        });

        createButton(this, "NDSpecialDialog Test").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NDSpecialDialogTestActivity.launch(activity);
            }
        });

        createButton(this, "NDModalToastDialog Test").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NDToastModalDialogTestActivity.launch(activity);
            }
        });

        createButton(this, "NDSimpleDialog").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSimpleDialogAndShow(activity);
            }
        });

    }

    /**
     * Calls itself from onConfirm, so each confirm creates a separate new dialog rather than
     * reusing the one just shown.
     */
    private void createSimpleDialogAndShow(final Context context){
        NDSimpleDialog dialog = new NDSimpleDialog(context) {
            @Override
            public void onConfirm() {
                Log.i("PopupTest", "NDSimpleDialog onConfirm" );
                // Passes on the captured context so the next dialog opens against the same
                // activity. Whether the current dialog closes is left to NDSimpleDialog.
                createSimpleDialogAndShow(context);
            }

            @Override
            public void onCancel() {
                Log.i("PopupTest", "NDSimpleDialog onCancel" );
                NDDialogManager.INSTANCE().dismissAllDialog();
            }
        };
        // The millisecond timestamp gives each chained dialog distinct text, which shows which
        // instance is on screen.
        dialog.setContent("NDSimpleDialog测试测试测试测试:::::::::" + System.currentTimeMillis());
        dialog.show();
    }
}
