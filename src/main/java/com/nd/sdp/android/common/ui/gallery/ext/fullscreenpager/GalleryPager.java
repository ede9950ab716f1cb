/*
 * Full-screen overlay that adds itself to the root activity's decor view and hosts a
 * CompatViewPager above a background, plus an optional container for extra views. When the pager
 * gets an adapter, onAdapterChange builds a ViewsTransitionAnimator from the transitions given to
 * initFromTransition, so that call must come first. Position updates from the animator fade the
 * background and ext container and remove the overlay once a leaving animation reaches zero. The
 * back key and exit share one path: reverse the transition when the animator is ready, otherwise
 * fade out and remove. mIsLeaving then blocks data refreshes and page changes.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

import java.util.List;

@SuppressLint("ViewConstructor") // 这个view一般new出来使用的
public class GalleryPager extends RelativeLayout implements
        CompatViewPager.OnAdapterChange, ViewPositionAnimator.PositionUpdateListener {
    /**
     * Its background alpha follows the animator state, from 0 hidden to 0xff opaque.
     */
    private View mBackground;
    private CompatViewPager mPager;
    /**
     * Created lazily from the vsExt stub by ensureExtView; null until the first addExtView call.
     */
    @Nullable
    private FrameLayout mExtView;
    /**
     * Null when no transitions were given or no adapter has been set yet.
     */
    @Nullable
    private ViewsTransitionAnimator<Integer> mAnimator;
    /**
     * The root activity whose decor view holds this overlay; removal goes through it too.
     */
    private final Activity mActivity;
    private GestureTransitions<Integer> mFromTransitions;
    /**
     * Set once exit starts and never cleared.
     */
    private boolean mIsLeaving;
    /**
     * Read only in ensureExtView, so it must be set before the first addExtView call.
     */
    private boolean mImmersive; //沉浸式，是否全屏

    public GalleryPager(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        from.inflate(R.layout.common_ui_gallery_layout_fullscreen_pager, this, true);
        mPager = (CompatViewPager) findViewById(R.id.advanced_pager);
        mPager.setOnAdapterChange(this);//监听adpater改变
        mBackground = findViewById(R.id.advanced_full_background);
        // The background starts fully opaque; onPositionUpdate then scales its alpha.
        mBackground.getBackground().setAlpha(0xff);
    }

    /**
     * 添加扩展布局
     *
     * @param layoutRes 布局文件
     */
    public void addExtView(@LayoutRes int layoutRes) {
        ensureExtView();
        assert mExtView != null;
        LayoutInflater.from(getContext()).inflate(layoutRes, mExtView, true);
    }

    private void ensureExtView() {
        if (mExtView == null) {
            ViewStub extStub = (ViewStub) findViewById(R.id.vsExt);
            // A ViewStub can be inflated only once, which the null check above ensures.
            mExtView = (FrameLayout) extStub.inflate();
            if (mImmersive) {
                GalleryUtil.doScreenPaddingMargin(mActivity, mExtView);
            }
        }
    }

    /**
     * 添加扩展view，注意 view
     *
     * @param view   扩展的view，不能为空
     * @param params 布局参数
     */
    public void addExtView(@NonNull View view, @NonNull FrameLayout.LayoutParams params) {
        Preconditions.checkNotNull(view, "Ext view cannot be null");
        Preconditions.checkNotNull(params, "Ext view params cannot be null");
        ensureExtView();
        assert mExtView != null;
        mExtView.addView(view, params);
    }

    /**
     * 拦截返回键，给 动画退出做准备。
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key release triggers exit; the press passes through. exit always returns true,
        // so the back key is consumed even while already leaving.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return exit();//消耗事件
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * @return view是否自动消失，或者已经消失
     */
    public boolean isLeaving() {
        return mIsLeaving;
    }

    /**
     * @return 获取当前的数据源
     */
    public List<GalleryData> getData() {
        // Valid only once a RecyclePagerAdapter has been set.
        return ((RecyclePagerAdapter) mPager.getAdapter()).getDatas();
    }

    /**
     * 未消失的viewpager，刷新数据
     */
    public void notifyDataSetChanged() {
        if (!isLeaving()) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 设置选中，带动画
     *
     * @param index  具体下标
     * @param smooth 动画
     */
    public void setCurrentItem(int index, boolean smooth) {
        if (!isLeaving()) {
            mPager.setCurrentItem(index, smooth);
        }
    }

    /**
     * 动画退出
     * 默认拦截返回键
     *
     * @return
     */
    public boolean exit() {
        // With a ready animator, exit(true) starts only when it is not already leaving, and
        // onPositionUpdate removes the view when the state reaches 0. Without one, a 200 ms fade
        // runs once, since mIsLeaving blocks a second one, and its end listener removes the view.
        if (mAnimator != null && mAnimator.isReady()) {
            if (!mAnimator.isLeaving()) {
                mAnimator.exit(true);
                mIsLeaving = true;
            }
        } else if (!mIsLeaving) {
            mIsLeaving = true;
            animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    View decorView = mActivity.getWindow().getDecorView();
                    FrameLayout framelayout = (FrameLayout) decorView;
                    framelayout.removeView(GalleryPager.this);
                }
            }).start();
        }
        return true;
    }

    /**
     * @return ${@link ViewPager} 用于设置adapter
     */
    public ViewPager getPager() {
        return mPager;
    }

    static GalleryPager start(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        // An embedded child activity is resolved to its topmost parent so the overlay covers the
        // whole window.
        Activity rootActivity = ensureActivityIsRootActivity(activity);
        View decorView = rootActivity.getWindow().getDecorView();
        FrameLayout framelayout = (FrameLayout) decorView;
        GalleryPager galleryPager = new GalleryPager(rootActivity);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //三个必须 是
        galleryPager.setFocusable(true);
        galleryPager.setFocusableInTouchMode(true);
        galleryPager.requestFocus();
        //尾部加入，最大
        framelayout.addView(galleryPager, layoutParams);
        return galleryPager;
    }

    private static Activity ensureActivityIsRootActivity(Activity activity) {
        Activity tmp = activity;
        while (tmp.getParent() != null) {
            tmp = tmp.getParent();
        }
        return tmp;
    }

    @Override
    public void onAdapterChange(final PagerAdapter pagerAdapter) {
        // mFromTransitions is replaced with fromNone, so a later setAdapter call takes the other
        // branch and builds an animator from it.
        if (mFromTransitions == null) {
            mFromTransitions = GestureTransitions.fromNone();
        } else {
            SimpleTracker pagerTracker = new SimpleTracker() {
                @Override
                public View getViewAt(int position) {
                    RecyclePagerAdapter.ViewHolder holder = ((RecyclePagerAdapter) pagerAdapter).getViewHolder(position);
                    // Null when the page at that position has no holder yet.
                    return holder == null ? null : holder.getTrackView();
                }
            };
            mAnimator = mFromTransitions.into(mPager, pagerTracker);
            mAnimator.addPositionUpdateListener(this);
        }
    }

    @Override
    public void onPositionUpdate(float state, boolean isLeaving) {
        // Example: state 0.5 gives background alpha (int)(255 * 0.5) = 127 and ext alpha 0.5;
        // state 0 hides both.
        mBackground.setVisibility(state == 0f ? View.INVISIBLE : View.VISIBLE);
        mBackground.getBackground().setAlpha((int) (0xff * state));
        if (mExtView != null) {
            mExtView.setVisibility(state == 0f ? View.INVISIBLE : View.VISIBLE);
            mExtView.setAlpha(state);
        }
        // Only a leaving animation removes the view, so a state of 0 at the start of the enter
        // animation keeps it.
        if (isLeaving && state == 0f) {
            View decorView = mActivity.getWindow().getDecorView();
            FrameLayout framelayout = (FrameLayout) decorView;
            framelayout.removeView(this);
        }
    }

    @Nullable
    public ViewsTransitionAnimator<Integer> getAnimator() {
        return mAnimator;
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Nullable
    public FrameLayout getExtViewContainer() {
        return mExtView;
    }

    /**
     * 获取当前选中的item int.
     *
     * @return the item index from 0 is start.
     */
    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    /**
     * Must be called before an adapter is set, because onAdapterChange reads the value only at
     * that moment.
     */
    public void initFromTransition(GestureTransitions<Integer> fromTransitions) {
        mFromTransitions = fromTransitions;
    }

    public void setImmersive(boolean isImmersive) {
        this.mImmersive = isImmersive;
    }
}
