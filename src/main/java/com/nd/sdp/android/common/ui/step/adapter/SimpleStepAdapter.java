/*
 * Concrete adapter that keeps step texts in lists supplied by the caller. Per-step status,
 * progress and picture strings are kept in maps keyed by step index. Only the text list sets the
 * step count; the maps may hold any index. Lookups for unset entries return defaults: status 0,
 * progress -1, and null for text and pictures. A point view is made only for steps whose current
 * status has a non-empty picture string.
 */
package com.nd.sdp.android.common.ui.step.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 步骤数据载体
 * <h2>说明：</h2>
 * <ul>
 *     <li>通过setTextList提供每个步骤显示的文本表</li>
 *     <li>每个步骤的状态、进度及各状态对应的图片通过相应的set方法按下标设置</li>
 * </ul>
 */
public class SimpleStepAdapter extends AbsStepAdapter {

	/**
	 * Stored by reference, so later changes the caller makes to this list change the count and
	 * texts.
	 */
	private List<String> mTextList;//步骤文本
	private List<String> mSubtextList;//步骤副文本
	/**
	 * An absent key returns the default passed to get, so unset steps need no entry.
	 */
	private final SparseIntArray mStatusForStepIndex = new SparseIntArray();//下标索引 0到count-1
	private final SparseIntArray mProgressForStepIndex = new SparseIntArray();//下标索引 0到count-1
	private final ArrayMap<Integer, String> mPicsNotStart = new ArrayMap<>();//下标索引 0到count-1
	private final ArrayMap<Integer, String> mPicsIng = new ArrayMap<>();//下标索引 0到count-1
	private final ArrayMap<Integer, String> mPicsDone = new ArrayMap<>();//下标索引 0到count-1
	private final ArrayMap<Integer, String> mPicsError = new ArrayMap<>();//下标索引 0到count-1
	private final ArrayMap<Integer, String> mPicsDisabled = new ArrayMap<>();

	public SimpleStepAdapter(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Empties the caller's own list objects, because they are held by reference, before dropping
	 * them. Afterwards getCount is 0.
	 */
	public void clear() {
		if(mTextList != null) {
			mTextList.clear();
		}

		mTextList = null;
		if(mSubtextList != null) {
			mSubtextList.clear();
		}

		mSubtextList = null;
		mStatusForStepIndex.clear();
		mProgressForStepIndex.clear();
		mPicsNotStart.clear();
		mPicsIng.clear();
		mPicsDone.clear();
		mPicsError.clear();
		mPicsDisabled.clear();
	}

	public SimpleStepAdapter setTextList(List<String> list) {
		mTextList = list;
		return this;
	}

	public SimpleStepAdapter setSubtextList(List<String> list) {
		mSubtextList = list;
		return this;
	}

	/**
	 * The subtext list plays no part in the count, so it may be shorter; missing subtexts come
	 * back as null.
	 */
	public int getCount() {
		return mTextList != null?mTextList.size():0;
	}

	public String getText(int index) {
		// A missing list, a negative index or an index at or past the size gives null instead of
		// throwing.
		return mTextList != null && mTextList.size() > index && index >= 0?mTextList.get(index):null;
	}

	public String getSubtext(int index) {
		return mSubtextList != null && mSubtextList.size() > index && index >= 0?mSubtextList.get(index):null;
	}

	public SimpleStepAdapter setStatusNotStartAt(int index) {
		mStatusForStepIndex.put(index, 0);
		return this;
	}

	public SimpleStepAdapter setStatusIngAt(int index) {
		// Storing -1 also erases any earlier progress for this step, so getProgress reports it as
		// unset.
		int progress = -1;
		mStatusForStepIndex.put(index, 1);
		mProgressForStepIndex.put(index, progress);
		return this;
	}

	public SimpleStepAdapter setStatusIngAt(int index, int progress0to100) {
		// Only the upper end is clamped. 150 becomes 100, while -20 is kept and counts as invalid
		// under the getProgress contract.
		int progress = Math.min(100, progress0to100);
		mStatusForStepIndex.put(index, 1);
		mProgressForStepIndex.put(index, progress);
		return this;
	}

	public int getProgress(int linkIndex) {
		// Progress is read by link index using the same keys that step indexes write, so progress
		// set for step 2 is returned for link 2. Unset gives -1.
		int iRet = mProgressForStepIndex.get(linkIndex, -1);
		return iRet;
	}

	public SimpleStepAdapter setStatusDoneAt(int index) {
		mStatusForStepIndex.put(index, 2);
		return this;
	}

	public SimpleStepAdapter setStatusErrorAt(int index) {
		mStatusForStepIndex.put(index, 3);
		return this;
	}

	public SimpleStepAdapter setStatusDisabledAt(int index) {
		mStatusForStepIndex.put(index, 4);
		return this;
	}

	public SimpleStepAdapter setStatusAt(int index, int status) {
		mStatusForStepIndex.put(index, status);
		return this;
	}

	public int getStatus(int index) {
		int iStatus = mStatusForStepIndex.get(index, 0);
		// Unset steps and codes outside 0 to 4 both read as 0. For example, after setStatusAt(1,
		// 9), getStatus(1) returns 0.
		if(iStatus < 0 || iStatus > 4) {
			iStatus = 0;
		}

		return iStatus;
	}

	public String getPicWhenStatusAndIndex(int status, int index) {
		// The branch is chosen from the stored status of the index, so the picture always matches
		// what getStatus reports.
		switch(this.getStatus(index)) {
			case 0:
				return this.getPicWhenNotStart(index);
			case 1:
				return this.getPicWhenIng(index);
			case 2:
				return this.getPicWhenDone(index);
			case 3:
				return this.getPicWhenError(index);
			case 4:
				return this.getPicWhenDisabled(index);
			default:
				return this.getPicWhenNotStart(index);
		}
	}

	public String getPicWhenNotStart(int index) {
		return mPicsNotStart.get(index);
	}

	public SimpleStepAdapter setPicWhenNotStart(int index, String pic) {
		mPicsNotStart.put(index, pic);
		return this;
	}

	public String getPicWhenIng(int index) {
		return mPicsIng.get(index);
	}

	public SimpleStepAdapter setPicWhenIng(int index, String pic) {
		mPicsIng.put(index, pic);
		return this;
	}

	public String getPicWhenDone(int index) {
		return mPicsDone.get(index);
	}

	public SimpleStepAdapter setPicWhenDone(int index, String pic) {
		mPicsDone.put(index, pic);
		return this;
	}

	/**
	 * Status codes outside 0 to 4 store the picture as the not-started one, the same fallback used
	 * when reading.
	 */
	public SimpleStepAdapter setPicWhen(int index, int status, String pic) {
		switch (status) {
			case 0: {
				setPicWhenNotStart(index, pic);
				break;
			}
			case 1: {
				setPicWhenIng(index, pic);
				break;
			}
			case 2: {
				setPicWhenDone(index, pic);
				break;
			}
			case 3: {
				setPicWhenError(index, pic);
				break;
			}
			case 4: {
				setPicWhenDisabled(index, pic);
				break;
			}
			default: {
				setPicWhenNotStart(index, pic);
				break;
			}
		}
		return this;
	}

	public String getPicWhenError(int index) {
		return mPicsError.get(index);
	}

	public SimpleStepAdapter setPicWhenError(int index, String pic) {
		mPicsError.put(index, pic);
		return this;
	}

	public String getPicWhenDisabled(int index) {
		return mPicsDisabled.get(index);
	}

	public SimpleStepAdapter setPicWhenDisabled(int index, String pic) {
		mPicsDisabled.put(index, pic);
		return this;
	}

	public View onCreatePointView(int stepIndex) {
		String url = getPicWhenStatusAndIndex(getStatus(stepIndex), stepIndex);
		// The ImageView returned is empty, because no image is loaded here. The picture string
		// only decides whether a view exists, and a missing or empty one gives null.
		return !TextUtils.isEmpty(url) ? new ImageView(mContext) : null;
	}

}
