package com.nd.pbl.pblcomponent.base.badge;

/**
 * 图标改变回调
 */

public interface BudgeChangeListener {
    /**
     * 数据改变
     *
     * @param id
     */
    void onBudgeChange(String id);
}
