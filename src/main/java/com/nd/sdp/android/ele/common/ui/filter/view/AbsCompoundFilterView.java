/*
 * Shared base for filter views whose conditions are mirrored into a process-wide tree cache under
 * a per-view button id, and whose changes come back as broadcasts on an action built from that id.
 * Setting the condition list clears this id's cache entries, stores the new list, resets each
 * condition and walks every SingleFilterCondition's node tree into the cache. While attached, a
 * receiver listens for the broadcast, refreshes the view and decides through the trigger rule, or
 * the two legacy flags when no rule is set, whether to notify listeners. Attaching rebuilds the
 * cache without resetting selections. Detaching unregisters the receiver and drops the cache
 * entries, so each attach must be paired with a detach.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.ITriggerRule;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterTreeCache;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.R$styleable;

/**
 * 复合的筛选器, 封装PanelFilterView 和 AbsPopupMenuFilterView 的共同行为
 */
public abstract class AbsCompoundFilterView extends AbsFilterView<AbsFilterCondition> {
    /**
     * Boolean extra on the broadcast; true when the selected values changed. A missing extra reads
     * as false.
     */
    public static final String EXTR_VALUE_CHANGED = "value_changed";
    /**
     * Boolean extra telling whether the reset button was clicked; false is handled as the OK path.
     */
    public static final String EXTR_CLICK_RESET_BUTTON = "click_reset_btn";

    /**
     * 是否点击重置按钮时, 也触发筛选器的事件
     */
    private boolean mAlwaysTriggerWhenReset;

    /**
     * 是否点击确定按钮时, 也触发筛选器的事件
     */
    private boolean mAlwaysTriggerWhenOk;

    /**
     * 触发机制
     */
    private ITriggerRule mTriggerRule;

    /**
     * Created anew on each attach and set to null on detach, so it is non-null only while
     * attached.
     */
    private BroadcastReceiver mReceiver;

    /**
     * 视图的id, 用于关联条件树缓存和面板的广播
     */
    private int mBtnId = -1;

    /**
     * The receiver refreshes first, so the checked state reflects the cache before listeners run.
     * A null intent counts as no change and no reset, which means the OK path.
     */
    private BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
                notityFilterChangedByCompoundFilterView(
                        intent != null ? intent.getBooleanExtra(EXTR_VALUE_CHANGED, false) : false
                        , intent != null ? intent.getBooleanExtra(EXTR_CLICK_RESET_BUTTON, false) : false
                );
            }
        };
    }

    public AbsCompoundFilterView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsCompoundFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCompoundFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Only a view inflated from XML reads these attributes; built in code, both flags stay
            // false until their setters are called.
            TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.NDSortFilter);
            mAlwaysTriggerWhenReset = a.getBoolean(9, false);
            mAlwaysTriggerWhenOk = a.getBoolean(10, false);
            a.recycle();
        }

        //保证每一个filter view, 都有唯一对应的Id
        setBtnId(FilterTreeCache.generateBtnId());
    }

    /**
     * The id is assigned only once and -1 is never accepted, so the cache key and broadcast action
     * stay stable for the view's whole life.
     */
    private void setBtnId(int btnId) {
        if (mBtnId == -1 && btnId != -1) {
            mBtnId = btnId;
        }
    }

    @Override
    public int getBtnId() {
        return mBtnId;
    }


    /**
     * 设置数据项, 并将每一个数据项重置为默认值
     */
    @Deprecated
    public void setData(List<SingleFilterCondition> dataList) {
        // The elements are copied into a new list because a List of SingleFilterCondition cannot
        // be passed where a List of AbsFilterCondition is expected.
        List<AbsFilterCondition> list = new ArrayList<>();
        list.addAll(dataList);
        setConditionList(list);
    }

    @Deprecated
    public void setDataList(List<AbsFilterCondition> dataList) {
        setConditionList(dataList);
    }

    /**
     * needReset is true from setConditionList, which returns each condition to its default, and
     * false from onAttachedToWindow, which keeps the current selection while refilling the cache
     * that detach cleared. A null list skips the loop but still refreshes.
     */
    private void setConditionListWithReset(List<AbsFilterCondition> data, boolean needReset) {
        //先移除有关当前的btnId的数据
        FilterTreeCache.getInstance().removeBtn(mBtnId);

        //重新加入新的数据
        FilterTreeCache.getInstance().putCondtion(mBtnId, data);
        for (int i = 0; data != null && data.size() > i; i++) {
            AbsFilterCondition condition = data.get(i);
            if (condition != null) {
                if (needReset) {
                    condition.reset();
                }

                if (condition instanceof SingleFilterCondition) {
                    //重新加入条件树
                    putNodeToCache(((SingleFilterCondition) condition).getData());
                }
            }
        }
        refresh();
    }

    @Override
    public void setConditionList(List<AbsFilterCondition> data) {
        super.setConditionList(data);
        Log.i("NDSortFilter", "重新设置数据 ！！！(替换旧的, 并且勾选所设置的初始值) ");
        // It re-reads the list through getConditionList(), so the cache holds exactly what the
        // parent class stored.
        setConditionListWithReset(getConditionList(), true);
    }

    /**
     * Depth first: each node is tagged with this view's id before being cached, and then its
     * children are visited the same way. A null node and its subtree are skipped, and a null child
     * list ends that branch.
     */
    private void putNodeToCache(List<ConditionTreeNode> nodeList) {
        for (int j = 0; nodeList != null && nodeList.size() > j; j++) {
            ConditionTreeNode node = nodeList.get(j);
            if (node != null) {
                node.setBtnId(mBtnId);
                FilterTreeCache.getInstance().putNode(node);
                putNodeToCache(node.getChildNodes());
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mReceiver = createReceiver();
        // Because the action is built from this view's id, a broadcast meant for another filter
        // view sharing the same cache is not received here.
        getContext().registerReceiver(mReceiver, new IntentFilter(FilterUtil.generatePanelFilterAction(getBtnId())));
        // The cache is refilled here because onDetachedFromWindow removed this id's entries.
        setConditionListWithReset(getConditionList(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mReceiver);
        mReceiver = null;
        // Detach drops the cache entries, so a view that is detached and never re-attached leaves
        // nothing in the cache.
        FilterTreeCache.getInstance().removeBtn(mBtnId);
    }


    @Override
    public List<SingleFilterResult> getResult() {

        List<SingleFilterResult> result = new ArrayList<>();
        // Conditions that return a null result are skipped, and an empty or null condition list
        // gives an empty list, which isChecked reads as unchecked.
        for (int i = 0; getConditionList() != null && i < getConditionList().size(); i++) {
            SingleFilterResult filterResult = getConditionList().get(i).getResult();
            if (filterResult != null) {
                result.add(filterResult);
            }
        }
        return result;
    }

    public boolean isAlwaysTriggerWhenReset() {
        return mAlwaysTriggerWhenReset;
    }

    public void setAlwaysTriggerWhenReset(boolean alwaysTriggerWhenReset) {
        mAlwaysTriggerWhenReset = alwaysTriggerWhenReset;
    }

    public boolean isAlwaysTriggerWhenOk() {
        return mAlwaysTriggerWhenOk;
    }

    public void setAlwaysTriggerWhenOk(boolean alwaysTriggerWhenOk) {
        mAlwaysTriggerWhenOk = alwaysTriggerWhenOk;
    }

    public void setTriggerRules(ITriggerRule rule) {
        mTriggerRule = rule;
    }

    public ITriggerRule getTriggerRule() {
        return mTriggerRule;
    }

    /**
     * With a rule, its third argument is true exactly when the reset button was not clicked, i.e.
     * the OK path. Without one, an unchanged value still notifies when the matching flag is set: a
     * reset click with mAlwaysTriggerWhenReset true notifies, while an OK click with
     * mAlwaysTriggerWhenOk false and no change does not.
     */
    protected void notityFilterChangedByCompoundFilterView(boolean valueChanged, boolean clickResetButton) {
        if (mTriggerRule != null) {
            boolean doIt = mTriggerRule.triggerOrNot(valueChanged, clickResetButton, !clickResetButton);
            if (doIt) {
                notityFilterChanged();
            }
        } else { //没有设置 rules 仍然使用默认的旧的机制
            if (valueChanged || (clickResetButton && isAlwaysTriggerWhenReset()) || (!clickResetButton && isAlwaysTriggerWhenOk())) {
                notityFilterChanged();
            }
        }
    }

    @Override
    public AbsConditionView setJson(String json) {
        super.setJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Button texts and conditions are applied only when the JSON's type equals this view's
            // type, ignoring case. A parse failure is printed, and the view is returned with only
            // what super.setJson applied.
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObject))) {
                setDialogOkBtnText(JsonViewFactory.getOkText(jsonObject));
                setDialogResetBtnText(JsonViewFactory.getResetText(jsonObject));
                setConditionList(JsonViewFactory.getFilterConditionList(jsonObject));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void reset() {
        super.reset();
        // Passing the current list back through setConditionList resets every condition to its
        // default and rebuilds this id's cache.
        setConditionList(getConditionList());
    }
}
