/*
 * Shows a hint dialog with a title, content text and one OK button whose click is handled entirely
 * by the listener given at construction. Its views are looked up in onCreate, which runs on first
 * show, so the text setters change nothing before then.
 */
package com.soldedor.android.classical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 下载提示
 *
 */

public class OfflinePackageDownloadHintDialog extends AlertDialog {

    private TextView okButton;
    private TextView tvContent;
    private TextView tvDialogTitle;
    private View.OnClickListener btnClickListener;
    private Context context;

    public OfflinePackageDownloadHintDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.btnClickListener = onClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_offline_package_hint);

        okButton = (TextView) findViewById(R.id.btn_dialog_ok);

        // The dialog does not dismiss itself when OK is tapped; the listener passed in decides
        // what happens.
        okButton.setOnClickListener(btnClickListener);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        tvDialogTitle = (TextView) findViewById(R.id.tv_dialog_title);
    }

    /**
     * 设置内容文本
     *
     * @param textId
     */
    public void setContentText(@StringRes int textId) {
        // tvContent is null until onCreate, so a call before the dialog is shown changes nothing.
        if (tvContent != null) {
            tvContent.setText(textId);
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(@StringRes int textId) {
        // Writes into the custom title view instead of the AlertDialog's built-in title, and
        // likewise does nothing before onCreate.
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(textId);
        }
    }

    /**
     * 设置ok按钮文本
     */
    public void setOkButtonText(@StringRes int textId) {
        // okButton is null until onCreate, so button text set before showing is lost.
        if (okButton != null) {
            okButton.setText(textId);
        }
    }
}
