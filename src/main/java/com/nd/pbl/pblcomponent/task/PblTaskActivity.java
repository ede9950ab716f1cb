/*
 * Shows the user's task list. onBasicCreate inflates the layout, puts a TaskCardFragment into the
 * taskCard container and finds the title bar and the list container. afterCreate wires the title
 * bar's right button to open the reward page. Each onResume calls loadData, which asks TaskCmd for
 * TaskListInfo and passes the same Result to setData, which builds the TaskListView rows, and to
 * the card fragment's setData.
 */
package com.nd.pbl.pblcomponent.task;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.fragment.TaskCardFragment;
import com.nd.pbl.pblcomponent.task.widget.TaskListView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

public class PblTaskActivity extends BaseActivity {
	
	private TitleView title_view;
	/**
	 * After setData runs, this holds one TaskListView per entry of the last loaded dataobj array.
	 */
	private LinearLayout task_list_ll;
	private TaskCardFragment cardFragment;

	public PblTaskActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onBasicCreate(Bundle savedInstanceState) {
		// The layout must be set before the fragment replace and the findView calls, since all of
		// them resolve ids inside it.
		setContentView(R.layout.starapp_life_task_list_activity);
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        cardFragment=new TaskCardFragment();
        fragmentManager.replace(R.id.taskCard, cardFragment).commit();
        
        title_view = (TitleView)findView(R.id.title_view);
        task_list_ll = (LinearLayout)findView(R.id.task_list_ll);
	}
	
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// This relies on title_view having been found in onBasicCreate.
		title_view.bindOnClick(R.id.title_view_right, new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				URLParam.goPage(PblTaskActivity.this, "cmp://com.nd.pbl.pblcomponent/reward");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list current after returning from the reward page.
		loadData();
	}
	@Override
	public void loadData() {
		TaskCmd.loadTaskListData(weakWrap(new StarCallBack<TaskListInfo>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onSuccess(TaskListInfo data) {
				// A null response or null result leaves the list and the card unchanged.
				if(data != null && data.getResult() != null){
					setData(data.getResult());
					cardFragment.setData(data.getResult());
				}
			}
		}));
	}
	
	private void setData(TaskListInfo.Result dataObj){
		// The row count is matched by trimming from the end and then appending. For example, 2
		// rows and 4 entries add two new views, while a null array removes all rows.
		int requireCount = dataObj.getDataobj() == null ? 0 : dataObj.getDataobj().length;
		while(task_list_ll.getChildCount() > requireCount){
			task_list_ll.removeViewAt(task_list_ll.getChildCount() - 1);
		}
		
		while(task_list_ll.getChildCount() < requireCount){
			task_list_ll.addView(new TaskListView(PblTaskActivity.this));
		}
		
		if(dataObj.getDataobj() != null){
			for(int i = 0; i < dataObj.getDataobj().length; i++){
				// This cast assumes the container holds only TaskListView children added above.
				TaskListView taskListView = (TaskListView) task_list_ll.getChildAt(i);
				taskListView.setData(dataObj.getDataobj()[i]);
			}
		}
	}
	

}
