/*
 * Search screen that opens by growing out of a view on the calling screen and shrinks back into it
 * on back press. start records that view's on-screen rectangle as the intent's source bounds.
 * onCreateInit then waits for the first pre-draw, when sizes are known, and onPreDraw places
 * mRlAnimSearch, a second search bar view, over that rectangle before animating it to full size.
 * While the bar moves, the window background fades from clear to translucent black, the content
 * slides up from below and the top bar slides down. The exit reverses all three and finishes the
 * activity; without source bounds none of this runs and back simply finishes.
 */
package com.soldedor.android.classical.search;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.nd.commonResource.R;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

public class AnimSearchWordActivity extends BaseSearchWordActivity implements ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = "AnimSearchWordActivity";
    /**
     * Durations in milliseconds: the search bar moves for 600, while the content, the top bar and
     * the background fade each take 400, so they settle before the bar does.
     */
    private static final int SEARCH_ANIM_DURATION = 600;
    private static final int CONTENT_ANIM_DURATION = 400;
    private static final int TOPBAR_ANIM_DURATION = 400;

    /**
     * Second search bar view that plays the grow and shrink motion while the real bar mRlSearch is
     * hidden. prepareScene gives it mRlSearch's layout params.
     */
    @BindView(com.nd.commonResource.R.id.scroll_view)
    RelativeLayout mRlAnimSearch;

    /**
     * The source view's rectangle taken from the intent. Only prepareScene sets it, so it stays
     * null when the screen opened without bounds, and onBackPressed then skips the exit animation.
     */
    private Rect mRect;
    /**
     * True from the start of the enter animation until it ends or is cancelled; onBackPressed
     * ignores back presses during that time. The exit animation does not set it.
     */
    private boolean mIsAnimating;

    public AnimSearchWordActivity() {
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean getIsDict() {
        // True only when the configured dictionary id equals the id of one of the two listed
        // dictionary sources.
        return ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId();
    }

    @Override
    public int getBackground() {
        return com.soldedor.android.classical.R.drawable.transparent;
    }

    @Override
    public int getType() {
        return TYPE_NORMAL_SEARCH;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //忽略恢复状态时抛出的IllegalStateException
        try {
            // An IllegalStateException from the base restore is swallowed, and whatever the base
            // had not yet restored when it threw stays at its default. Any other exception still
            // propagates.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (IllegalStateException e) {

        }
    }

    public static void start(Activity context, View view) {
        Intent intent = new Intent(context, AnimSearchWordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect with the visible part of view in global coordinates.
        // That rectangle is the target the bar grows from and later shrinks back to.
        view.getGlobalVisibleRect(rect);
        intent.setSourceBounds(rect);
        // After the start, the pending transition on context's parent activity is set to 0, 0, so
        // no system transition plays. context must be hosted in a parent activity, because
        // getParent() returns null otherwise.
        context.startActivity(intent);
        //关闭切换动画
        context.getParent().overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        // mSoftInputDelayForAnim is 500 only while the base init runs. It is set back to 0 before
        // any animation is set up.
        mSoftInputDelayForAnim = 500;
        super.onCreateInit(savedInstanceState);
        mRlContent.setBackgroundResource(com.soldedor.android.classical.R.color.white);
        mSoftInputDelayForAnim = 0;
        // With no source bounds the screen shows at once with no enter animation, and mRect stays
        // null.
        if (getIntent()==null || getIntent().getSourceBounds() == null) {
            return;
        }

        //新进入动画
        mRlContent.setBackgroundResource(com.soldedor.android.classical.R.color.white);
        ViewTreeObserver observer = mRlSearch.getViewTreeObserver();
        // Wait for the first pre-draw, when mRlSearch has been measured and laid out, because
        // prepareScene divides by its width and height.
        observer.addOnPreDrawListener(this);
    }

    /**
     * Slides mRlContent between its laid-out place and an offset of screen height minus status bar
     * height minus its top. For example, a 1920-pixel display, a 72-pixel status bar and a top of
     * 200 give 1648. For isIn it jumps to that offset and animates to 0; otherwise it animates
     * from where it is to the offset.
     */
    private void runContentAnim(boolean isIn) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        if (isIn) {
            mRlContent.setTranslationY(size.y - getStatusBarHeight() - mRlContent.getTop());
            // animate() starts by itself on the next frame, so no start call is needed.
            mRlContent.animate()
                    .translationY(0)
                    .setDuration(CONTENT_ANIM_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            mRlContent.animate()
                    .translationY(size.y - getStatusBarHeight() - mRlContent.getTop())
                    .setDuration(CONTENT_ANIM_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Offsets the top bar by its top minus its height. With top 0 and height 150 the offset is
     * -150, one bar height above its laid-out place; isIn animates from there to 0, and the exit
     * animates toward it.
     */
    private void runTopBarAnim(boolean isIn) {
        if (isIn) {
            mRlTopBar.setTranslationY(mRlTopBar.getTop() - mRlTopBar.getHeight());
            mRlTopBar.animate()
                    .translationY(0)
                    .setDuration(TOPBAR_ANIM_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            mRlTopBar.animate()
                    .translationY(mRlTopBar.getTop() - mRlTopBar.getHeight())
                    .setDuration(TOPBAR_ANIM_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void onBackPressed() {
        if (mIsAnimating) {
            return;
        }
        // The soft keyboard is hidden on both the plain and the animated exit.
        hideSoftInputMethod();
        if (mRect == null) {
            finish();
            return;
        }
        runExitAnimation();
    }

    /**
     * Reverses prepareScene: mRlAnimSearch shrinks and moves back onto mRect, scaling about the
     * top-left pivot set there. The height keeps the bar's aspect ratio at the source width using
     * integer math. For example, a 1080x120 bar and a 540-wide source give 60, so both scales are
     * 0.5.
     */
    private void runExitAnimation() {
        int originWidth = mRect.right - mRect.left;
        int originHeight = mRlSearch.getHeight()*originWidth/mRlSearch.getWidth();
        mRlAnimSearch.setVisibility(View.VISIBLE);
        // The real bar is made INVISIBLE, which keeps its layout space, while the second view
        // plays the motion.
        mRlSearch.setVisibility(View.INVISIBLE);
        mRlAnimSearch.animate()
                .setDuration(SEARCH_ANIM_DURATION)
                .scaleX((float) originWidth/mRlSearch.getWidth())
                .scaleY((float) originHeight/mRlSearch.getHeight())
                .translationX(mRect.left-mRlSearch.getLeft())
                .translationY((mRect.top-getStatusBarHeight())-mRlSearch.getTop())
                .setListener(new Animator.AnimatorListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        //背景由半透明黑色渐变为透明
                        final Drawable drawable = new ColorDrawable(getResources().getColor(com.soldedor.android.classical.R.color.black));
                        // The fade starts at 122 of 255, the alpha the enter fade ends on.
                        drawable.setAlpha(122);
                        getWindow().setBackgroundDrawable(drawable);

                        // Alpha falls linearly from 122 to 0 over 400 ms, and the drawable is set
                        // on the window again each frame.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(122, 0);
                        valueAnimator.setDuration(CONTENT_ANIM_DURATION)
                                .setInterpolator(new LinearInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int alpha = (int) valueAnimator.getAnimatedValue();
                                drawable.setAlpha(alpha);
                                getWindow().setBackgroundDrawable(drawable);
                            }
                        });

                        valueAnimator.start();
                        // The content and top bar leave together with the fade, taking 400 ms
                        // while the bar takes 600.
                        runContentAnim(false);
                        runTopBarAnim(false);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Both end and cancel finish the screen once the exit has begun. The zero
                        // transition keeps a system close animation from playing after the custom
                        // one.
                        finish();
                        overridePendingTransition(0,0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        finish();
                        overridePendingTransition(0,0);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                })
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first so the scene is prepared only once. Returning true lets
        // that frame draw with the bar already placed over the source rectangle.
        mRlSearch.getViewTreeObserver().removeOnPreDrawListener(this);
        prepareScene();
        runEnterAnimation();
        return true;
    }

    private void runEnterAnimation() {
        mRlSearch.setVisibility(View.INVISIBLE);
        mRlAnimSearch.setVisibility(View.VISIBLE);
        // Animates from the transform prepareScene set back to scale 1 and zero translation, which
        // is mRlSearch's own place and size.
        mRlAnimSearch.animate()
                .setDuration(SEARCH_ANIM_DURATION)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setListener(new Animator.AnimatorListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Blocks back presses until the enter animation ends or is cancelled.
                        mIsAnimating = true;
                        //背景由透明渐变为半透明黑色
                        final Drawable drawable = new ColorDrawable(getResources().getColor(com.soldedor.android.classical.R.color.black));
                        drawable.setAlpha(0);
                        getWindow().setBackgroundDrawable(drawable);

                        // Fades in from 0 to 122 of 255, roughly half-opaque black, over 400 ms.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 122);
                        valueAnimator.setDuration(CONTENT_ANIM_DURATION)
                                .setInterpolator(new LinearInterpolator());
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int alpha = (int) valueAnimator.getAnimatedValue();
                                drawable.setAlpha(alpha);
                                getWindow().setBackgroundDrawable(drawable);
                            }
                        });
                        valueAnimator.start();
                        runContentAnim(true);
                        runTopBarAnim(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mIsAnimating = false;
                        // End and cancel do the same handover. The window takes the
                        // dict_search_bg_white background, the real bar becomes visible and takes
                        // focus, and the second view leaves the layout with GONE.
                        getWindow().setBackgroundDrawableResource(com.soldedor.android.classical.R.drawable.dict_search_bg_white);
                        mRlSearch.setVisibility(View.VISIBLE);
                        mRlSearch.requestFocus();
                        mRlAnimSearch.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        mIsAnimating = false;
                        getWindow().setBackgroundDrawableResource(com.soldedor.android.classical.R.drawable.dict_search_bg_white);
                        mRlSearch.setVisibility(View.VISIBLE);
                        mRlSearch.requestFocus();
                        mRlAnimSearch.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                })
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Reads the source bounds into mRect and lays mRlAnimSearch exactly over them. It uses
     * mRlSearch's layout params and a top-left pivot, scales to the source width at the bar's
     * aspect ratio, and translates from mRlSearch's position to the source's left and
     * status-bar-adjusted top. For example, source left 40 and top 300, status bar 72, and bar
     * left 0 and top 100 give translations 40 and 128.
     */
    private void prepareScene() {
        mRect = getIntent().getSourceBounds();
        int originWidth = mRect.right - mRect.left;
        int originHeight = mRlSearch.getHeight() * originWidth / mRlSearch.getWidth();
        ViewGroup.LayoutParams layoutParams = mRlSearch.getLayoutParams();
        mRlAnimSearch.setLayoutParams(layoutParams);
        mRlAnimSearch.setPivotX(0);
        mRlAnimSearch.setPivotY(0);
        mRlAnimSearch.setScaleX((float) originWidth/mRlSearch.getWidth());
        mRlAnimSearch.setScaleY((float) originHeight/mRlSearch.getHeight());
        mRlAnimSearch.setTranslationX(mRect.left-mRlSearch.getLeft());
        mRlAnimSearch.setTranslationY((mRect.top-getStatusBarHeight())-mRlSearch.getTop());
    }

    /**
     * Reads the platform status_bar_height dimension in pixels. It returns -1 when the resource is
     * not found, so the callers' subtractions then add one pixel instead.
     */
    private int getStatusBarHeight() {
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
