/*
 * Plain holder for one tab of an emotion group bar. It keeps the group id, the tab's label and a
 * state-list drawable that switches images by view state.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.graphics.drawable.StateListDrawable;

import com.nd.sdp.imapp.fix.Hack;

public class EmotionGroupTab {
	private String gid;
	private String tabName;
	private StateListDrawable stateListDrawable;
	
	public EmotionGroupTab() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Leaves gid null until setGid is called.
	 */
	public EmotionGroupTab(String tabName, StateListDrawable stateListDrawable) {
		this.tabName = tabName;
		this.stateListDrawable = stateListDrawable;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public StateListDrawable getStateListDrawable() {
		return stateListDrawable;
	}

	public void setStateListDrawable(StateListDrawable stateListDrawable) {
		this.stateListDrawable = stateListDrawable;
	}

}
