/*
 * Base of tile views: a RelativeLayout that inflates a subclass layout and sizes itself as a list
 * row when constructed, then shows a tile once one is bound. Construction runs initView, which
 * subclasses extend to find or inflate child views. setData stores the tile, registers this view
 * with it, and calls initData and then initEvent. Both steps run again on every rebind.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nd.sdp.im.editwidget.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

public abstract class BaseTileView extends RelativeLayout implements ITileView {

	protected BaseTile mTile = null;

	public BaseTileView(Context pContext, AttributeSet attrs, int defStyleAttr) {
		super(pContext, attrs, defStyleAttr);
        // initView is overridable and runs from the constructor before subclass field
        // initializers. Fields that subclasses assign in initView must therefore have no
        // initializer, or it would overwrite them.
        initView();
    }

	public BaseTileView(Context pContext) {
        // Every constructor funnels into the three-argument one, so initView runs exactly once per
        // instance.
        this(pContext, null);
	}

	public BaseTileView(Context pContext, AttributeSet attrs) {
		this(pContext, attrs, 0);
	}

    /**
     * 在initView里面初始化View，在initData里为View赋值，
     * initData在initView之后、initEvent之前调用。
     */
    @Override
    public void setData(@NonNull BaseTile tile) {
        mTile = tile;
        // Registers this view with the tile before initData shows its content.
        mTile.setView(this);
        initData();
        initEvent();
    }

    /**
	 * 初始化ChildView的布局,子类可以重写此方法
	 */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        setBackgroundResource(R.color.editwidget_msg_file_item_bg);
        initViewSize();
    }

    protected void initViewSize(){
        //布局高度为屏幕宽度的 1/3 减去边距
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer math, for example: a 1080 px wide screen with 30 px padding gives 1080 / 3 - 30
        // = 330 px.
        int itemHeight = (screenWidth / 3) - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        // A fresh view has no layout params, so during construction new AbsListView params are
        // made at full width and itemHeight tall. Any existing params must be AbsListView ones for
        // the cast.
        AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams) getLayoutParams();
        if (rootLayoutParams == null) {
            rootLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        } else {
            rootLayoutParams.height = itemHeight;
        }
        setLayoutParams(rootLayoutParams);
    }


	/**
	 * 初始化ChildView不同Events,子类可以重写此方法
	 */
	protected void initEvent() {
	}

    /**
     * 可编辑的变化
     * @param IsEditable
     */
    @Override
    public void setEditable(boolean IsEditable) {
        //do nothing
    }

    /**
	 * 获取布局 子类必须实现
	 */
	@LayoutRes
	protected abstract int getLayoutId();

    /**
     * 摧毁
     */
	@Override
    public void destory(){
    }

}
