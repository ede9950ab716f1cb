/*
 * Shows the current user's avatar and lets the user replace it with a camera photo or a gallery
 * pick. PhotoCropFragment, attached in onBasicCreate, takes or chooses and crops the picture, then
 * reports back through onPhotoCropped or onCropFailed. A cropped photo is uploaded with
 * UcCmd.uploadPortrait. Both the first load and a successful upload end in showAvatar, which
 * evicts the URL from the image loader's caches before displaying it.
 */
package com.nd.pbl.pblcomponent.setting;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropFragment;
import com.nd.pbl.pblcomponent.setting.photo.PhotoCropListener;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * The avatar setting page (settingAvatar): the user's avatar, which a photo taken or chosen,
 * cropped to a square, replaces on the UC server.
 */
public class SettingAvatarActivity extends BaseActivity implements PhotoCropListener {

    private ImageView mAvatar;
    /**
     * Created in onBasicCreate, before afterCreate wires the buttons that call it.
     */
    private PhotoCropFragment mCropFragment;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_setting_avatar);
        mAvatar = (ImageView) findViewById(R.id.starapp_life_setting_avatar_image);
        // The activity is passed both as the host and as the listener that receives the cropped
        // photo or the failure text.
        mCropFragment = PhotoCropFragment.attachActivity(this, this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViewById(R.id.starapp_life_setting_avatar_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropFragment.takePhoto();
            }
        });
        findViewById(R.id.starapp_life_setting_avatar_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropFragment.selectPhoto();
            }
        });
        loadData();
    }

    @Override
    public void loadData() {
        // The avatar of the current user id is fetched. Only a successful answer changes the
        // image.
        UcCmd.getAvatar(weakWrap(new StarCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                showAvatar(url);
            }
        }), URLParam.getUserId());
    }

    private void showAvatar(String url) {
        // A null URL leaves the current image as it is.
        if (url != null) {
            // a new avatar keeps its url: drop what the loader holds of it, as the avatar loader of
            // the person and settings pages does on each showing
            MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
            ImageLoader.getInstance().getDiskCache().remove(url);
            // With both cached copies gone, displayImage has to fetch the picture again, and draws
            // it with the circular display options.
            ImageLoader.getInstance().displayImage(url, mAvatar, ImageLoaderUtils.getCircleDisplayOptions());
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        UcCmd.uploadPortrait(weakWrap(new StarCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                // An upload that returns no URL is shown to the user as a failure toast, and the
                // old avatar stays on screen.
                if (url == null) {
                    ToastUtil.show(R.string.starapp_life_setting_avatar_failed);
                } else {
                    showAvatar(url);
                }
            }
        }), uri);
    }

    @Override
    public void onCropFailed(String text) {
        // The crop fragment supplies the message, which is shown as is.
        ToastUtil.show(text);
    }
}
