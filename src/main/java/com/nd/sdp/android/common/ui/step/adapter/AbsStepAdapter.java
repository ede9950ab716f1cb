/*
 * Base adapter that supplies a colour for each step status. It also gives defaults for the point
 * view, line view and line progress, which subclasses override. Colours start as fixed values and
 * are replaced from app resources when a context is given. Setters then let callers override any
 * colour and return this for chaining.
 */
package com.nd.sdp.android.common.ui.step.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 步骤数据载体
 * <h2>说明：</h2>
 * <ul>
 *     <li>默认的颜色按状态定义在资源colors.xml文件中.由于getColor4Status会根据状态返回颜色,故颜色取色逻辑在这里</li>
 *     <li>继承于此类,需要实现的功能:
 *     <ol>
 *         <li>可定制getColor4Status(int, int)方法.</li>
 *         <li>点状态图片覆盖onCreatePointView(int)方法</li>
 *         <li>线条上图片覆盖onCreateLineView(int)方法</li>
 *         <li>线的进度条按比例取值重写getProgress(int)，0到100间</li>
 *     </ol>
 *     </li>
 * </ul>
 */
public abstract class AbsStepAdapter implements IStepAdapter {
	/**
	 * Fallback colours, kept only when the constructor receives a null context.
	 */
	private int mColor4StutusNotStart = Color.parseColor("#999999");
	private int mColor4StutusIng = Color.parseColor("#38adff");
	private int mColor4StutusDone = Color.parseColor("#9bd6ff");
	private int mColor4StutusError = Color.parseColor("#ff6f6f");
	private int mColor4StutusDisabled = Color.parseColor("#cccccc");

	protected Context mContext;

	public AbsStepAdapter(Context context) {
		mContext = context;
		// With a context, each colour is read from resources and overwrites its fallback. The
		// context is kept for subclasses that build views.
		if(mContext != null)
		{
			mColor4StutusNotStart = context.getResources().getColor(R.color.common_list_item_sub_txt);
			mColor4StutusDone = context.getResources().getColor(R.color.com_nd_step_bar_done);
			mColor4StutusIng = context.getResources().getColor(R.color.general_button_bg_enable);
			mColor4StutusError = context.getResources().getColor(R.color.general_redbutton_bg_enable);
			mColor4StutusDisabled = context.getResources().getColor(R.color.general_button_text_color_gray);
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getColor4StutusNotStart() {
		return mColor4StutusNotStart;
	}

	/**
	 * 定制颜色
	 * @param mColor4StutusNotStart
	 * @return
	 */
	public AbsStepAdapter setColor4StutusNotStart(int mColor4StutusNotStart) {
		this.mColor4StutusNotStart = mColor4StutusNotStart;
		return this;
	}

	public int getColor4StutusIng() {
		return mColor4StutusIng;
	}

	/**
	 * 定制颜色
	 * @param mColor4StutusIng
	 * @return
	 */
	public AbsStepAdapter setColor4StutusIng(int mColor4StutusIng) {
		this.mColor4StutusIng = mColor4StutusIng;
		return this;
	}

	public int getColor4StutusDone() {
		return mColor4StutusDone;
	}

	/**
	 * 定制颜色
	 * @param mColor4StutusDone
	 * @return
	 */
	public AbsStepAdapter setColor4StutusDone(int mColor4StutusDone) {
		this.mColor4StutusDone = mColor4StutusDone;
		return this;

	}

	public int getColor4StutusError() {
		return mColor4StutusError;
	}

	/**
	 * 定制颜色
	 * @param mColor4StutusError
	 * @return
	 */
	public AbsStepAdapter setColor4StutusError(int mColor4StutusError) {
		this.mColor4StutusError = mColor4StutusError;
		return this;
	}

	/**
	 * Codes 1 to 4 select the in-progress, done, error and disabled colours. Any other code, such
	 * as 0 or 7, leaves the not-started colour.
	 */
	public int getColor4Status(int Status, int index) {
		int iRet = mColor4StutusNotStart;
		switch (Status) {
			case 1:
				iRet = mColor4StutusIng;
				break;
			case 2:
				iRet = mColor4StutusDone;
				break;
			case 3:
				iRet = mColor4StutusError;
				break;
			case 4:
				iRet = mColor4StutusDisabled;
				break;
		}
		return iRet;
	}

	public int getColor4StutusDisabled() {
		return mColor4StutusDisabled;
	}

	/**
	 * 定制颜色
	 * @param mColor4StutusDisabled
	 * @return
	 */
	public AbsStepAdapter setColor4StutusDisabled(int mColor4StutusDisabled) {
		this.mColor4StutusDisabled = mColor4StutusDisabled;
		return this;
	}

	/**
	 * 定制策略.
	 * 完成点上的内容视图
	 * @param index
	 * @return
	 */
	public View onCreatePointView(int index) {
		// Returns null by default; subclasses return a view to place on the point of the given
		// step.
		return null;
	}

	/**
	 * 定制策略.
	 * 完成线上的内容视图
	 * @param index
	 * @return
	 */
	public View onCreateLineView(int index) {
		return null;
	}

	/**
	 * 定制线上的内容.
	 * @param linkIndex
	 * @return 〈0.无效，不作处理；==0：无，则只是底色；=〉100：充满
	 */
	public int getProgress(int linkIndex) {
		// -1 is below zero, which the contract above treats as invalid, so by default every link
		// reports no usable progress.
		return -1;
	}
}
