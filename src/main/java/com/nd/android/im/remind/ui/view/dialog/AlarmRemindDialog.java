/*
 * Shows received alarms as a full-screen dialog of horizontally paged cards. The constructor sets
 * up the window, creates the adapter and adds the first alarm before any view exists. onCreate
 * later finds the RecyclerViewPager and attaches that same adapter, so alarms added in between are
 * kept. addAlarm jumps to a card already present or appends a new one, and removeAlarm asks
 * AlarmDialogManager to hide the dialog once the adapter is empty. A scroll listener and a
 * layout-change listener shrink off-centre cards to 90%, and cancel detaches both and releases the
 * adapter.
 */
package com.nd.android.im.remind.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.adapter.AlarmDialogPagerAdapter;
import com.nd.android.im.remind.ui.view.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息的容器
 */
public class AlarmRemindDialog extends AlertDialog
{
    /**
     * Holds the alarm list from the constructor on; setDialogStatusType replaces it with a new
     * adapter rather than changing it in place.
     */
    private AlarmDialogPagerAdapter mPagerAdapter;
    /**
     * Null until onCreate runs initView, so the public methods check it before use.
     */
    private RecyclerViewPager mVp_alarms;

    private int mGravityType = Gravity.CENTER;
    /**
     * The only constructor always overwrites both defaults with the creator's values.
     */
    private int mWindowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    public AlarmRemindDialog(@NonNull Context context, @NonNull BaseReceiveAlarm alarm, int gravityType, int windowType)
    {
        super(context, R.style.alarm_dialog_style);
        mGravityType = gravityType;
        mWindowType = windowType;
        // Runs before any content view is set. initData then creates only the adapter, because
        // mVp_alarms is still null, which gives addAlarm an adapter to append the first alarm to.
        initWindow();
        initData();
        addAlarm(alarm);
    }

    /**
     * 设置通知的显示参数
     */
    private void initWindow()
    {
        Window dialogWindow = getWindow();
        if (dialogWindow != null)
        {
            dialogWindow.setType(mWindowType);
            //以下代码使弹出框全屏显示
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.horizontalMargin = 0;
            dialogWindow.setAttributes(lp);
        }
    }

    public void addAlarm(@NonNull BaseReceiveAlarm alarm)
    {
        if (mPagerAdapter != null)
        {
            // An index inside [0, itemCount) means the alarm is already held, so the pager scrolls
            // to it instead of adding a duplicate. With 3 cards, index 1 scrolls to the second
            // card, while -1 or 3 appends the alarm as a fourth card.
            int index = mPagerAdapter.getDataIndex(alarm);
            if (index >= 0 && mPagerAdapter.getItemCount() > 0 && index < mPagerAdapter.getItemCount())
            {
                // Before onCreate there is no pager, so an alarm that is already held is neither
                // added again nor scrolled to.
                if (mVp_alarms != null)
                {
                    mVp_alarms.scrollToPosition(index);
                }
            } else
            {
                mPagerAdapter.addAlarmData(alarm);
            }
        }
    }

    /**
     * 从列表中移除该数据，如果返回true，代表移除成功
     */
    public boolean removeAlarm(@NonNull BaseReceiveAlarm alarm)
    {
        // Returns true only when the adapter reports a removal; the removal that empties the list
        // also hides the whole dialog through AlarmDialogManager.
        boolean result = false;
        if (mPagerAdapter != null)
        {
            boolean ok = mPagerAdapter.removeAlarmData(alarm);
            if (ok)
            {
                if (mPagerAdapter.getItemCount() <= 0)
                    AlarmDialogManager.INSTANCE.hide();
                result = true;
            }
        }
        return result;
    }

    public int getItemCount()
    {
        return mPagerAdapter == null ? 0 : mPagerAdapter.getItemCount();
    }

    public void setDialogStatusType(int gravityType, int windowType)
    {
        // A change to either value rebuilds the adapter, because the gravity only reaches the
        // cards through the adapter constructor. The rebuilt pager then returns to the card that
        // was showing: with 3 alarms at position 2 it shows position 2 again.
        if (mGravityType != gravityType || mWindowType != windowType)
        {
            // Returns before the new values are stored, so a call before onCreate leaves both the
            // window type and the gravity unchanged.
            if (mVp_alarms == null) return;
            mGravityType = gravityType;
            mWindowType = windowType;
            Window window = this.getWindow();
            if (window != null) window.setType(mWindowType);
            int position = mVp_alarms.getCurrentPosition();
            List<BaseReceiveAlarm> alarmList = mPagerAdapter.getAlarmList();
            if (mPagerAdapter != null)
            {
                // The copy keeps the list handed to the new adapter separate from the one the
                // released adapter holds.
                alarmList = new ArrayList<BaseReceiveAlarm>(mPagerAdapter.getAlarmList());
                // The old adapter is released before the new one takes over a copy of its alarm
                // list. The gravity is only applied when a new adapter is constructed.
                mPagerAdapter.release();
            }
            mPagerAdapter = new AlarmDialogPagerAdapter(getContext(), mGravityType);
            mPagerAdapter.setAlarmDatas(alarmList);
            mVp_alarms.setAdapter(mPagerAdapter);
            //从旧的索引位置恢复显示
            if (position >= 0 && mPagerAdapter.getItemCount() > 0 && position < mPagerAdapter.getItemCount())
            {
                mVp_alarms.scrollToPosition(position);
            }
        }
    }

    public int getGravityType()
    {
        return mGravityType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);//点击外部不取消提示框
        setContentView(R.layout.alarm_dialog_layout);
        initView();
        initEvent();
        // The adapter already exists from the constructor, so this only attaches it to the pager
        // and keeps every alarm added so far.
        initData();
    }

    /**
     * 初始化提示框的视图组件
     */
    protected void initView()
    {
        mVp_alarms = (RecyclerViewPager) findViewById(R.id.vp_alarms);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mVp_alarms.setLayoutManager(layout);
        mVp_alarms.setHasFixedSize(true);
    }

    /**
     * 设置事件监听器
     */
    protected void initEvent()
    {
        mVp_alarms.addOnScrollListener(mScrollListener);
        mVp_alarms.addOnLayoutChangeListener(mLayoutChangeListener);
        mVp_alarms.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any touch on the pager stops the ongoing reminder; returning false leaves the
                // touch to the pager so swiping still works.
                AlarmDialogManager.INSTANCE.stopAlarmRemind();
                return false;
            }
        });
    }

    /**
     * 初始化提示框的数据
     */
    private void initData()
    {
        if (mPagerAdapter == null)
        {
            mPagerAdapter = new AlarmDialogPagerAdapter(getContext(), mGravityType);
        }
        if (mVp_alarms != null)
        {
            mVp_alarms.setAdapter(mPagerAdapter);
        }
    }

    //忽略返回键，提示框不会因返回键而关闭
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void cancel()
    {
        // Both listeners are detached and the adapter released before the dialog itself is
        // cancelled.
        if (mVp_alarms != null)
        {
            mVp_alarms.removeOnScrollListener(mScrollListener);
            mVp_alarms.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        if (mPagerAdapter != null)
        {
            mPagerAdapter.release();
        }
        super.cancel();
    }

    /**
     * RecyclerViewPager滚动监听器
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // padding is the left edge of a centred card, taking the first child's width for every
            // card. Example: a pager 1000 wide with cards 800 wide gives padding 100. A card at
            // left 100 gets rate 0 and scale 1, one at -300 gets rate (100+300)/800 = 0.5 and
            // scale 0.95, and one at 900 or beyond keeps scale 0.9.
            int childCount = mVp_alarms.getChildCount();
            if (childCount > 0)
            {
                View child = mVp_alarms.getChildAt(0);
                int width = child.getWidth();
                int padding = (mVp_alarms.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++)
                {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    if (v.getLeft() <= padding)
                    {
                        if (v.getLeft() >= padding - v.getWidth())
                        {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else
                        {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else
                    {
                        if (v.getLeft() <= recyclerView.getWidth() - padding)
                        {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
        }
    };

    /**
     * 解决初始化时，手动控制缩放
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener()
    {
        @Override
        public void onLayoutChange(View v,
                                   int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom)
        {
            // Sets the 0.9 scale of the side cards on each layout, which covers the first display
            // before any scroll. With two children, the side card is child 1 when the first card
            // is current and child 0 otherwise; with three or more, children 0 and 2 flank the
            // centred child 1.
            if (mVp_alarms.getChildCount() < 3)
            {
                if (mVp_alarms.getChildAt(1) != null)
                {
                    if (mVp_alarms.getCurrentPosition() == 0)
                    {
                        View v1 = mVp_alarms.getChildAt(1);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    } else
                    {
                        View v1 = mVp_alarms.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            } else
            {
                if (mVp_alarms.getChildAt(0) != null)
                {
                    View v0 = mVp_alarms.getChildAt(0);
                    v0.setScaleY(0.9f);
                    v0.setScaleX(0.9f);
                }
                if (mVp_alarms.getChildAt(2) != null)
                {
                    View v2 = mVp_alarms.getChildAt(2);
                    v2.setScaleY(0.9f);
                    v2.setScaleX(0.9f);
                }
            }
        }
    };

}
