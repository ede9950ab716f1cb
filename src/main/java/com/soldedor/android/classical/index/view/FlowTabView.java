/*
 * Shows a list of strings as clickable text tabs in a wrapping FlowLayout, with one tab
 * highlighted as selected. setData builds one TextView per string, and each gets a click listener
 * that holds its index. Clicks, setSelectPosition, setSelectedByValue and setSelectedByNextValue
 * all store mSelectPosition and call refreshBg, which repaints every tab's background and text
 * color. refreshBg also runs after every layout, because it gives the first tab of each row a
 * different background by comparing child top positions, and those are only known once layout is
 * done. Only clicks notify the OnTabSelectedListener.
 */
package com.soldedor.android.classical.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.flowLayout.FlowLayout;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.ArrayList;
import java.util.List;

public class FlowTabView extends RelativeLayout
{
	
	private String TAG = "FlowTabView";
	
	private FlowLayout mFlowLayout;
	private List<String> data ;
	private OnTabSelectedListener onTabSelectedListener;
	
	private int mSelectPosition = 0;//被选中的item位置
	private int mNormalTextColor;//正常文本颜色;
	private int mSelectedTextColor;//选中文本颜色.
	/**
	 * Indexes of the tabs that refreshBg found starting a new row; each refresh appends to this
	 * list.
	 */
	private List<Integer> mFirstList = new ArrayList<Integer>();
	
	/**
	 * Zero or less means setData falls back to the dict_tab_item_min_width dimension.
	 */
	private int itemWidth;//自定义最小宽度.
	public FlowTabView(Context context)
	{
		super(context);
		initAttrs(context, null);
		init(context);
	}

	public FlowTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initAttrs(context, attrs);
		init(context);
	}

	public FlowTabView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		initAttrs(context, attrs);
		init(context);
	}

	private void initAttrs(Context context, AttributeSet attrs)
	{
		// The colors start from resource defaults and are replaced by the DictFlowView attributes
		// when those are set; attrs is null for the single-argument constructor.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DictFlowView);
		mNormalTextColor = context.getResources().getColor(R.color.dict_text_666);
		mSelectedTextColor = context.getResources().getColor(R.color.white);
		if(ta!=null)
		{
			mNormalTextColor = ta.getColor(R.styleable.DictFlowView_normalTextColor, context.getResources().getColor(R.color.dict_text_666));
			mSelectedTextColor = ta.getColor(R.styleable.DictFlowView_selectedTextColor, context.getResources().getColor(R.color.white));
			ta.recycle();
		}
	}
	
	
	private void init(Context context)
	{
		// Inflating with this view as root attaches the layout to it; refreshBg only repaints when
		// child 0 is the FlowLayout.
		View mView = LayoutInflater.from(context).inflate(R.layout.dict_layout_flowtabview, this);
		mFlowLayout = (FlowLayout) mView.findViewById(R.id.flowlayout);
	}
	
	
	/**设置最小宽度.
	 * @param itemWidth
	 */
	public void setItemWidth(int itemWidth) {
		this.itemWidth = itemWidth;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setData(List<String> data)
	{
		// A null list is ignored and the old tabs stay. Otherwise the tabs are rebuilt and the
		// selection resets to the first tab.
		if(data!=null)
		{
			mFlowLayout.removeAllViews();
			mSelectPosition = 0;
			this.data = data;
			for (int i = 0; i < data.size(); i++)
			{
				TextView mTextView = new TextView(getContext());
				mTextView.setGravity(Gravity.CENTER);
				// This is the resource default, not mNormalTextColor; refreshBg applies the
				// configured colors after layout.
				mTextView.setTextColor(getContext().getResources().getColor(R.color.dict_text_666));
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				if(itemWidth > 0){
					mTextView.setMinWidth(itemWidth);
				}else{
					mTextView.setMinWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dict_tab_item_min_width));
				}
				
				mTextView.setTypeface(DictionaryComponent.typeFaceFzXssk);
				mTextView.setText(data.get(i));
				
			
				// Each tab is as wide as its content but at least the minimum width, with a fixed
				// height and top margin taken from dimension resources.
				FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getContext().getResources().getDimensionPixelOffset(R.dimen.dict_tab_item_height));
				lp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_dp_6);
				
				mFlowLayout.addView(mTextView, lp);
				
				// The captured index lets onClick compare against mSelectPosition and look up the
				// tab's text.
				mTextView.setOnClickListener(new ItemClickListener(i));
				
			}

		}
	}
	
	/**通过tab的值,设置tab选中.
	 * @param selectVaule
	 */
	public void setSelectedByValue(String selectVaule)
	{
		// With no data or an empty value, nothing happens. For duplicate values the first match
		// wins. The listener is not called.
		if(data==null||TextUtils.isEmpty(selectVaule))return ;
		for(int i=0;i<data.size();i++){
			if(selectVaule.equals(data.get(i))){
				if(mSelectPosition != i){
					mSelectPosition = i;
					refreshBg();
				}
				break;
			}
		}
	}
	
	
	/**通过tab的值,设置tab选中.
	 * 选中该值的前一个tab
	 * @param nextValue
	 */
	public void setSelectedByNextValue(String nextValue){
		
		// Example: with data [A, B, C], "C" selects index 1. "A" gives -1, so the selection is
		// left unchanged.
		if(data==null||TextUtils.isEmpty(nextValue))return ;
		for(int i=0;i<data.size();i++){
			if(nextValue.equals(data.get(i))){
				int nextPos = i-1;
				if(nextPos >= 0 && nextPos != mSelectPosition){
					mSelectPosition = nextPos;
					refreshBg();
				}
				break;
			}
		}
		
	}
	
	
	/**设置选中位置.
	 * @param position
	 */
	public void setSelectPosition(int position){
		// Any int is stored. A position outside the tabs matches no child in refreshBg, so every
		// tab is drawn unselected.
		mSelectPosition = position;
		refreshBg();
		
	}
	
	
	/**设置间隔.
	 * @param marginLeftRight
	 */
	public void setMarginLeftRight(int marginLeftRight){
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		
		// Before the view has layout params, nothing is applied. Other params types are left
		// untouched.
		if(layoutParams == null)return;
		if(layoutParams instanceof RelativeLayout.LayoutParams){
			 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layoutParams;
			 lp.leftMargin = marginLeftRight;
			 lp.rightMargin = marginLeftRight;
			 // Setting the params again makes the new margins take effect.
			 setLayoutParams(lp);
		}else if(layoutParams instanceof LinearLayout.LayoutParams){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)layoutParams;
			 lp.leftMargin = marginLeftRight;
			 lp.rightMargin = marginLeftRight;
			 setLayoutParams(lp);
		}else if(layoutParams instanceof FrameLayout.LayoutParams){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)layoutParams;
			 lp.leftMargin = marginLeftRight;
			 lp.rightMargin = marginLeftRight;
			 setLayoutParams(lp);
		}
		
	}
	
	/**item点击事件.
	 */
	class ItemClickListener implements OnClickListener{
		
		private final int position;

		ItemClickListener(final int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected does nothing; a change repaints and then
			// reports the index and its text.
			if(mSelectPosition != position){
				mSelectPosition = position;
				refreshBg();
				if(onTabSelectedListener != null){
					onTabSelectedListener.onTabClick(mSelectPosition, data.get(mSelectPosition));
				}	
			}
		}
		
	}
	
	
	/** 
	 *设置点击事件.
	 */
	public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
		this.onTabSelectedListener = onTabSelectedListener;
	}

	/** item 点击事件.
	 */
	public interface OnTabSelectedListener{
		public void onTabClick(int position,String value);
	}

	/**设置普通状态下的文字颜色.
	 * @param colorId
	 */
	public void setTextNormalColor(int colorId){
		mNormalTextColor = colorId;
	}
	
	
	/**设置选中状态下的文字颜色.
	 * @param colorId
	 */
	public void setSelectTextNormalColor(int colorId){
		mSelectedTextColor = colorId;
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// Row starts depend on child tops, which change with each layout, so the backgrounds are
		// recomputed here.
		refreshBg();
	}
	
	
	/**刷新Background.
	 */
	private void refreshBg(){
		
		View  view = this.getChildAt(0);
		if(view == null)return;
		if(view instanceof FlowLayout){
			FlowLayout flowLayout = (FlowLayout)view; 
			// preTop is the top of the current row's first tab. A child at the same top continues
			// the row and gets the "three" backgrounds; a new top starts a row and gets the "four"
			// ones. Example: tops 18, 18, 60 make indexes 0 and 2 row starts. Because preTop
			// starts at 0, a first child laid out at top 0 counts as a continuation.
			int preTop = 0;
			for(int i=0;i<flowLayout.getChildCount();i++){
				View child = flowLayout.getChildAt(i);
				TextView childTv = null;
				// Children that are not TextViews still get backgrounds; only their text color is
				// skipped.
				if(child instanceof TextView ){
					childTv = (TextView)child;
				}
				
				int top = child.getTop();
				if(top == preTop){
					if(mSelectPosition == i){
						child.setBackgroundResource(R.drawable.shape_index_tab_item_bg_three_pressed);
						if(childTv!=null){
							childTv.setTextColor(mSelectedTextColor);
						}
					}else{
						child.setBackgroundResource(R.drawable.shape_index_tab_item_bg_three);
						if(childTv!=null){
							childTv.setTextColor(mNormalTextColor);
						}
					}
					
				}else{
					mFirstList.add(i);
					
					if(mSelectPosition == i){
						child.setBackgroundResource(R.drawable.shape_index_tab_item_bg_four_selected);
						if(childTv!=null){
							childTv.setTextColor(mSelectedTextColor);
						}
					}else{
						child.setBackgroundResource(R.drawable.shape_index_tab_item_bg_four);
						if(childTv!=null){
							childTv.setTextColor(mNormalTextColor);
						}
					}
					preTop = top;
					
				}
				
				
			}
			
			
		}
		
	}

	/**获取所有标签的值.
	 * @return
	 */
	public List<String> getTabData() {
		// This is the list given to setData, or null before setData has been called.
		return data;
	}
	
}
