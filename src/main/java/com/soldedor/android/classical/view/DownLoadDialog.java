/*
 * An AlertDialog with a custom layout that holds an OK button, title and content text, and a
 * progress bar whose value callers push in through setProgress.
 */
package com.soldedor.android.classical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldedor.android.classical.R;

public class DownLoadDialog extends AlertDialog {
    private Button okButton;
    private TextView tvContent,tvDialogTitle;
    private Context context;
    private ProgressBar pbDialogDown;
    private View.OnClickListener clickListener;

    /**
     * The listener is only stored here; it is attached to the OK button once onCreate builds the
     * views.
     */
    public DownLoadDialog(Context ct, View.OnClickListener listener){
        super(ct);
        this.context = ct;
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_load);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);
        okButton.setOnClickListener(clickListener);
        tvContent = (TextView)findViewById(R.id.tv_dialog_content);
        tvDialogTitle = (TextView)findViewById(R.id.tv_dialog_title);
        pbDialogDown = (ProgressBar) findViewById(R.id.pb_dialog_down);
    }

    public void setProgress(int progress){
        // The views exist only after onCreate runs, that is once the dialog is first shown, so
        // progress set earlier is dropped rather than remembered.
        if (pbDialogDown != null){
            pbDialogDown.setProgress(progress);
        }
    }
}
