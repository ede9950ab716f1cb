package com.soldedor.android.classical.index.view;

import android.view.View;

/**自定义父类点击事件.
 */
public interface OnParentItemClickListener {
	
	/**点击回调.
	 * @param v
	 * @param groupPosition
	 */
	public void onItemClick( View v,int groupPosition);
}
