/*
 * Shows the user's level and points in one text view, filled from either a task list result or a
 * reward result; both go through the same private setter.
 */
package com.nd.pbl.pblcomponent.task.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;

/**
 * The card above the task and reward lists: the user's level and points.
 */
public class TaskCardFragment extends BaseFragment {

    private TextView mTvUser;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_task_card;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        // Until this runs the text view is null, so data that arrives earlier is dropped by
        // setUser.
        mTvUser = findView(R.id.starapp_life_task_card_user);
    }

    public void setData(TaskListInfo.Result result) {
        setUser(result.getUser());
    }

    public void setRewardData(TaskRewardInfo.Result result) {
        setUser(result.getUser());
    }

    private void setUser(TaskListInfo.User user) {
        // A missing user is skipped as well; the string resource is formatted with the level
        // first, then the points.
        if (mTvUser != null && user != null) {
            mTvUser.setText(getString(R.string.starapp_life_task_card_user, user.getLevel(), user.getPoint()));
        }
    }
}
