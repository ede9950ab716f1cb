/*
 * Migration notice screen: confirming opens the SMS login page and closes this one, while back
 * reports a cancel to PageManager.
 */
package com.nd.sdp.uc.ui.migrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.ui.activity.UcBaseActivity;

/**
 * 迁移公告页
 */
public class UcMigrateAnnouncementActivity extends UcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_component_activity_migrate_announcement);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UcMigrateAnnouncementActivity.this, UcMigrateSmsLoginActivity.class);
                startActivity(intent);
                // Finishing here keeps the notice off the back stack, so going back from the SMS
                // page does not return to it.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel is keyed by this class name, the same key the avatar page uses when it
        // reports success or cancel.
        PageManager.getInstance().onActivityResult(UcMigrateAnnouncementActivity.class.getName(), Activity.RESULT_CANCELED, null);
    }
}
