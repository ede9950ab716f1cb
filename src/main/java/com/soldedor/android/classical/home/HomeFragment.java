/*
 * Home screen fragment of the dictionary app, holding the search bar, voice, camera and settings
 * buttons, a grid of index entries and a recommend area. afterCreate first sizes the top area,
 * then sets which controls are visible for the current dictionary id and student mode, fills the
 * index grid, and registers a receiver for the e-book red dot. The top-area sizing depends on
 * measured heights, so it runs in a Runnable posted to the search bar, after layout. onResume
 * refreshes the settings update dot, and onDestroy unregisters the receiver and tears down the
 * recommend view.
 */
package com.soldedor.android.classical.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapFragment;
import com.soldedor.android.classical.home.view.IndexItemView;
import com.soldedor.android.classical.home.view.IndexWrapView;
import com.soldedor.android.classical.home.view.RecommendView;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.ocr.ScannerActivity;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.GuideUtils;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

/**
 * 首页
 */
public class HomeFragment extends DictWrapFragment {

    @BindView(R.id.iv_home_camera)
    ImageView mIvHomeCamera;
    @BindView(R.id.view_home_camera_divider)
    View mViewCameraDivider;

    @BindView(R.id.indexWrapView)
    IndexWrapView mIndexWrapView;
    @BindView(R.id.rl_home_search)
    RelativeLayout mRlHomeSearch;
    @BindView(R.id.iv_home_title)
    ImageView mIvHomeTitle;
    @BindView(R.id.rl_home_top)
    RelativeLayout mRlHomeTop;
    @BindView(R.id.iv_home_uc)
    ImageView mIvHomeUC;
    @BindView(R.id.iv_home_voice)
    ImageView mIvHomeVoice;

    @BindView(R.id.rl_home_recommend)
    RelativeLayout mRlHomeRecommend;
    @BindView(R.id.recommendView)
    RecommendView mRecommendView;
    @BindView(R.id.iv_home_top_bg)
    ImageView mIvHomeTopBg;
    @BindView(R.id.enter_search)
    TextView mEnterSearch;
    @BindView(R.id.ll_home_search_right)
    View mLlHomeSearchRight;
    @BindView(R.id.iv_home_uc_update)
    ImageView mIvHomeUcDot;


    /**
     * Runs when GuideUtils broadcasts that the e-book entry was seen: it records the guide as
     * shown and hides the dot on the index grid.
     */
    EventReceiver mReceiverHideEbookRedDot = new EventReceiver<Object>() {
        @Override
        public void onEvent(String s, Object o) {
            GuideUtils.setHomeEbookHasGuide();
            mIndexWrapView.hidRedDot();
        }
    };

    @Override
    protected int getViewLayout() {
        return R.layout.dict_fragment_home;
    }

    @Override
    protected void afterCreate(View rootView, Bundle savedInstanceState) {
        super.afterCreate(rootView, savedInstanceState);
        resetTopViewLayout();
        initView();
        initEvent();
    }


    /**
     * Paired with the unregister call in onDestroy.
     */
    private void initEvent() {
        GuideUtils.registNotifyHideHomeEbook(mReceiverHideEbookRedDot);
    }

    /**
     * 处理学生版应该显示的东西
     */
    private void initView() {
        // Student builds hide the settings button with INVISIBLE, not GONE, so it still takes
        // space and the search bar row keeps its layout. The camera is hidden only for the
        // character-origin dictionary.
        if (CommonUtils.isStudentDictionary()) {

            if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                mViewCameraDivider.setVisibility(View.GONE);
                mIvHomeCamera.setVisibility(View.GONE);
            } else {
                mViewCameraDivider.setVisibility(View.VISIBLE);
                mIvHomeCamera.setVisibility(View.VISIBLE);
            }
            mIvHomeUC.setVisibility(View.INVISIBLE);

        }
        // These checks run after the student branch, so for the classical dictionary the camera is
        // shown even when the student branch hid it.
        if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mIvHomeVoice.setVisibility(View.INVISIBLE);
        } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            mViewCameraDivider.setVisibility(View.VISIBLE);
            mIvHomeCamera.setVisibility(View.VISIBLE);
        }

        // 处理首页查词页Hint 字体展示错误问题
        if (ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {

        } else {
            // Only dictionary ids outside the list above get the FzXssk typeface for the search
            // hint; listed ids keep the layout's font.
            mEnterSearch.setTypeface(DictionaryComponent.typeFaceFzXssk);
        }

        // The index entries come from IndexJumpHelper's config-based list and are passed to the
        // grid in one call.
        List<IndexDisplayBean> beanList = IndexJumpHelper.instance().getIndexListAllByConfig();
        mIndexWrapView.inflateIndexItem(beanList);
        mIndexWrapView.setOnItemClickListener(new IndexWrapView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, IndexDisplayBean indexData, IndexItemView view) {
                if (indexData != null) {
                    // Navigation happens first; for jump type 6 the entry's dot is then cleared
                    // and the guide flag saved, the same state the broadcast receiver sets.
                    IndexJumpHelper.instance().goActivity(getContext(), indexData, view);

                    // 电子书入口
                    if (indexData.getJumpType() == 6) {
                        view.hideDot();
                        GuideUtils.setHomeEbookHasGuide();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The update dot shows only for non-student builds while GuideUtils still asks for it; it
        // is re-checked on every resume, so a change made in settings shows on return.
        if (CommonUtils.isStudentDictionary() || !GuideUtils.showHomeUcDot()) {
            mIvHomeUcDot.setVisibility(View.GONE);
        } else {
            mIvHomeUcDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 调整顶部View的布局类型
     */
    private void resetTopViewLayout() {
        if (CommonUtils.isStudentDictionary()) {
            // The casts assume the parents are a LinearLayout (top and recommend) and a
            // RelativeLayout (search and its right part); any other parent throws
            // ClassCastException.
            LinearLayout.LayoutParams lpTop = (LinearLayout.LayoutParams) mRlHomeTop.getLayoutParams();
            // Weights 27 and 10 split the height left after fixed-size siblings, about 73% to the
            // top area and 27% to the recommend area.
            lpTop.weight = 27;
            mRlHomeTop.setLayoutParams(lpTop);

            LinearLayout.LayoutParams lpRecommend = (LinearLayout.LayoutParams) mRlHomeRecommend.getLayoutParams();
            lpRecommend.weight = 10;
            mRlHomeRecommend.setLayoutParams(lpRecommend);
            RelativeLayout.LayoutParams lpSearch = (RelativeLayout.LayoutParams) mRlHomeSearch.getLayoutParams();
            final int dp_50 = getResources().getDimensionPixelOffset(R.dimen.dict_dp_50);
            final int dp_60 = getResources().getDimensionPixelOffset(R.dimen.dict_dp_60);
            lpSearch.height = dp_50;
            mRlHomeSearch.setLayoutParams(lpSearch);
            RelativeLayout.LayoutParams lpSearchRight = (RelativeLayout.LayoutParams) mLlHomeSearchRight.getLayoutParams();
            // A negative top margin pulls the right-hand search controls up by 5 dp.
            lpSearchRight.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dict_dp_5);
            mLlHomeSearchRight.setLayoutParams(lpSearchRight);
            // The Runnable posted to the search bar runs after the pending layout pass, so
            // getMeasuredHeight() returns a real value rather than 0.
            mRlHomeSearch.post(new Runnable() {
                @Override
                public void run() {
                    int topHeight = mRlHomeTop.getMeasuredHeight();

                    RelativeLayout.LayoutParams lpTopBg = (RelativeLayout.LayoutParams) mIvHomeTopBg.getLayoutParams();
                    // The background takes 67.96% of the top area, and the search bar is placed so
                    // that 70% of its 50 dp height overlaps the background's lower edge. For
                    // example, with topHeight 1000 px and dp_50 = 150 px, the background is 679 px
                    // high and the search top margin is 679 - 105 = 574 px.
                    float topBgHeight = topHeight * 0.6796f;
                    lpTopBg.height = (int) topBgHeight;
                    mIvHomeTopBg.setLayoutParams(lpTopBg);

                    RelativeLayout.LayoutParams lpSearch = (RelativeLayout.LayoutParams) mRlHomeSearch.getLayoutParams();
                    int topMargin = (int) (topBgHeight - dp_50 * 0.7f);
                    lpSearch.topMargin = topMargin;

                    mRlHomeSearch.setLayoutParams(lpSearch);

                    RelativeLayout.LayoutParams lpIndex = (RelativeLayout.LayoutParams) mIndexWrapView.getLayoutParams();
                    // The index grid is centred in the top area with 60 dp margins on both sides.
                    lpIndex.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lpIndex.leftMargin = dp_60;
                    lpIndex.rightMargin = dp_60;

                    mIndexWrapView.setLayoutParams(lpIndex);


                }
            });
        } else {

            // Dimensions are read once outside the Runnable so that the posted code only scales
            // them.
            final float px_cd_title_margin_top = getResources().getDimension(R.dimen.dict_home_v2_cd_title_margin_top);
            final float px_15 = getResources().getDimension(R.dimen.dict_dp_15);
            final float px_cd_search_margin_top = getResources().getDimension(R.dimen.dict_home_v2_cd_search_margin_top);
            final float px_cd_top_bg_height = getResources().getDimension(R.dimen.dict_home_v2_cd_top_bg_height);

            mRlHomeSearch.post(new Runnable() {
                @Override
                public void run() {
                    int topHeight = mRlHomeTop.getMeasuredHeight();
                    // The scale is measured top height over the designed background height. For
                    // example, a designed 600 px shown at 900 px gives 1.5, so a designed title
                    // margin of 200 px becomes 300 px, less the title's own measured height.
                    float topBgDestToRequireScale = topHeight / px_cd_top_bg_height;

                    // Subtracting the title height makes the designed margin mark the title's
                    // bottom edge rather than its top.
                    float needTitleMarginTop = px_cd_title_margin_top * topBgDestToRequireScale - mIvHomeTitle.getMeasuredHeight();
                    float needSearchMarginTop = px_cd_search_margin_top * topBgDestToRequireScale;


                    RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mIvHomeTitle.getLayoutParams();
                    lpTitle.topMargin = (int) needTitleMarginTop;
                    mIvHomeTitle.setLayoutParams(lpTitle);

                    RelativeLayout.LayoutParams lpSearch = (RelativeLayout.LayoutParams) mRlHomeSearch.getLayoutParams();
                    lpSearch.topMargin = (int) needSearchMarginTop;
                    lpSearch.rightMargin = (int) px_15;
                    mRlHomeSearch.setLayoutParams(lpSearch);

                    RelativeLayout.LayoutParams lpIndex = (RelativeLayout.LayoutParams) mIndexWrapView.getLayoutParams();
                    lpIndex.rightMargin = (int) px_15;
                    mIndexWrapView.setLayoutParams(lpIndex);
                }
            });
        }
    }


    @OnClick(R.id.iv_home_voice)
    void clickVoice() {
        Intent intent = new Intent(mActivity, SearchWordActivity.class);
        // The "voice" extra asks SearchWordActivity to open in voice input mode.
        intent.putExtra("voice", "voice");
        mActivity.startActivity(intent);
    }

    @OnClick(R.id.iv_home_camera)
    void clickCmaera() {
        // The scanner starts only once the camera permission is granted; a denial does nothing.
        new RxPermissions(getActivity()).request(Manifest.permission.CAMERA).subscribe((Action1<Boolean>) granted -> {
            if (granted) {
                ScannerActivity.start(mActivity, "");
            }
        });
    }

    @OnClick(R.id.enter_search)
    void clickEnterSearch() {
        // The analytics event is logged before the search screen opens.
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_HOME_SEARCH_ID);
        SearchWordActivity.start(mActivity);
    }

    @OnClick(R.id.iv_home_uc)
    void clickSetting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same receiver instance registered in initEvent is removed, so GuideUtils no longer
        // holds this fragment. mRecommendView is null-checked because the bindings may already be
        // cleared.
        GuideUtils.unregistNotifyHideHomeEbook(mReceiverHideEbookRedDot);
        if (mRecommendView != null) {
            mRecommendView.onDestroy();
        }
    }

}
