/*
 * Builds the ordered list of storage entries for the explorer. The phone root comes first, then
 * the primary SD card if its path is known, then each other readable volume that StorageManager
 * reports, and last the local-file entry. Extra volumes are found by calling getVolumePaths
 * through reflection, and a failure there drops only those volumes.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public enum  FMMemoryFactory {
	
	INSTANCE;

	FMMemoryFactory() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<IFMMemory> create(Context context) {
		List<IFMMemory> list = new ArrayList<IFMMemory>();

		list.add(new PhoneMemory());
		
		String sdcardPath = FileUtil.getSdCardPath();
		if (!TextUtils.isEmpty(sdcardPath)){
			list.add(new SdMemory());
		}

        try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
				Method method = sm.getClass().getMethod("getVolumePaths");
				String [] paths = (String[]) method.invoke(sm);
				// Counts only the volumes actually added, so labels are numbered 1, 2, ... with no
				// gaps for skipped paths.
				int exSdIndex = 0;
				if (paths != null)
				{
					for (int i = 0; i < paths.length; ++i)
					{
						if (!TextUtils.isEmpty(paths[i]))
						{
							File file = new File(paths[i]);
							if (file.canRead())
							{
								 // skip the volume already listed as the SD card
								 if (!sdcardPath.equals(paths[i]))  
								 {
									// The label string is formatted with exSdIndex + 1, so the
									// second extra volume added gets 2.
									IFMMemory exSdMem = new ExSdMemory(String.format(context.getString(R.string.file_explorer_exsd_memory), exSdIndex + 1), paths[i]);
									list.add(exSdMem);
									++exSdIndex;
								 }
							}
						}
					}
				}
			}
        } catch (Exception e) {
			// Because the exception is caught here, entries added so far are kept and the local
			// entry is still appended below.
			e.printStackTrace();
		}
		
		// The local-file entry is always last, whatever happened above.
		list.add(new LocalFileExplorerMemory());
		return list;
	}
}
