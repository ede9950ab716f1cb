/*
 * Gives measuring, child creation, layout and drawing to one ITotalStrategy held in a field, which
 * makes this a ViewGroup with little logic of its own. Each setter for the adapter or a
 * sub-strategy passes the value to that strategy and then calls requestLayout. The next measure
 * pass then rebuilds the children from the strategy's output. While no strategy is set, these
 * setters only request layout and the value is lost, so the strategy must be set before the
 * adapter or sub-strategies. The setters return this for chaining.
 */
package com.nd.sdp.android.common.ui.step;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.step.adapter.IStepAdapter;
import com.nd.sdp.android.common.ui.step.base.IAllocLocation;
import com.nd.sdp.android.common.ui.step.base.IDrawLines;
import com.nd.sdp.android.common.ui.step.base.IDrawPoints;
import com.nd.sdp.android.common.ui.step.base.IDrawSeq;
import com.nd.sdp.android.common.ui.step.base.IDrawTexts;
import com.nd.sdp.android.common.ui.step.base.IStrategyList;
import com.nd.sdp.android.common.ui.step.base.ITotalStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public abstract class AbsStepBar extends ViewGroup implements IStrategyList {

	/**
	 * When null, measure, layout and draw act as a bare ViewGroup and no children are created.
	 */
	private ITotalStrategy mDrawStrategy;

    public AbsStepBar(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public AbsStepBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsStepBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ITotalStrategy getDrawStrategy() {
		return this.mDrawStrategy;
	}

	/**
	 * Replacing the strategy forces a new measure pass, which rebuilds the child views from the
	 * new strategy.
	 */
	public void setDrawStrategy(ITotalStrategy mDraw) {
		this.mDrawStrategy = mDraw;
		this.requestLayout();
	}

	public IStepAdapter getAdapter() {
		return this.mDrawStrategy != null ? this.mDrawStrategy.getAdapter() : null;
	}

	/**
	 * With no strategy set, the adapter is not stored anywhere, but layout is still requested.
	 */
	public IStrategyList setAdapter(IStepAdapter adapter) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setAdapter(adapter);
		}

		this.requestLayout();
		return this;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(this.mDrawStrategy != null) {
			// The strategy receives the size ViewGroup computed and may replace it. A null or
			// one-element array keeps that size; {300, 80} makes the bar 300 by 80.
			int[] wh = this.mDrawStrategy.onMyMeasure(this.getMeasuredWidth(), this.getMeasuredHeight());
			if (wh != null && wh.length > 1) {
				this.setMeasuredDimension(wh[0], wh[1]);
			}

			// Children are rebuilt on every measure pass. The old ones are removed without
			// starting another layout request, then each non-null view from the strategy is added
			// in list order.
			this.removeAllViewsInLayout();
			List childs = this.mDrawStrategy.onCreateChildViews();

			for (int i = 0; childs != null && i < childs.size(); ++i) {
				if (childs.get(i) != null) {
					this.addView((View) childs.get(i));
				}
			}

		}
	}

	/**
	 * Children are not positioned here; placing them is left entirely to the strategy.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.onMyLayout();
		}

	}

	/**
	 * The strategy draws first, so the child views drawn afterwards by the super call sit on top
	 * of what it paints.
	 */
	protected void dispatchDraw(Canvas canvas) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.onMyDraw(canvas, this.getContext());
		}

		super.dispatchDraw(canvas);
	}

	/**
	 * This setter and the ones below follow one pattern: pass the value to the strategy if there
	 * is one, then request layout so the change takes effect.
	 */
	public IStrategyList setDrawSeq(IDrawSeq drawSeq) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setDrawSeq(drawSeq);
		}

		this.requestLayout();
		return this;
	}

	public IStrategyList setAllocLocation(IAllocLocation allocRect) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setAllocLocation(allocRect);
		}

		this.requestLayout();
		return this;
	}

	public IStrategyList setDrawTextStrategy(IDrawTexts drawTexts) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setDrawTextStrategy(drawTexts);
		}

		this.requestLayout();
		return this;
	}

	public IStrategyList setDrawPointStrategy(IDrawPoints drawPoints) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setDrawPointStrategy(drawPoints);
		}

		this.requestLayout();
		return this;
	}

	public IStrategyList setDrawLineStrategy(IDrawLines drawLines) {
		if(this.mDrawStrategy != null) {
			this.mDrawStrategy.setDrawLineStrategy(drawLines);
		}

		this.requestLayout();
		return this;
	}
}
