/*
 * Base for all filter views: whether the view counts as checked follows from getResult() returning
 * at least one entry, and notityFilterChanged hands a freshly computed result to each registered
 * listener. Subclasses supply getResult() and may override getBtnId() to link the view to an id.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.OnFilterChangedListener;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 筛选器的父类
 */
public abstract class AbsFilterView<T extends AbsFilterCondition> extends AbsConditionView<T> {

    /**
     * Created lazily on the first add, so it stays null, and getFilterChangedListeners returns
     * null, until then.
     */
    private List<OnFilterChangedListener> mListeners;

    public AbsFilterView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If either text is empty, both are replaced by the default filter text resource, so the
        // two always start out equal.
        if(TextUtils.isEmpty(mInitText) || TextUtils.isEmpty(mText)){
            mInitText = getContext().getResources().getString(R.string.ele_sort_filter_text_filter);
            mText = mInitText;
        }
    }

    @Override
    public boolean isChecked() {
        List<SingleFilterResult> result = getResult();
        if(result != null && result.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * 返回 筛选结果
     */
    public abstract List<SingleFilterResult> getResult();

    protected void notityFilterChanged() {
        // getResult() is called once per listener, so every listener gets its own newly built
        // list. With no listeners nothing happens.
        for (int i = 0; mListeners != null && mListeners.size() > i; i++) {
            mListeners.get(i).onFilterResultChanged(this, getResult());
        }
    }

    /**
     * 手动触发过滤事件的回调
     */
    public void triggerManully() {
        notityFilterChanged();
    }

    public void addFilterChangedListener(OnFilterChangedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        // Null listeners and listeners already in the list are ignored, so each is notified at
        // most once per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeFilterChangedListener(OnFilterChangedListener listener) {
        if (mListeners != null && listener != null) {
            mListeners.remove(listener);
        }
    }

    public List<OnFilterChangedListener> getFilterChangedListeners() {
        return mListeners;
    }

    /**
     * 需要子类重写, 返回当前视图的id; 默认返回-1, 表示本视图并不指定关联的Id
     */
    public int getBtnId(){
        return -1;
    }
}
