/*
 * Opens with the entity's current share text from the service named by the "dc" extra, for the
 * platform named by the "sns" extra. Send writes the edited text back into the service and posts
 * through postShare, using the platform's stored usid and no listener. The screen then closes at
 * once, without waiting for the result.
 */
package com.nd.android.socialshare.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.UMServiceFactory;
import com.nd.android.socialshare.sdk.controller.impl.SocialService;
import com.nd.android.socialshare.sdk.utils.OauthHelper;

/**
 * The share editor of a signed-in platform: the text to post, which the user may change, and the
 * send button that posts it with the entity's media.
 */
public class ShareEditActivity extends Activity {

    private SocialService mService;
    private SHARE_MEDIA mPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_socialize_share_edit);
        // The cast assumes the factory returns a SocialService for this key.
        mService = (SocialService) UMServiceFactory.getUMSocialService(getIntent().getStringExtra("dc"));
        mPlatform = SHARE_MEDIA.convertToEmun(getIntent().getStringExtra("sns"));
        final EditText text = (EditText) findViewById(R.id.umeng_socialize_share_edittext);
        text.setText(mService.getEntity().getShareContent());
        findViewById(R.id.umeng_socialize_share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mService.setShareContent(text.getText().toString());
                // The usid is null when the platform has no stored sign-in.
                mService.postShare(ShareEditActivity.this, OauthHelper.getUsid(ShareEditActivity.this, mPlatform),
                        mPlatform, null);
                finish();
            }
        });
    }
}
