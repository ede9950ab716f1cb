/*
 * Entry screen for a user's avatar, started with a uid extra and an optional cache extra. For a
 * uid other than the signed-in user, it opens the photo viewer on that avatar and finishes
 * straight away. For the signed-in user, it shows a bottom action sheet offering to change the
 * avatar, view it large, or cancel; any choice, or cancelling the sheet, finishes the activity.
 * Viewing picks between the cached avatar URL and a fresh 960-size URL from CsManager.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.File;
import java.util.ArrayList;

public class AvatarHandlerActivity extends AppCompatActivity {

    private static final String TAG = "AvatarHandlerActivity";
    private static final String KEY_UID = "uid";
    private String mUid;
    /**
     * Raw text of the cache extra. When empty, the choice depends on whose avatar it is; otherwise
     * Boolean.parseBoolean decides, so only a case-insensitive "true" enables the cache.
     */
    private String mCache;
    private AlertDialog mAvatarDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoaderIniter.INSTANCE.init();
        Intent aIntent = getIntent();

        mUid = aIntent.getStringExtra(KEY_UID);
        //如果是 true读缓存 false读服务器
        mCache = aIntent.getStringExtra("cache");
        LogHandler.i(TAG, "uid = " + mUid);

        // A null or empty uid ends the activity before any UCManager lookup.
        if (TextUtils.isEmpty(mUid)) {
            LogHandler.e(TAG, "uid is null!!!");
            finish();
            return;
        }

        // For another user's avatar this calls finish(); the action sheet is only for the current user.
        isShowBigAvatar();

        // Keeps the action sheet from opening once isShowBigAvatar has finished the activity.
        if (!isFinishing()) {
            initViews();
        }

        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    protected void onDestroy() {
        try {
            mUid = null;
            mAvatarDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
    }

    /**
     * Init views
     */
    private void initViews() {
        String[] itemsAvatar = new String[]{getResources().getString(R.string.uc_component_change_avatar), getResources().getString(R.string.uc_component_view_big_avatar), getResources().getString(R.string.uc_component_cancel)};
        mAvatarDialog = new AlertDialog.Builder(this)
                .setItems(itemsAvatar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the row index in itemsAvatar: 0 change, 1 view large, 2 cancel.
                        // Each row closes the sheet and finishes this activity.
                        switch (which) {
                            case 0:
                                dialog.dismiss();
                                Intent aChangeAvatartIntent = new Intent();
                                aChangeAvatartIntent.setClass(AvatarHandlerActivity.this, ChangeAvatarActivity.class);
                                startActivity(aChangeAvatartIntent);
                                finish();
                                break;
                            case 1:
                                dialog.dismiss();
                                showBigAvatar();
                                finish();
                                break;
                            case 2:
                                dialog.dismiss();
                                finish();
                                break;

                            default:

                                break;
                        }
                    }
                })
                .create();
        mAvatarDialog.setCanceledOnTouchOutside(true);
        mAvatarDialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Tapping outside (allowed above) or pressing back cancels rather than picking a row, so
        // in those cases this listener is what finishes the activity.
        mAvatarDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        mAvatarDialog.show();
    }

    private void isShowBigAvatar() {
        // Compares the signed-in id, as decimal text, with mUid exactly. For id 12345, a uid of
        // "12345" stays on this screen, while "012345" is treated as another user.
        if (!Long.toString(UCManager.getInstance().getCurrentUserId()).equals(mUid)) {
            showBigAvatar();
            finish();
            return;
        }
    }

    /**
     * show big avatar use api
     */
    private void showBigAvatar() {
        //默认 看别人的时候缓存，看自己的时候不缓存 如果外界有设置，外部设置优先
        boolean isCache;
        // For example, with no cache extra and mUid equal to the current id, isCache is false;
        // with a cache extra of "TRUE" it is true for any uid.
        if (TextUtils.isEmpty(mCache)) {
            if (!Long.toString(UCManager.getInstance().getCurrentUserId()).equals(mUid)) {
                isCache = true;
            } else {
                isCache = false;
            }
        } else {
            isCache = Boolean.parseBoolean(mCache);
        }
        String aAvatarUrl;
        if (isCache) {
            // Long.valueOf requires mUid to be a plain decimal number; otherwise it throws
            // NumberFormatException.
            aAvatarUrl = UCManager.getInstance().getAvatarWithUid(Long.valueOf(mUid), null, 0);
        } else {
            aAvatarUrl = CsManager.getRealAvatar(Long.valueOf(mUid), null, 960);
        }

        // Deleting the disk-cached file for this URL means a stored copy under that URL is not
        // reused for the fresh view.
        if (!isCache) {
            File file = ImageLoaderIniter.INSTANCE.getPicDiskCache(aAvatarUrl);
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        ArrayList<PicInfo> picList = new ArrayList<PicInfo>();
        PicInfo picInfo = PicInfo.newBuilder().previewUrl(aAvatarUrl).url(aAvatarUrl).build();
        picList.add(picInfo);
        // Opens the viewer on the single picture at position 0; setDefaultRes hands it the
        // component's default avatar drawable.
        PhotoViewPagerFragment pager = PhotoViewPagerManager.startView(this, null, picList, 0, null, null);
        pager.setDefaultRes(R.drawable.skin_uc_component_avatar_default);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }
}
