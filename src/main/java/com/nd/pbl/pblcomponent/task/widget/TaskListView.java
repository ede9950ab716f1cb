/*
 * Builds one task row from its inflated layout and fills in the name, the progress and a reward
 * line. The static rewardText joins action rewards and named rights into that one line.
 * TaskRewardView reuses it with rights, and reuses the protected text views for its own row.
 */
package com.nd.pbl.pblcomponent.task.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;

/**
 * One task row: its name, its progress and the rewards it gives.
 */
public class TaskListView extends LinearLayout {

    protected final TextView mTvName;
    protected final TextView mTvProgress;
    protected final TextView mTvRewards;

    public TaskListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.starapp_life_task_list_item, this, true);
        setOrientation(VERTICAL);
        mTvName = (TextView) findViewById(R.id.starapp_life_task_item_name);
        mTvProgress = (TextView) findViewById(R.id.starapp_life_task_item_progress);
        mTvRewards = (TextView) findViewById(R.id.starapp_life_task_item_rewards);
    }

    public void setData(TaskListInfo.Dataobj task) {
        mTvName.setText(task.getName());
        // Progress reads number over target: a number of 3 and a target of 5 give "3/5".
        mTvProgress.setText(task.getNumber() + "/" + task.getTarget());
        // Task rows pass no rights, so only action rewards appear here.
        mTvRewards.setText(rewardText(task.getActionRewards(), null));
    }

    /**
     * "+value name" for each action reward, then the name of each reward by rights.
     */
    static String rewardText(TaskListInfo.ActionReward[] actions, TaskListInfo.AuthReward[] auths) {
        StringBuilder text = new StringBuilder();
        // A null array adds nothing; with both arrays null the result is the empty string.
        if (actions != null) {
            for (TaskListInfo.ActionReward reward : actions) {
                // A space goes before every entry except the first. Example: actions of value 10
                // named "pt" and value 2 named "xp", plus one right named "vip", give "+10pt +2xp
                // vip".
                text.append(text.length() == 0 ? "" : " ").append('+').append(reward.getValue()).append(reward.getName());
            }
        }
        if (auths != null) {
            for (TaskListInfo.AuthReward reward : auths) {
                text.append(text.length() == 0 ? "" : " ").append(reward.getName());
            }
        }
        return text.toString();
    }
}
