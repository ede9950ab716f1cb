/*
 * Keeps a single, process-wide back and forward history of page numbers, the way a browser does.
 * actionPush records a visited page, actionLast and actionNext move a cursor through the list, and
 * updateActionState tells one listener whether back and forward are possible. Because the list,
 * the cursor and the listener live in the singleton, all callers share the same history until
 * clear resets it.
 */
package com.soldedor.android.classical.reader.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActionHelper {
    private static ActionHelper INSTANCE = null;
    /**
     * Cursor into mActionStackList pointing at the current page; -1 means nothing has been pushed.
     */
    private int mActionIndex = -1;
    private List<Integer> mActionStackList;

    private String TAG = "ActionHelper";
    private OnActionChangedListener onActionChangedListener;

    private ActionHelper() {
        if (mActionStackList == null) {
            mActionStackList = new ArrayList<Integer>();
        }
    }

    /**
     * Lazily creates the one instance on first call, with a second null check inside the lock so
     * that concurrent first calls build it once.
     */
    public static ActionHelper instance() {
        if (INSTANCE == null) {
            synchronized (ActionHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ActionHelper();
                }
            }
        }
        return INSTANCE;
    }

    public interface DictActionType {
        int TypeNext = 0x00;//下一页
        int TypeLast = 0x01;//上一页
        int TypeAddAction = 0x02;
    }

    public void actionPush(int pageNo) {
        if (mActionStackList == null) {
            mActionStackList = new ArrayList<Integer>();
        }
        //堆栈最高层和添加的一致，不再添加，更新mActionIndex
        if (mActionStackList.isEmpty() || mActionStackList.get(mActionStackList.size() - 1) != pageNo) {
            //在堆栈最高层，直接添加
            if (mActionIndex == mActionStackList.size() - 1) {
                mActionStackList.add(pageNo);
                mActionIndex = mActionStackList.size() - 1;
            } else if (mActionIndex < mActionStackList.size() - 1) {
                //不在堆栈最高层，在堆栈中移除mActionIndex 以上的数据 再添加
                for (int i = mActionStackList.size() - 1; i > mActionIndex; i--) {
                    mActionStackList.remove(i);
                }
                mActionStackList.add(pageNo);
                mActionIndex = mActionStackList.size() - 1;
            }
        } else {
            mActionIndex = mActionStackList.size() - 1;
        }
    }

    private void pritList(String st, List list) {
        if (list != null) {
            String string = st;
            for (Object o : list) {
                if (o != null) {
                    string += o.toString() + ",";
                }
            }

            Log.e(TAG, string);
        }
    }

    /**
     * Returns -1 and leaves the cursor unchanged when fewer than two pages are recorded or the
     * cursor is already at 0.
     */
    public int actionLast() {
        int pageCode = -1;
        if (mActionStackList != null && mActionStackList.size() >= 2 && mActionIndex > 0) {
            mActionIndex--;
            pageCode = mActionStackList.get(mActionIndex);
        }
        return pageCode;
    }

    /**
     * Returns -1 without moving when the cursor is already at the top, which includes the empty
     * case where both sides are -1.
     */
    public int actionNext() {
        int pageCode = -1;
        if (mActionStackList != null && mActionStackList.size() - 1 != mActionIndex) {
            mActionIndex++;
            if (mActionIndex < mActionStackList.size()) {
                pageCode = mActionStackList.get(mActionIndex);
            }
        }
        return pageCode;
    }

    public void clear() {
        if (mActionStackList != null) {
            mActionStackList.clear();
        }
        mActionIndex = -1;
        // The listener is dropped as well, so it must be set again after a clear.
        onActionChangedListener = null;
    }

    public List<Integer> getActionStackList() {
        if (mActionStackList == null) {
            mActionStackList = new ArrayList<Integer>();
        }
        return mActionStackList;
    }

    /**
     * 当前位置是否在末尾(不可点击前进)，只有点击上一页之后会可以点击前进按钮
     *
     * @return
     */
    public boolean indexInLast() {
        boolean result = false;
        if (mActionStackList != null && !mActionStackList.isEmpty() &&
                mActionIndex == mActionStackList.size() - 1) {
            result = true;
        }
        return result;
    }

    /**
     * 当前位置是否在首位(不可后退)，当index不大于0时不可后退
     */
    public boolean indexInFirst() {

        // Also true for -1, so an empty history counts as first.
        return mActionIndex <= 0;
    }

    /**
     * 更新“前进后退” 可点击状态
     *
     * @param actionType
     * @param pageCode
     */
    public void updateActionState(int actionType, int pageCode) {

        if (onActionChangedListener != null) {
            // TypeAddAction only ever enables back, when more than one page is recorded, and never
            // disables it. Forward is off at the top and on otherwise.
            if (actionType == DictActionType.TypeAddAction) {
                List<Integer> stackList = ActionHelper.instance().getActionStackList();
                if (stackList != null && stackList.size() > 1) {
                    onActionChangedListener.hasLastAction(true);
                }
                if (indexInLast()) {
                    onActionChangedListener.hasNextAction(false);
                } else if (!getActionStackList().isEmpty()) {
                    onActionChangedListener.hasNextAction(true);
                }
            } else {
                // A non-negative pageCode means the move succeeded. Back is enabled when more than
                // one page is recorded, but the cursor being at or before 0 overrides this and
                // disables it. Forward is off at the top.
                if (pageCode >= 0) {
                    if (getActionStackList().size() > 1) {
                        onActionChangedListener.hasLastAction(true);
                    } else {
                        onActionChangedListener.hasLastAction(false);
                    }

                    if (indexInLast()) {
                        onActionChangedListener.hasNextAction(false);
                    } else if (!getActionStackList().isEmpty()) {
                        onActionChangedListener.hasNextAction(true);
                    }

                    if (indexInFirst()) {
                        onActionChangedListener.hasLastAction(false);
                    }
                } else {
                    // A negative pageCode is the -1 from actionLast or actionNext, so only the
                    // direction just tried is disabled. Example: actionLast at cursor 0 returns
                    // -1, and TypeLast with -1 turns back off.
                    if (actionType == DictActionType.TypeLast) {
                        onActionChangedListener.hasLastAction(false);
                    } else if (actionType == DictActionType.TypeNext) {
                        onActionChangedListener.hasNextAction(false);
                    }
                }
            }
        }
    }

    /**
     * 上一页、下一页点击状态的监听器
     * @param onActionChangedListener
     */
    public void setOnActionChangedListener(OnActionChangedListener onActionChangedListener) {
        this.onActionChangedListener = onActionChangedListener;
    }

    public interface OnActionChangedListener {

        void hasLastAction(boolean status);

        void hasNextAction(boolean status);
    }
}
