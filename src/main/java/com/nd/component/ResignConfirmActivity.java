/*
 * A two-button confirmation screen: the confirm button only closes this screen, while the cancel
 * button closes it and then ends the whole process.
 */
package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.dictionary.wenyanwen.R;

public class ResignConfirmActivity extends Activity implements View.OnClickListener{

    private Button mBtnConfirm;
    private Button mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resign_confirm);
        initViews();
    }
    /**
     * Both buttons use this activity as their listener, and onClick tells them apart by view id.
     */
    private void initViews(){
        mBtnConfirm = (Button)findViewById(R.id.resign_confirm_btn_confirm);
        mBtnCancel = (Button)findViewById(R.id.resign_confirm_btn_cancel);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.resign_confirm_btn_confirm){
            finish();
        }else if (view.getId() == R.id.resign_confirm_btn_cancel){
            finish();
            // System.exit runs after finish and stops the JVM, so every other activity and service
            // in the process is gone as well, not just this screen.
            System.exit(0);
        }
    }
}
