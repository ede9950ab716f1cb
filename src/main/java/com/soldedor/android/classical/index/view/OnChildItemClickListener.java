/*
 * Callback for a click on a child item within a group.
 */
package com.soldedor.android.classical.index.view;

import android.view.View;

public interface OnChildItemClickListener {
	public void onItemClick( View v,int groupPosition, int childPosition);
}
