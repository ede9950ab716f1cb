/*
 * Plays a book-opening animation with a content image and a cover image. setLocationData places
 * both images on a start rectangle and builds both view animations from the start and end
 * rectangles, so it must run before openBook or closeBook. openBook runs both animations forward
 * while the whole view fades in. closeBook runs them backward and fades out in the final 200 ms.
 * Both animations get the same scale factors and deltas, so content and cover stay aligned.
 */
package com.soldedor.android.classical.reader.bookanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class BookView extends FrameLayout {
    ImageView mContent;
    ImageView mCover;
    private AnimatorSet animatorSet;
    private Rotate3DAnimation mCoverAnima;
    private ContentScaleAnimation mContentAnima;
    /**
     * Length in milliseconds of both view animations; closeBook also derives its fade delay from
     * it.
     */
    private static final int ANIM_DURATION = 800;
    private BookValue mStartValue;
    private BookValue mEndValue;

    public BookView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_anim_bookview, this, true);
        mContent = (ImageView) findViewById(R.id.iv_book_content);
        mCover = (ImageView) findViewById(R.id.iv_book_cover);
    }

    public void setLocationData(BookValue from, BookValue to) {
        mStartValue = from;
        mEndValue = to;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Both images take the start rectangle's size and sit at its top-left corner through
        // margins; e.g. left 50, top 80, right 150, bottom 230 gives a 100 x 150 image at (50,
        // 80).
        lp.width =  from.getRight() - from.getLeft();
        lp.height = from.getBottom() - from.getTop();
        lp.leftMargin = from.getLeft();
        lp.topMargin = from.getTop();
        mContent.setLayoutParams(lp);
        mCover.setLayoutParams(lp);
        mCover.setVisibility(INVISIBLE);

        // Runs on every call, so new rectangles apply to the next open or close.
        initAnimation();
    }

    private void initAnimation() {
        // Each scale factor is end size over start size, and each delta is end corner minus start
        // corner. With the 100 x 150 start above and an end of 0, 0, 400, 600, both factors are
        // 4.0 and the deltas are -50 and -80.
        mContentAnima = new ContentScaleAnimation(1.0f, ((mEndValue.getRight() - mEndValue.getLeft()) * 1.0f / (mStartValue.getRight() - mStartValue.getLeft())), 1.0f, ((mEndValue.getBottom() - mEndValue.getTop()) * 1.0f / (mStartValue.getBottom() - mStartValue.getTop())), 0.0f, (mEndValue.getLeft() - mStartValue.getLeft()), 0.0f, (mEndValue.getTop() - mStartValue.getTop()), false);
        mContentAnima.setDuration(ANIM_DURATION);
        mContentAnima.setFillAfter(true);

        // Same geometry as the content, plus a turn from 0 to -90 degrees about the Y axis.
        mCoverAnima = new Rotate3DAnimation(1.0f, ((mEndValue.getRight() - mEndValue.getLeft()) * 1.0f / (mStartValue.getRight() - mStartValue.getLeft())), 1.0f, ((mEndValue.getBottom() - mEndValue.getTop()) * 1.0f / (mStartValue.getBottom() - mStartValue.getTop())), 0.0f, (mEndValue.getLeft() - mStartValue.getLeft()), 0.0f, (mEndValue.getTop() - mStartValue.getTop()), 0.0f, -90, false);
        mCoverAnima.setDuration(ANIM_DURATION);
        mCoverAnima.setFillAfter(true);
    }

    public void openBook(Animator.AnimatorListener animatorListener) {
        setAlpha(0.0f);
        // The fade-in lasts 200 ms, the first quarter of the 800 ms open.
        animate().alpha(1.0f).setInterpolator(new LinearInterpolator()).setDuration(200);

        mContentAnima.setIsReverse(false);
        // Clearing first drops any animation still attached from an earlier open or close before
        // the reused object starts again.
        mContent.clearAnimation();
        mContent.startAnimation(mContentAnima);
        mCoverAnima.setIsReverse(false);
        mCover.clearAnimation();
        mCover.startAnimation(mCoverAnima);
    }

    public void closeBook(Animator.AnimatorListener animatorListener) {
        // A 600 ms delay makes the 200 ms fade-out end together with the 800 ms reverse
        // animations.
        animate().alpha(0.0f).setInterpolator(new LinearInterpolator()).setDuration(200).setStartDelay(ANIM_DURATION - 200);

        mContentAnima.setIsReverse(true);
        mContent.clearAnimation();
        mContent.startAnimation(mContentAnima);
        mCoverAnima.setIsReverse(true);
        mCover.clearAnimation();
        mCover.startAnimation(mCoverAnima);
    }
}
