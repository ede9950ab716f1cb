/*
 * Activity that hosts LocalAlbumMultiSelectFragment for picking several local images, plus static
 * helpers that start it for a result. The helpers pack the options into Intent extras, either one
 * by one or from an ActivityConfig bundle. The activity hands those extras to the fragment as its
 * arguments. Key presses go to the fragment first, and the KEY_ constants name the extras shared
 * with ActivityConfig.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.nd.android.sdp.im.common.lib.R;

import java.util.ArrayList;

public class LocalAlbumMultiSelect extends AppCompatActivity implements LocalAlbumMultiSelectFragment.FragmentInteraction {

    private static final String TAG = "LocalAlbumMultiSelect";
    private static final String TAG_MAIN = "main";

    public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";
    /**
     * KEY，选择照片是否支持拍摄或选择照片
     */
    public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";
    public static final java.lang.String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";
    public static final java.lang.String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
    public static final java.lang.String KEY_MAX_IMAGE_SIZE = "maxImageSize";
    public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";
    public static final java.lang.String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";
    public static final java.lang.String KEY_TITLE_TEXT_COLOR = "titleTextColor";
    public static final String KEY_THEME = "theme";
    public static final java.lang.String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";
    public static final String KEY_IMAGE_PATH = "imagePaths";
    public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";
    public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";
    public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";
    public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";
    public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";

    private LocalAlbumMultiSelectFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base theme must be set before super.onCreate for it to take effect.
        setTheme(R.style.ImageChooseBaseStyle);
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is looked up by tag
        // rather than added a second time.
        if (savedInstanceState != null) {
            mFragment = (LocalAlbumMultiSelectFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
        }
        if (mFragment == null) {
            mFragment = new LocalAlbumMultiSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    android.R.id.content, mFragment, TAG_MAIN).commit();
            // commit() only schedules the transaction, so the fragment is not yet attached when
            // its arguments are set here.
            mFragment.setArguments(getIntent().getExtras());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onCreate always assigns mFragment, so the fragment gets the first chance to consume the
        // key.
        if (mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Answers the fragment's FragmentInteraction query and always returns VISIBLE.
     */
    @Override
    public int getBottomVisibility() {
        return View.VISIBLE;
    }

    /**
     * Launch path that does not use ActivityConfig. Images are sent only for a non-empty list, the
     * count only when it is positive, and the title resource and text color only when they are
     * non-zero, so passing 0 leaves that extra unset.
     */
    public static void startLocalAlbumMultiSelect(Activity context, int requestCode,
                                                  ArrayList<String> pImgs, int limitCount,
                                                  int pTitleResource, int pTitleTextColor) {
        Intent intent = new Intent(context, LocalAlbumMultiSelect.class);
        if (pImgs != null && !pImgs.isEmpty()) {
            intent.putStringArrayListExtra(LocalAlbumMultiSelect.KEY_IMAGE_PATH, pImgs);
        }
        if (limitCount > 0) {
            intent.putExtra(LocalAlbumMultiSelect.KEY_MAX_SELECT_COUNT, limitCount);
        }
        if (pTitleResource != 0) {
            intent.putExtra(KEY_TITLE_BACKGROUND_RESOURCE, pTitleResource);
        }
        if (pTitleTextColor != 0) {
            intent.putExtra(KEY_TITLE_TEXT_COLOR, pTitleTextColor);
        }

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Config-based launch: all extras come from toBundle and the request code comes from the
     * config.
     */
    public static void startLocalAlbumMultiSelect(Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = _getStartIntent(pActivity, pActivityConfig);
        pActivity.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    private static Intent _getStartIntent(Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = new Intent(pActivity, LocalAlbumMultiSelect.class);
        intent.putExtras(pActivityConfig.toBundle());
        return intent;
    }

    /**
     * Support-library variant. The Intent is built with the fragment's activity, but the launch
     * goes through the fragment so the result reaches the fragment's onActivityResult.
     */
    public static void startLocalAlbumMultiSelect(Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity activity = pFragment.getActivity();
        Intent intent = _getStartIntent(activity, pActivityConfig);
        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    /**
     * Same as the variant above, for the framework android.app.Fragment.
     */
    public static void startLocalAlbumMultiSelect(android.app.Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity activity = pFragment.getActivity();
        Intent intent = _getStartIntent(activity, pActivityConfig);
        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }
}
