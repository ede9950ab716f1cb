/*
 * Shows a swipeable guide of up to ten images, with dot indicators and finish and tool buttons.
 * All settings come from the properties of one registered component. onCreate builds the pages
 * first and then sizes and places the buttons. Page changes keep the highlighted dot and the
 * button visibility in step, and right-to-left languages mirror the page order. Either button
 * marks the welcome as shown, stores the app version, opens the configured page and closes the
 * activity.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.guide.GuideComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.ui.adapter.GuideAdapter;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.ArrayList;
import java.util.List;

import lib.dependency.nd.com.guide.AppUtils;
import lib.dependency.nd.com.guide.LanguageHelper;
import lib.dependency.nd.com.guide.R;

public class GuideActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private GuideAdapter guideAdapter;
    private Context context;

    private List<ImageView> indicatorViews;
    private List<Integer> drawableIds;
    private int currentIndex;

    private boolean showButtonOnAllPages;
    private boolean toolButtonHidden;
    private ImageView toolButton;
    private ImageView goOnButton;

    private GuideComponent guideComponent;

    public GuideActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_guide);
        context = this;
        drawableIds = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        // The lists must exist before initViews, since setupPages fills them.
        initViews();
    }

    private void initViews() {
        // Every image name, size percentage, margin and target page below is read from this
        // component's properties.
        guideComponent = (GuideComponent) AppFactory.instance().getComponent("com.nd.social.greenhandguide");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        toolButton = (ImageView) findViewById(R.id.iv_guide_tool);
        toolButton.setOnClickListener(this);

        goOnButton = (ImageView) findViewById(R.id.iv_guide_go_on);
        goOnButton.setOnClickListener(this);

        // Pages must be set up first, because setupButtons uses drawableIds.size() for the page
        // count.
        setupPages(screenHeight);
        setupButtons(screenWidth, screenHeight);
    }

    private void setupPages(int screenHeight) {
        LinearLayout pageIndicator = (LinearLayout) findViewById(R.id.ll_guide_bottom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Reads GuideImage1 through GuideImage10, or in reverse for right-to-left languages so
        // GuideImage10 becomes the first page. Empty names are skipped, so indicatorViews and
        // drawableIds grow together and stay aligned index for index.
        for (int i = 1; i < 11; i++) {

            String imageName;
            if (LanguageHelper.isRtlLanguage()) {
                imageName = guideComponent.getProperty("GuideImage" + (11 - i));
            } else {
                imageName = guideComponent.getProperty("GuideImage" + i);
            }
            if (!TextUtils.isEmpty(imageName)) {
                ImageView imageView = new ImageView(GuideActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.guide_point_normal);
                imageView.setPadding(5, 0, 5, 0);
                pageIndicator.addView(imageView, params);

                indicatorViews.add(imageView);
                drawableIds.add(ProtocolUtils.getDrawableId(context, imageName));
            }
        }
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        guideAdapter = new GuideAdapter(context, drawableIds);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                updateButtonVisibility(drawableIds.size(), position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The property is a percentage of screen height: the default 10 on a 1920 px screen gives
        // 192 px. A value of 0 or less, or one over the height, falls back to 10%.
        double marginBottom = guideComponent.getPropertyInt("PageTurningBelowBlank", 10) / 100.0 * screenHeight;
        if (marginBottom > screenHeight || marginBottom <= 0) {
            marginBottom = 0.10 * screenHeight;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pageIndicator.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) marginBottom);

        // In right-to-left mode the guide opens on the last adapter position, which holds the
        // lowest-numbered image.
        if (LanguageHelper.isRtlLanguage()) {
            currentIndex = drawableIds.size() - 1;
            // 改变当前页
            viewPager.setCurrentItem(drawableIds.size() - 1);
        } else {
            currentIndex = 0;
        }
        indicatorViews.get(currentIndex).setImageResource(R.drawable.guide_point_press);
    }

    /**
     * Moves the highlighted dot to the page at position, then unhighlights the previous one and
     * remembers the new index. In right-to-left mode the position is mirrored: with 4 pages,
     * position 0 maps to dot 3.
     */
    private void updateIndicator(int position) {

        int newIndex;
        if (LanguageHelper.isRtlLanguage()) {
            newIndex = drawableIds.size() - position - 1;
        } else {
            newIndex = position % drawableIds.size();
        }
        indicatorViews.get(newIndex).setImageResource(R.drawable.guide_point_press);
        indicatorViews.get(currentIndex).setImageResource(R.drawable.guide_point_normal);
        currentIndex = newIndex;
    }


    private void setupButtons(int screenWidth, int screenHeight) {
        // Both flags must be read before layoutFinishButton and updateButtonVisibility, which
        // depend on them.
        toolButtonHidden = guideComponent.getPropertyBool("ToolGuideButtonHide", true);
        showButtonOnAllPages = guideComponent.getPropertyBool("GuideButtonShowAllPage", false);

        String toolImage = guideComponent.getProperty("ToolGuideButtonImage");
        int toolImgId = getDrawableIdByName(toolImage);
        // getDrawableIdByName returns 0 for a missing name, so the tool button is hidden when no
        // image is configured. updateButtonVisibility can hide it again later.
        if (toolImgId > 0) {
            toolButton.setVisibility(View.VISIBLE);
            loadImage(toolImgId, toolButton);
        } else {
            toolButton.setVisibility(View.GONE);
        }

        String finishImage = guideComponent.getProperty("FinishGuideButtonImage");
        int finishImgId = getDrawableIdByName(finishImage);
        if (finishImgId > 0) {
            loadImage(finishImgId, goOnButton);
        }

        // The button height follows the finish image's aspect ratio, or 1/3 when there is no
        // image.
        layoutFinishButton(screenWidth, screenHeight, getButtonHeightRatio(finishImgId));

        if (LanguageHelper.isRtlLanguage()) {
            updateButtonVisibility(drawableIds.size(), drawableIds.size() - 1);
        } else {
            updateButtonVisibility(drawableIds.size(), 0);
        }
    }

    private void loadImage(int resId, ImageView imageView) {
        Monet.with(this)
                .load(resId)
                .into(imageView);
    }

    /**
     * Both buttons get the same width and height. With the tool button shown, the width may be at
     * most 50% of the screen. With a 1080 px width and the default 20%, btnWidth is 216. The
     * margin is (1080 - 2*216)/3 = 216, or (1080 - 216)/3 = 288 when maxPercent is 100. The right
     * margin on the tool button keeps it apart from the finish button.
     */
    private void layoutFinishButton(int screenWidth, int screenHeight, double whRatio) {
        int btnWidthPercent = guideComponent.getPropertyInt("FinishGuideButtonWidth", 20);
        int maxPercent = toolButtonHidden ? 100 : 50;
        double btnWidth = calcButtonWidth(btnWidthPercent, maxPercent, screenWidth);
        double btnHeight = whRatio * btnWidth;
        double btnMargin = (screenWidth - (100 / maxPercent) * btnWidth) / 3;
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) toolButton.getLayoutParams();
        rlp.width = (int) btnWidth;
        rlp.height = (int) btnHeight;
        rlp.setMargins(0, 0, (int) btnMargin, 0);
        goOnButton.getLayoutParams().width = (int) btnWidth;
        goOnButton.getLayoutParams().height = (int) btnHeight;

        // The default 20 gives 384 px on a 1920 px screen. The clamp below replaces out-of-range
        // values with 20%.
        double marginBottom = guideComponent.getPropertyInt("FinishGuideButtonBelowBlank", 20) / 100.0 * screenHeight;
        marginBottom = clampMarginBottom(marginBottom, screenHeight);
        LinearLayout btnContainer = (LinearLayout) findViewById(R.id.guide_ll_btn_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btnContainer.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) marginBottom);
    }

    /**
     * Keeps any margin in (0, screenHeight]. Anything else becomes 20% of the height, for example
     * 0 on a 1920 px screen becomes 384.
     */
    public double clampMarginBottom(double marginBottom, int screenHeight) {
        double marginBottomTemp = marginBottom;
        if (marginBottom > screenHeight || marginBottom <= 0) {
            marginBottomTemp = 0.20 * screenHeight;
        }

        return marginBottomTemp;
    }

    /**
     * A percentage above maxPercent, or zero or below, gives 20% of the width instead. With
     * maxPercent 50, a setting of 60 on a 1080 px screen gives 216.
     */
    public double calcButtonWidth(int btnWidthPercent, int maxPercent, int screenWidth) {
        double btnWidth;
        if (btnWidthPercent > maxPercent || btnWidthPercent <= 0) {
            btnWidth = 0.2 * screenWidth;
        } else {
            btnWidth = btnWidthPercent / 100.0 * screenWidth;
        }

        return btnWidth;
    }

    /**
     * When the all-pages flag is off, the finish and tool buttons appear only on the final guide
     * page. In left-to-right mode that is index pageCount - 1, for example 3 of 4. In
     * right-to-left mode it is index 0. A single page always shows them.
     */
    private void updateButtonVisibility(int pageCount, int index) {
        if (showButtonOnAllPages) {
            if (goOnButton.getVisibility() != View.VISIBLE) {
                goOnButton.setVisibility(View.VISIBLE);
            }

            updateToolButtonVisibility(true);
        } else if (LanguageHelper.isRtlLanguage()) {
            if (pageCount == 1 || index == 0) {
                if (goOnButton.getVisibility() != View.VISIBLE) {
                    goOnButton.setVisibility(View.VISIBLE);
                }

                updateToolButtonVisibility(true);
            } else {
                if (goOnButton.getVisibility() == View.VISIBLE) {
                    goOnButton.setVisibility(View.GONE);
                }

                updateToolButtonVisibility(false);
            }
        } else {
            if (pageCount == 1 || index == pageCount - 1) {
                if (goOnButton.getVisibility() != View.VISIBLE) {
                    goOnButton.setVisibility(View.VISIBLE);
                }

                updateToolButtonVisibility(true);
            } else {
                if (goOnButton.getVisibility() == View.VISIBLE) {
                    goOnButton.setVisibility(View.GONE);
                }

                updateToolButtonVisibility(false);
            }
        }
    }

    /**
     * The tool button can be shown only when the ToolGuideButtonHide setting is false and the
     * caller asks for it. Every other case hides it.
     */
    private void updateToolButtonVisibility(boolean visibility) {
        if (!toolButtonHidden && visibility) {
            if (toolButton.getVisibility() != View.VISIBLE) {
                toolButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (toolButton.getVisibility() == View.VISIBLE) {
                toolButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the bounds are decoded, not the bitmap. The result is height over width: a 300x100
     * image gives 0.333. A missing resource or failed decode keeps the 1/3 default.
     */
    private double getButtonHeightRatio(int resId) {
        double whRatio = 1.0 / 3;
        if (resId > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            if (outWidth > 0 && outHeight > 0) {
                whRatio = outHeight * 1.0 / outWidth;
            }
        }
        return whRatio;
    }

    private int getDrawableIdByName(String drawableName) {
        return TextUtils.isEmpty(drawableName) ? 0 : ProtocolUtils.getDrawableId(context, drawableName);
    }

    /**
     * The welcome flag and the version are saved before navigating, so either button ends the
     * guide. The finish button falls back to a built-in component URI when FinishGuidePage is
     * unset.
     */
    @Override
    public void onClick(View v) {
        String url = "";
        if (v == goOnButton) {
            url = guideComponent.getProperty("FinishGuidePage", "cmp://com.nd.sdp.uc_component/login");
        } else if (v == toolButton) {
            url = guideComponent.getProperty("ToolGuideButtonPage");
        }
        AppUtils.setWelcomeShown(context, true);
        AppUtils.saveLastVersion(context);
        AppFactory.instance().goPage(GuideActivity.this, url);
        finish();
    }

}
