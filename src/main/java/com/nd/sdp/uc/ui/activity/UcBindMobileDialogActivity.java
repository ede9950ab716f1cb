/*
 * Asks whether to bind a mobile number: yes opens the bind page through PageManager and copies
 * that page's result code and data onto this page before it closes. Cancel closes at once, so
 * UcResultActivity reports its default RESULT_CANCELED.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.R;

/**
 * 登录后提示绑定手机号：去绑定则打开绑定页并带回它的结果，以后再说则结束
 */
public class UcBindMobileDialogActivity extends UcResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_bind_mobile_dialog);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing a new Intent built from getIntent() sends this page's extras to the bind
                // page as a separate object.
                PageManager.getInstance().startActivity(UcBindMobileDialogActivity.this,
                        UcBindMobileActivity.class.getName(), new Intent(getIntent()), new ActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                // setPageResult must come before finish(), because finish() hands
                                // the stored result to PageManager.
                                setPageResult(resultCode, data);
                                finish();
                            }
                        });
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
