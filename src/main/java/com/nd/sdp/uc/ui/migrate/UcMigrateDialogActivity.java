/*
 * Shows one non-cancelable two-button dialog whose text comes from intent extras and reports the
 * choice to PageManager under this class's name, RESULT_OK for the positive button and
 * RESULT_CANCELED for the negative, then finishes.
 */
package com.nd.sdp.uc.ui.migrate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.PageManager;

/**
 * 数据迁移统一弹框界面
 */
public class UcMigrateDialogActivity extends AppCompatActivity {
    /**
     * Extra keys read in initData; a missing or empty button text falls back to the yes or cancel
     * string resources.
     */
    public static final String INTENT_KEY_MESSAGE = "Message";
    public static final String INTENT_KEY_POSITIVE_BUTTON_TEXT = "PositiveButtonText";
    public static final String INTENT_KEY_NEGATIVE_BUTTON_TEXT = "NegativeButtonText";

    private static final String TAG = "AgreementDialogActivity";

    private String mMessage;
    private String mPositiveButtonText;
    private String mNegativeButtonText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first so the builder gets the extras rather than null fields.
        initData();
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each button reports and then finishes, so the activity lives only as long as the dialog.
        builder.setMessage(mMessage).setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageManager.getInstance().onActivityResult(UcMigrateDialogActivity.class.getName(), Activity.RESULT_OK, null);
                finish();
            }
        }).setNegativeButton(mNegativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageManager.getInstance().onActivityResult(UcMigrateDialogActivity.class.getName(), Activity.RESULT_CANCELED, null);
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so back or an outside touch cannot dismiss it without a result reaching
        // PageManager.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent the fields stay null and the fallback texts below are never applied.
        if (intent == null) {
            return;
        }

        mMessage = intent.getStringExtra(INTENT_KEY_MESSAGE);
        String positiveText = intent.getStringExtra(INTENT_KEY_POSITIVE_BUTTON_TEXT);
        Resources resources = getResources();
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = resources.getString(R.string.uc_component_yes);
        }
        mPositiveButtonText = positiveText;

        String negativeText = intent.getStringExtra(INTENT_KEY_NEGATIVE_BUTTON_TEXT);
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = resources.getString(R.string.uc_component_cancel);
        }
        mNegativeButtonText = negativeText;
    }
}
