/*
 * Shows a share to a registered menu; setData must come before the dialog is shown, because
 * onCreate reads the share's title and the menu's input flag. Confirm copies the share's fields,
 * the optional extend data and, when the menu asks for it, the typed text into a MapScriptable,
 * then fires the menu's click event through AppFactory. Cancel fires no event. Each button records
 * an event through ShareHelper, dismisses the dialog and posts EVENTBUS_EXIST.
 */
package com.nd.android.socialshare.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.config.ShareConstants;
import com.nd.android.socialshare.util.ShareHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The share to a registered menu: the share's title, the user's text when the menu asks for one,
 * and the button that raises the menu's event with the share.
 */
public class ShareDialog extends Dialog {
    private final Activity mActivity;
    private ShareObject mShareObject;
    private SocialShareMenu mMenu;

    public ShareDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setData(ShareObject shareObject, SocialShareMenu menu) {
        mShareObject = shareObject;
        mMenu = menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog);
        ((TextView) findViewById(R.id.share_dialog_title)).setText(mShareObject.getTitle());
        final EditText input = (EditText) findViewById(R.id.share_dialog_input);
        // The input is hidden, not removed; confirm reads it only when the menu needs input.
        input.setVisibility(mMenu.isNeedInput() ? View.VISIBLE : View.GONE);
        findViewById(R.id.share_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper.recordEvent(mActivity, ShareConstants.SOCIAL_SHARE_CMP_EDIT_SHEET_CANCEL);
                dismiss();
                // Posted with no data after dismiss, the same way on confirm.
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });
        findViewById(R.id.share_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, content, image url, dentry id, both urls and biz type are put even when
                // null; the image res id and extend are left out when null.
                MapScriptable<String, Object> param = new MapScriptable<String, Object>();
                param.put(ShareConstants.SHARE_TITLE_PARAM, mShareObject.getTitle());
                param.put(ShareConstants.SHARE_CONTENT_PARAM, mShareObject.getContent());
                param.put(ShareConstants.SHARE_IMG_URL_PARAM, mShareObject.getImageUrl());
                param.put(ShareConstants.SHARE_IMG_DENTRY_ID_PARAM, mShareObject.getDentryId());
                if (mShareObject.getImageResId() != null) {
                    param.put(ShareConstants.SHARE_IMG_RES_ID_PARAM, mShareObject.getImageResId());
                }
                param.put(ShareConstants.SHARE_JUMP_WEB_URL_PARAM, mShareObject.getTargetUrl());
                param.put(ShareConstants.SHARE_JUMP_CMP_URL_PARAM, mShareObject.getCmpUrl());
                param.put(ShareConstants.SHARE_BIZ_TYPE_PARAM, mShareObject.getShareBizType());
                if (ShareComponent.getExtend() != null) {
                    param.put(ShareConstants.SHARE_EXTEND_PARAM, ShareComponent.getExtend());
                }
                if (mMenu.isNeedInput()) {
                    // The text is sent as typed and may be empty.
                    param.put(ShareConstants.INPUT_CONTENT_PARAM, input.getText().toString());
                }
                // The event name comes from the menu, and the event fires before the dialog
                // closes.
                AppFactory.instance().triggerEvent(mActivity, mMenu.getClickEventName(), param);
                ShareHelper.recordEvent(mActivity, ShareConstants.SOCIAL_SHARE_CMP_EDIT_SHEET_SHARE);
                dismiss();
                EventBus.postEvent("EVENTBUS_EXIST", null);
            }
        });
    }
}
