/*
 * Reader screen that, when its intent carries source bounds, opens with a book animation growing
 * from those bounds to the full window, and on back plays the reverse before finishing. Setup
 * waits for the first pre-draw so the window size is known. prepareScene then computes BookView's
 * start and end frames, and runEnterAnim plays the opening. A single background animator drives
 * each direction, and its end or cancel callback decides when content appears or the activity
 * finishes. mIsAnimating is true while either animation runs.
 */
package com.soldedor.android.classical.reader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.soldedor.android.classical.reader.bookanim.BookValue;
import com.soldedor.android.classical.reader.bookanim.BookView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.demo.R;

public class AnimReaderActivity extends ReaderActivity {

    /**
     * Length in ms of the background fade. Content showing and finish() are tied to this
     * animator's end or cancel callbacks.
     */
    private static final int ANIM_DURATION = 800;

    @BindView(R.id.rl_content)
    FrameLayout mFlContent;
    @BindView(R.id.book_view)
    BookView mBookView;

    /**
     * The start and end frames given to BookView, plus the launcher's bounds they come from. All
     * three are set in prepareScene.
     */
    private BookValue mStartValue;
    private BookValue mEndValue;
    private Rect mRect;
    private boolean mIsAnimating;

    public AnimReaderActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initViews();
        intStatusBar();

        // With no source bounds there is nothing to grow from, so the data loads at once and no
        // enter animation plays.
        if (getIntent() == null || getIntent().getSourceBounds() == null) {
            initData();
            return;
        }

        final ViewTreeObserver observer = mBookView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the scene is prepared and the animation started
                // only once, on the first frame after layout, when the decor view has its final
                // size.
                mBookView.getViewTreeObserver().removeOnPreDrawListener(this);
                prepareScene();
                runEnterAnim();
                return true;
            }
        });

    }

    private void prepareScene() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mEndValue = new BookValue(decorView.getLeft(), decorView.getTop(),
                decorView.getRight(), decorView.getBottom());
        mRect = getIntent().getSourceBounds();
        // height gives the start frame the window's aspect ratio at the source width. For example,
        // bounds 200 px wide in a 1080x1920 window give 200*1920/1080 = 355 px after integer
        // division.
        int height = (mRect.right - mRect.left) * (mEndValue.getBottom() - mEndValue.getTop()) / (mEndValue.getRight() - mEndValue.getLeft());
        // The status bar height is subtracted from the source bounds' top. If that height is not
        // found it is -1, and the frame moves down one pixel.
        mStartValue = new BookValue(mRect.left, mRect.top - getStatusBarHeight(),
                mRect.right, mRect.top - getStatusBarHeight() + height);
        mBookView.setLocationData(mStartValue, mEndValue);
    }

    private void runEnterAnim() {
        ValueAnimator valueAnimator = getBackgroundAnim(true);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                mFlContent.setVisibility(View.INVISIBLE);
                mBookView.setVisibility(View.VISIBLE);
                mBookView.openBook(null);
            }

            // End and cancel lead to the same state. Data is loaded only after the background
            // animator stops, so the content frame stays hidden and unfilled while the book opens.
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                mFlContent.setVisibility(View.VISIBLE);
                mBookView.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
                mFlContent.setVisibility(View.VISIBLE);
                mBookView.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimen status_bar_height. A return of -1 means it was not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = -1;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back presses during an animation are ignored, and the activity is not finished.
        if (mIsAnimating) {
            return;
        }
        // The presenter is torn down before the exit animation starts, not when the activity
        // finishes.
        if (mReaderPresenter != null) {
            mReaderPresenter.onDestroy();
        }
        runExitAnim();
    }

    private void runExitAnim() {
        ValueAnimator valueAnimator = getBackgroundAnim(false);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                mBookView.setVisibility(View.VISIBLE);
                mFlContent.setVisibility(View.INVISIBLE);
                mBookView.closeBook(null);
                // Forces the window out of full screen while the book closes.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                finish();
                // overridePendingTransition(0, 0) right after finish removes the default close
                // transition, so the book animation is the last thing seen.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsAnimating = false;
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private ValueAnimator getBackgroundAnim(boolean isEnter) {
        // Each call makes a new black drawable at alpha 0 and installs it at once. The window
        // background stays transparent until the first animation update.
        final Drawable drawable = new ColorDrawable(getResources().getColor(com.soldedor.android.classical.R.color.black));
        drawable.setAlpha(0);
        getWindow().setBackgroundDrawable(drawable);
        ValueAnimator bgAnim;
        if (isEnter) {
            // Alpha runs 0 to 122 on entry and 122 to 0 on exit, linearly over ANIM_DURATION.
            bgAnim = ValueAnimator.ofInt(0, 122);
        } else {
            bgAnim = ValueAnimator.ofInt(122, 0);
        }
        bgAnim.setDuration(ANIM_DURATION)
                .setInterpolator(new LinearInterpolator());
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
                // The drawable is set on the window again on every frame after its alpha changes.
                drawable.setAlpha(alpha);
                getWindow().setBackgroundDrawable(drawable);
            }
        });
        return bgAnim;
    }
}
