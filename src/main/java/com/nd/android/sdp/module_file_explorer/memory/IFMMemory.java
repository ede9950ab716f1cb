/*
 * Contract for one storage entry in the list: its icon resource, its label, and what a click on it
 * does.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

public interface IFMMemory {

	public int getIcon();
	
	public String getLabel(Context context);
	
	public void onClick(Context context);
	
}
