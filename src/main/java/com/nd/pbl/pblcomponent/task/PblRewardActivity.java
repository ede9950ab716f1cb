/*
 * Shows the user's task rewards. onBasicCreate inflates the layout, puts a TaskCardFragment into
 * the taskCard container and finds the reward row container. Each onResume calls loadData, which
 * asks TaskCmd for TaskRewardInfo and hands the same Result to setData, which builds the rows, and
 * to the card fragment.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskRewardView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import javax.inject.Singleton;

@Singleton
public class PblRewardActivity extends BaseActivity {
	
	/**
	 * After setData runs, this holds one TaskRewardView per entry of the last loaded dataobj
	 * array.
	 */
	private LinearLayout task_reward_ll;
	private TaskCardFragment cardFragment;

	public PblRewardActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		// The layout must be set first, because the fragment container and findView both look up
		// ids inside it.
		setContentView(R.layout.starapp_life_task_reward_activity);
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        cardFragment=new TaskCardFragment();
        fragmentManager.replace(R.id.taskCard, cardFragment).commit();
        
        task_reward_ll = (LinearLayout)findView(R.id.task_reward_ll);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on every resume refreshes the rewards each time the screen comes back to the
		// foreground.
		loadData();
	}
	@Override
	public void loadData() {
		TaskCmd.loadTaskRewardData(weakWrap(new StarCallBack<TaskRewardInfo>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(TaskRewardInfo data) {
				// A null response or null result leaves the rows and the card showing the previous
				// data.
				if(data != null && data.getResult() != null){
					setData(data.getResult());
					cardFragment.setRewardData(data.getResult());
				}
			}
		}));
	}
	
	private void setData(TaskRewardInfo.Result dataObj){
		// Existing rows are reused. With 5 rows and 3 entries, the first loop removes indices 4
		// and then 3; with 1 row it adds 2. A null array counts as 0 and clears every row.
		int requireCount = dataObj.getDataobj() == null ? 0 : dataObj.getDataobj().length;
		while(task_reward_ll.getChildCount() > requireCount){
			task_reward_ll.removeViewAt(task_reward_ll.getChildCount() - 1);
		}
		
		while(task_reward_ll.getChildCount() < requireCount){
			task_reward_ll.addView(new TaskRewardView(PblRewardActivity.this));
		}
		
		if(dataObj.getDataobj() != null){
			for(int i = 0; i < dataObj.getDataobj().length; i++){
				// The cast holds only while every child of the container was added by this method.
				TaskRewardView taskRewardView = (TaskRewardView) task_reward_ll.getChildAt(i);
				taskRewardView.setData(dataObj.getDataobj()[i]);
			}
		}
	}
	

}
