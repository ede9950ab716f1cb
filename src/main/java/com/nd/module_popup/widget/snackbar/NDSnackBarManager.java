/*
 * Keeps a stack of snackbar views inside a container given by the caller, with the newest at child
 * index 0; ids are kept in insertion order in mIds and mapped to their views in mViewMap. add
 * builds a view, inserts it on top and slides it in while pushing older views down by adding to
 * their translationY. When that slide ends, the view at index mCapacity is dropped and the
 * message's timeout is scheduled. Timeouts arrive on a main-looper Handler and remove the view by
 * id with a slide. Every call touches views, so it must run on the main thread, and each new
 * operation first ends the running tracked animation.
 */
package com.nd.module_popup.widget.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 替代 Snackbar 的管理器
 *
 */
public class NDSnackBarManager {
    /**
     * Lower bound enforced by setCapacity; mCapacity starts at the same value.
     */
    private static final int DEFAULT_CAPACITY = 1;
    /**
     * Used for duration -1; a duration of 0 or any negative value other than -1 and -2 gets
     * LONG_DURATION_MS.
     */
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    /**
     * Slide time for removals and clear-all, and for add when the message gives no positive
     * animation duration.
     */
    private static final int DEFAULT_ANIM_DURATION = 300;
    /**
     * 关闭事件的标识
     */
    private static final int MSG_TIMEOUT = 1;
    /**
     * Bound to the main looper, so timeout removals touch views on the UI thread whatever thread
     * built the manager.
     */
    private final Handler mHandler;

    /**
     * capacity 大于0的整数
     */
    private int mCapacity = 1;

    /**
     * 缓存 ID与View
     */
    private final ArrayMap<String, View> mViewMap = new ArrayMap<>();

    /**
     * 按插入顺序,保留View在ViewGroup中的顺序
     */
    private final ArrayList<String> mIds = new ArrayList<>();

    /**
     * 目标容器
     */
    private final ViewGroup mContainer;

    /**
     * The most recent animation. add, animated removals and release end it first if it is still
     * running, and ending it fires its end listeners.
     */
    private AnimatorSet mAnimatorSet;

    /**
     * Handed to each view when the view is created, so changing it later does not reach views
     * already shown.
     */
    private NDSnackBarItemClickListener mListener;

    /**
     * Every child of the container is treated as a snackbar view and is expected to carry its
     * message id as a String tag.
     */
    public NDSnackBarManager(ViewGroup container) {
        mContainer = container;
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only timeout messages are consumed; anything else returns false so the Handler
                // falls back to its own handleMessage.
                if (msg.what == MSG_TIMEOUT) {
                    handleTimeout(msg);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void handleTimeout(Message message) {
        // obj is the message id placed by scheduleTimeout, and the removal slides the view out
        // just as a manual remove does.
        if (message.obj != null) {
            String uuid = (String) message.obj;
            removeViewById(uuid, true);
        }
    }

    /**
     * 调度 消除 事件
     *
     * @param msg 消息体
     */
    private void scheduleTimeout(NDSnackBarMessage msg) {
        // Example: duration 5000 waits 5000 ms, -1 waits 1500 ms, 0 or -3 fall through to 2750 ms,
        // and -2 schedules nothing, so the view stays until it is removed.
        int duration = msg.getDuration();
        // -2: 一直显示,不自动消除
        if (duration == -2) {
            return;
        }

        int timeOut = LONG_DURATION_MS;

        if (duration > 0) {
            timeOut = duration;
        } else if (duration == -1) {
            // -1: 短时显示
            timeOut = SHORT_DURATION_MS;
        }

        String uuid = msg.getId();
        // Cancels any pending timeout that carries this id as its token, so scheduling again for
        // the same message replaces the timer rather than adding a second one.
        mHandler.removeCallbacksAndMessages(uuid);
        mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MSG_TIMEOUT, uuid),
                timeOut);
    }

    /**
     * 向ViewGroup中增加一个SnackBar
     *
     * @param msg SnackBar需要的信息
     */
    public void add(NDSnackBarMessage msg) {
        // Ending a running animation snaps it to its final state and runs its end listener, so the
        // trim and timeout from a previous add happen before this view shifts the child indices.
        clearAnimationSet();
        View addView;

        // 10: 自定义View样式
        if (msg.getStyle() == 10 && msg.getmCustomView() != null) {
            // Style 10 also needs a custom view; without one the message falls back to the
            // standard NDSnackBarView.
            addView = NDSnackBarCustomView.create(mContainer.getContext(), msg, mListener);
        } else {
            addView = NDSnackBarView.create(mContainer.getContext(), msg, mListener);
        }

        String uuid = msg.getId();
        // mIds keeps insertion order, so its first entry is the oldest message, which sits at the
        // highest child index.
        mIds.add(uuid);
        mViewMap.put(uuid, addView);
        // Index 0 puts the newest view first and moves older views to higher indices, which
        // handleAnimatorEndCancel relies on when it trims by capacity.
        mContainer.addView(addView, 0);
        handleViewAnimator(addView, msg);
    }

    private void clearAnimationSet() {
        // isRunning stays false until the set starts, so a set that was created but not yet
        // started is left alone here.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            // end fires onAnimationEnd listeners, so the cleanup of an add or removal runs now
            // instead of being skipped.
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
    }

    private int handleAnimatorDuration(NDSnackBarMessage msg) {
        // Example: animateDuration 0 or a negative value gives 300 ms; 500 gives 500 ms.
        return msg.getAnimateDuration() > 0 ? msg.getAnimateDuration() : DEFAULT_ANIM_DURATION;
    }

    /**
     * 新增的View从顶部滑入,其它View随之下移
     *
     * @param addView 增加的子view
     */
    private void handleViewAnimator(final View addView, final NDSnackBarMessage msg) {
        // 隐藏view,解决抖动问题
        addView.setVisibility(View.INVISIBLE);
        // Stored before the post so later operations can see it, but clearAnimationSet only ends
        // it once it has started.
        final AnimatorSet set = new AnimatorSet();
        mAnimatorSet = set;

        // The height is read in a posted runnable rather than straight after addView, when the new
        // view has not yet been laid out.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                int addViewHeight = addView.getHeight();
                // The view starts one full height above its slot, e.g. a height of 120 animates
                // from -120 to 0, so it enters from the top edge.
                float initialY = -addViewHeight;

                // 需要进行的动画的TargetY,位移了addViewHeight的距离
                float targetY = 0f;
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(addView, "translationY", initialY, targetY);
                // The duration and interpolator set on the whole set apply to every child
                // animator, including those that move the older views.
                set.setDuration(handleAnimatorDuration(msg));
                set.setInterpolator(new LinearInterpolator());
                // Older views start at index 1 because the new view is at index 0. Each is pushed
                // down by the new height from its current translationY, so offsets add up: after
                // three 100 px adds, the oldest has moved 0 to 100 to 200.
                Collection<Animator> animators = new ArrayList<>();
                // 自身的动画
                animators.add(oa1);
                // 其它view的动画
                generateMoveViewAnimator(1, animators, addViewHeight);

                // End and cancel do the same work, so a slide-in that is ended or cancelled still
                // trims the overflow view and starts the timer.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // 重置位置
                        handleAnimatorEndCancel();
                        // 处理超时事件
                        scheduleTimeout(msg);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 重置位置
                        handleAnimatorEndCancel();
                        // 处理超时事件
                        scheduleTimeout(msg);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Showing the view only when the animation starts keeps it from flashing
                        // at its final place before it moves to initialY.
                        addView.setVisibility(View.VISIBLE);
                    }
                });

                set.playTogether(animators);
                set.start();
            }
        }, 0);
    }

    private void handleAnimatorEndCancel() {
        // With capacity 1 and two views, index 1 holds the older view and it is removed at once.
        // Only one view goes per call, so shrinking the capacity relies on setCapacity instead.
        View removeView = mContainer.getChildAt(mCapacity);
        if (removeView != null) {
            // The tag set by NDSnackBarView.create or NDSnackBarCustomView.create is the message
            // id used as the map key.
            String uuid = (String) removeView.getTag();
            removeViewById(uuid, false);
        }
    }

    /**
     * 生成需要移动view的动画
     *
     * @param startIndex     移动动画开始的index
     * @param animators      收集动画的集合
     * @param addViewHeight 增加子View的高度
     */
    private void generateMoveViewAnimator(int startIndex, Collection<Animator> animators, int addViewHeight) {
        float oriY;
        ObjectAnimator oa1;
        int childCount = mContainer.getChildCount();
        // Used in both directions: a positive height pushes views down on add and a negative one
        // lifts them on removal. Each shift starts from the current translationY, not from zero,
        // so earlier offsets are kept.
        for (int i = startIndex; i < childCount; i++) {
            View view = mContainer.getChildAt(i);
            if (view != null) {
                oriY = view.getTranslationY();
                oa1 = ObjectAnimator.ofFloat(view, "translationY", oriY, oriY + addViewHeight);
                animators.add(oa1);
            }
        }
    }

    /**
     * 测量SnackBar容器的高度
     *
     * @param addViewHeight 增加的子view的高度
     */
    private void measureSnackBarLayerHeight(int addViewHeight) {
        int snackBarLayerHeight = addViewHeight;
        int childCount = mContainer.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount - 1; i++) {
                View child = mContainer.getChildAt(i);
                if (child != null) {
                    snackBarLayerHeight += child.getHeight();
                }
            }
        }
        // 调整SnackBar容器高度
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = snackBarLayerHeight;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 移除指定的信息体
     *
     * @param msg 要移除的信息体
     */
    public void remove(NDSnackBarMessage msg) {
        // Animated removal; an id that is not in the map only clears pending timeouts for it.
        removeViewById(msg.getId(), true);
    }

    /**
     * 删除指定的信息
     * @param msgId 移除的消息ID
     */
    public void remove(String msgId) {
        // Same animated path as remove(NDSnackBarMessage), for callers that hold only the id.
        removeViewById(msgId, true);
    }

    /**
     * 根据指定的ID移除View
     *
     * @param uuid 面板信息ID
     */
    private void removeViewById(String uuid, boolean animator) {
        // Null or empty ids are ignored, so a child without a tag cannot trigger a removal.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }

        // Immediate path used by capacity trimming: the timer, order entry, map entry and view are
        // all dropped in one step with no animation.
        if (!animator) {
            mHandler.removeCallbacksAndMessages(uuid);
            mIds.remove(uuid);
            View remove = mViewMap.remove(uuid);
            mContainer.removeView(remove);
        } else {
            // 移除所有的动画调度器
            clearAnimationSet();
            // mIds.get(0) is the oldest message, which sits at the highest child index; this is
            // computed before the id leaves mIds.
            boolean lastItem = mIds.size() > 0 && TextUtils.equals(uuid, mIds.get(0));
            mHandler.removeCallbacksAndMessages(uuid);
            mIds.remove(uuid);
            // A null view means the id is no longer tracked, for example when the
            // clearAnimationSet call above just trimmed it, and nothing is animated.
            final View view = mViewMap.remove(uuid);

            if (view != null) {
                if (lastItem) {
                    // 处理最后一个
                    float initialY = view.getTranslationY();
                    int viewHeight = view.getHeight();
                    // The oldest view slides up by its own height from wherever it sits, e.g.
                    // translationY 200 with height 100 moves to 100, and it is detached when the
                    // slide ends or is cancelled.
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "translationY",
                            initialY, initialY - viewHeight);
                    mAnimatorSet = new AnimatorSet();
                    mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
                    mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mContainer.removeView(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mContainer.removeView(view);
                        }
                    });
                    mAnimatorSet.playTogether(oa1);
                    mAnimatorSet.start();
                } else {
                    // 处理非最后一个
                    mAnimatorSet = new AnimatorSet();
                    mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
                    Collection<Animator> animators = new ArrayList<>();
                    // The view and every older view after it move up by its height, e.g. removing
                    // a 100 px view at index 0 lifts all of them by 100. The view itself is
                    // detached at the end, so the older ones take its place.
                    int index = mContainer.indexOfChild(view);
                    generateMoveViewAnimator(index, animators, -view.getHeight());

                    mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            mContainer.removeView(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mContainer.removeView(view);
                        }
                    });
                    mAnimatorSet.playTogether(animators);
                    mAnimatorSet.start();
                }
            }
        }
    }

    /**
     * 移除所有
     */
    public void removeAll() {
        // Animated clear of every view. Pending timeouts and bookkeeping are dropped at once,
        // before the slide ends.
        release(true);
    }

    /**
     * 设置队列的容量
     *
     * @param capacity 容量
     */
    public void setCapacity(int capacity) {
        // Example: 0 throws, and 1 is the smallest accepted value.
        if (capacity < DEFAULT_CAPACITY) {
            throw new IllegalArgumentException("Capacity must >= " + DEFAULT_CAPACITY);
        }
        mCapacity = capacity;
        clearViewByCapacityAtSetCapacity();
    }

    /**
     * 设置队列容量的时候 根据容量尝试删除ViewGroup中的多余View
     */
    private void clearViewByCapacityAtSetCapacity() {
        int mIdsSize = mIds.size();
        // 先移除部分View
        while (mIdsSize > mCapacity) {
            // The oldest ids go first, with no animation; e.g. three views with capacity 1 lose
            // the two oldest and keep the newest.
            String id = mIds.get(0);
            removeViewById(id, false);
            mIdsSize = mIds.size();
        }
    }

    /**
     * 获取当前的队列容量
     *
     * @return 返回队列的容量
     */
    public int getCapacity() {
        return mCapacity;
    }

    /**
     * Protected, so subclasses or package code can clear without animation by passing false.
     */
    protected void release(boolean animator) {
        clearAnimationSet();
        // removeMessages drops every timeout regardless of id, since all entries are being
        // cleared.
        mHandler.removeMessages(MSG_TIMEOUT);
        // Bookkeeping is cleared before the views leave, so views still sliding out are no longer
        // tracked and cannot be removed by id.
        mIds.clear();
        mViewMap.clear();
        if (animator) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(DEFAULT_ANIM_DURATION);
            // The whole container slides up by its own height, and its translation is then reset
            // to 0 so later adds appear in place.
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(mContainer, "translationY",
                    0F, -mContainer.getHeight());
            mAnimatorSet.playTogether(oa1);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mContainer.removeAllViews();
                    mContainer.setTranslationY(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mContainer.removeAllViews();
                    mContainer.setTranslationY(0f);
                }
            });
            mAnimatorSet.start();
        } else {
            mContainer.removeAllViews();
        }
    }

    public void setSnackBarItemClickListener(NDSnackBarItemClickListener mListener) {
        this.mListener = mListener;
    }

    public NDSnackBarItemClickListener getSnackBarItemClickListener(){
        return this.mListener;
    }

}
