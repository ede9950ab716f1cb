package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;

import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;

/**
 * One reward row: the task it came from, until when it can be had and its rewards.
 */
public class TaskRewardView extends TaskListView {

    public TaskRewardView(Context context) {
        super(context);
    }

    public void setData(TaskRewardInfo.Dataobj reward) {
        mTvName.setText(reward.getName());
        mTvProgress.setText(reward.getEndDate());
        mTvRewards.setText(rewardText(reward.getActionRewards(), reward.getAuthRewards()));
    }
}
