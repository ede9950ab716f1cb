/*
 * Shows one image in a scalable view with a loading indicator and a failure view. The title and
 * the image URL both come from the launching intent. onCreateInit calls initView before initData
 * because initData reads the SharedPreferencesUtil that initView creates. initView shortens the
 * title for the toolbar. initData downloads the image file with Glide, then getInitImageScale
 * picks a starting scale from the bitmap's size and the screen's size. Each show method leaves
 * exactly one of the three views visible.
 */
package com.soldedor.android.classical.setting.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.android.sdp.common.photoviewpager.view.ImageSource;
import com.nd.android.sdp.common.photoviewpager.view.ImageViewState;
import com.nd.android.sdp.common.photoviewpager.view.SubsamplingScaleImageView;

import java.io.File;

/**
 * 通用图片附录Activity
 */
public class CommonImageAppendixActivity extends DictWrapActivity {

    /**
     * Intent extra keys the caller must fill: the toolbar title and the image URL.
     */
    public final static String APPENDIX_IMG_TITLE = "appendix_img_title";
    public final static String APPENDIX_IMG_URL = "appendix_img_url";

    /**
     * Titles longer than this keep their first 10 characters, followed by "...".
     */
    private final static int MAX_TITLE_LENGTH = 10;

    private static final String TAG = CommonImageAppendixActivity.class.getName();

    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.toolbar)
    CommonToolBar mToobar;

    @BindView(R.id.iv_appendix)
    SubsamplingScaleImageView mIvAppendix;

    @BindView(R.id.common_loading)
    View mLoadingView;

    @BindView(R.id.common_load_fail)
    View mLoadFailView;

    SharedPreferencesUtil mSharedPreferencesUtil;

    @Override
    protected int getLayout() {
        return R.layout.activity_common_image_appenddix;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {

        showLoading();

        mSharedPreferencesUtil = new SharedPreferencesUtil(mContext);

        mIvAppendix.setMinimumScaleType(3);
        mIvAppendix.setMaxScale(5.0f);
        // Zoom gestures are turned off, so the image stays at the scale chosen when it loads.
        mIvAppendix.setZoomEnabled(false);

        // The title extra must be present, because trim is called on it directly.
        String title = getIntent().getStringExtra(APPENDIX_IMG_TITLE).trim();
        if (!TextUtils.isEmpty(title)) {
            // For example, a 14-character title becomes 10 characters plus "...", 13 characters in
            // all.
            if (title.length() > MAX_TITLE_LENGTH) {
                title = title.substring(0, MAX_TITLE_LENGTH);
                title = title + "...";
            }
            mToobar.setTitle(title.trim());
        }
    }

    private void initData() {

        //拼接图片缓存时间戳作为请求参数
        long time = mSharedPreferencesUtil.getLong(Keys.KEY_SETTINGS_IMAGE_CAHCE, 0);
        String appendixUrl = getIntent().getStringExtra(APPENDIX_IMG_URL);
        // The saved image-cache timestamp (0 if none is stored) is added as a query string. A new
        // stored time gives a new URL, so Glide's cache, which is keyed on the URL, fetches the
        // image again.
        appendixUrl += "?" + time;
        // Replaces the ${ref_path} placeholder with the configured domain.
        appendixUrl = appendixUrl.replace("${ref_path}", PackageUtils.CS_DOMAIN);

        if (!TextUtils.isEmpty(appendixUrl)) {
            Glide.with(this).load(appendixUrl).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // The maximum scale stays 2.0 above the starting scale, so an image that
                    // starts at 0.5 can reach 2.5.
                    float initScale = getInitImageScale(resource.toString());
                    mIvAppendix.setMaxScale(2.0f + initScale);
                    mIvAppendix.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState
                            (initScale, new PointF(0, 0), 0));
                    showContent();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The loading view stays up until one of these two callbacks runs.
                    showFail();
                }
            });
        }
    }

    public void showContent() {
        mIvAppendix.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.GONE);
    }

    public void showLoading() {
        mIvAppendix.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
    }

    public void showFail() {
        mIvAppendix.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.VISIBLE);
    }

    /**
     * 获得当前状态下图片的比例
     *
     * @param imageName 图片文件路径
     * @return 按屏幕宽度计算的初始缩放比例
     */
    public float getInitImageScale(String imageName) {
        float initImageScale = 1.0f;
        Bitmap bitmap = BitmapFactory.decodeFile(imageName);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int dw = bitmap.getWidth();
        int dh = bitmap.getHeight();

        //宽度大于屏幕, 高度不大于屏幕，则取宽度的比值显示
        if ((dw > width) && (dh <= height)) {
            initImageScale = width * 1.0f / dw;
        }

        //宽度不大于屏幕, 高度大于屏幕，则取宽度的比值
        if ((dw <= width) && (dh > height)) {
            initImageScale = width * 1.0f / dw;
        }

        //图片宽高均小于屏幕
        if (dw < width && dh < height) {
            //按宽度等比例放大
            initImageScale = width * 1.0f / dw;
        }

        //图片宽高大于屏幕，宽高等比缩小
        if (dw > width && dh > height) {
            initImageScale = width * 1.0f / dw;
        }
        // Every branch uses the width ratio, so the image fits the screen width. Only an image
        // narrower than the screen and exactly the screen's height skips all four branches and
        // keeps 1.0.
        return initImageScale;
    }
}
