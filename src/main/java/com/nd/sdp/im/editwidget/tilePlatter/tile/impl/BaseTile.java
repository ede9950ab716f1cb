/*
 * Base for tiles that sit in a platter: it holds the context and container, which are given at
 * construction and checked non-null, the view attached later through setView, and an edit-mode
 * flag, and it offers empty lifecycle and click hooks for subclasses to override.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileClickable;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

import java.io.Serializable;

/**
 * 基础块功能实现
 * 完成了
 *	1.默认容器是Platter
 *	2.每个Tile都有其对应的View
 *
 */
public abstract class BaseTile implements ITile, ITileClickable, Comparable<BaseTile>,Serializable{
	protected boolean mEditMode = false;
	/**
	 * Transient, like the context and container, so after deserialization these three are null
	 * until set again, while mEditMode is serialized.
	 */
	protected transient ITileView mView = null;
	protected transient Context mContext = null;
	protected transient IPlatter mContainer = null;
	
	public BaseTile(@NonNull Context pContext, @NonNull IPlatter pContainer){
		
		this.mContext = ParamUtils.checkNotNull(pContext, "Context can not be null");
		this.mContainer = ParamUtils.checkNotNull(pContainer, "Container can not be null");
	}
	
	@Override 
	public void setEditable(boolean bEditable) {
		this.mEditMode = bEditable;
	}
	
	@Override
	public boolean isEditable(){
		return this.mEditMode;
	}

	@Override
	public void initData() {
	}

	@Override
	public int compareTo(BaseTile another) {
		// Every tile compares equal, so a stable sort keeps tiles in their existing order.
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		// Identity equality and hash, as in Object.
		return super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}
	
	@Override
	public void onDestory(){
		// Destroys the view if one was attached; the reference itself is kept.
		if(mView != null){
			mView.destory();
		}
	}

	public void setView(ITileView pView) {
		this.mView = ParamUtils.checkNotNull(pView,"View Can not be null");
	}

	@Override
	public ITileView getView() {
		return this.mView;
	}

	public void setContainer(IPlatter pPlatter) {
		this.mContainer = pPlatter;
	}

	public Context getContext() {
		return this.mContext;
	}
}
