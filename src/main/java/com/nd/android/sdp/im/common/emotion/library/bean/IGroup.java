/*
 * Contract for a pageable emotion group: grid size, number of pages, emotions per page, lookup of
 * one emotion by page and slot, and building the view for one page.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import android.content.Context;
import android.view.View;

import com.nd.android.sdp.im.common.emotion.library.view.OnEmotionLongClickListener;

/**
 * 
 * 分组模型接口
 * 
 */
public interface IGroup {
	
	int getColumn();

	int getRow();

	int getPageCount();

	int getEmotionCount(int page);

	Emotion getEmotion(int page, int position);

	View getGridView(Context pContext, int pPosition, int pWidth, View.OnClickListener pOnClickListener, OnEmotionLongClickListener pOnEmotionLongClickListener);
	
}
