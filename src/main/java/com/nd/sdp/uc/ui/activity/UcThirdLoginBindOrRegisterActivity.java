/*
 * Lets the user choose, after a third-party login, between binding to an existing account and
 * creating a new one, and returns that choice to the caller through setPageResult before
 * finishing. Bind is reported as RESULT_CANCELED with a "type" extra of "THIRD_LOGIN_BIND_USER";
 * create is reported as RESULT_OK with no data.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.dictionary.wenyanwen.R;

public class UcThirdLoginBindOrRegisterActivity extends UcResultActivity {

    private static final String TAG = "UcThirdBindOrRegister";

    Button mBindUser;
    Button mCreateUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_uc_third_login_bind_or_register);
        setTitle(R.string.uc_component_login);

        mBindUser = (Button) findViewById(R.id.btn_bind_user);
        mCreateUser = (Button) findViewById(R.id.btn_create_user);

        mBindUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindUser();
            }
        });
        mCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createUser();
            }
        });
    }

    private void bindUser() {
        Intent intent = new Intent();
        intent.putExtra("type", "THIRD_LOGIN_BIND_USER");
        // The bind choice differs from any other RESULT_CANCELED result only by the "type" extra.
        setPageResult(RESULT_CANCELED, intent);
        finish();
    }

    private void createUser() {
        setPageResult(RESULT_OK, null);
        finish();
    }
}
