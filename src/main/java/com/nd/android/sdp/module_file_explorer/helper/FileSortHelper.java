/*
 * Supplies comparators for sorting FileExplorerInfo lists by name, size, modification date or
 * type. The active comparator is chosen through setSortMethog, starting as name, and fetched with
 * getComparator. Every comparator shares FileComparator's rule that directories sort ahead of
 * files, so each subclass only ever compares two of the same kind.
 */
package com.nd.android.sdp.module_file_explorer.helper;

import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;

import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
	
	public static enum SortMethod{
		name, 
		size, 
		date, 
		type, 
	}
	
	private SortMethod mSort = SortMethod.name;
	
	private HashMap<SortMethod, Comparator<FileExplorerInfo>> mComparatorList 
			= new HashMap<SortMethod, Comparator<FileExplorerInfo>>();
	
	private abstract class FileComparator implements Comparator<FileExplorerInfo> {
		
		@Override
		public int compare(FileExplorerInfo object1, FileExplorerInfo object2) {
			// Two directories or two files go to the subclass. Otherwise the directory comes
			// first.
			if (object1.IsDir == object2.IsDir) {
				return doCompare(object1, object2);
			}else if (object1.IsDir) {
				return -1;
			}else {
				return 1;
			}
		}
		
		protected abstract int doCompare(FileExplorerInfo object1, FileExplorerInfo object2);
	};
	
	private Comparator<FileExplorerInfo> cmpName = new FileComparator(){

		@Override
		protected int doCompare(FileExplorerInfo object1,
				FileExplorerInfo object2) {
				return object1.fileName.compareToIgnoreCase(object2.fileName);
		}

	};
	
	private Comparator<FileExplorerInfo> cmpSize = new FileComparator() {

		@Override
		protected int doCompare(FileExplorerInfo object1,
				FileExplorerInfo object2) {
				// The long difference is reduced to its sign rather than cast, because a
				// difference of 3,000,000,000 cast to int would turn negative and flip the order.
				return longToCompareInt(object1.fileSize - object2.fileSize);
		}
	};
	
	private Comparator<FileExplorerInfo> cmpDate = new FileComparator() {

		@Override
		protected int doCompare(FileExplorerInfo object1,
				FileExplorerInfo object2) {
				// The operands are reversed so that newer files sort first.
				return longToCompareInt(object2.ModifiedDate - object1.ModifiedDate);
		}
	};
	
	private Comparator<FileExplorerInfo> cmpType = new FileComparator() {

		@Override
		protected int doCompare(FileExplorerInfo object1,
				FileExplorerInfo object2) {
			int result = FileExplorerUtil.getExtFromFilename(object1.fileName).compareToIgnoreCase(
						FileExplorerUtil.getExtFromFilename(object2.fileName));
			// Files with the same extension, as returned by FileExplorerUtil, fall back to
			// comparing their names without extension.
			if (result == 0) {
				result = FileExplorerUtil.getNameFromFilename(object1.fileName).compareToIgnoreCase(
						FileExplorerUtil.getNameFromFilename(object2.fileName));
			}
			return result;
		}
	};
	
	public FileSortHelper() {
		mComparatorList.put(SortMethod.name, cmpName);
		mComparatorList.put(SortMethod.size, cmpSize);
		mComparatorList.put(SortMethod.date, cmpDate);
		mComparatorList.put(SortMethod.type, cmpType);
	}
	
	public void setSortMethog(SortMethod s) {
		mSort = s;
	}
	
	public Comparator<? super FileExplorerInfo> getComparator() {
		return mComparatorList.get(mSort);
	}
	
	private int  longToCompareInt(long result) {
		return result > 0 ? 1 : (result < 0 ? -1 : 0 );
	}
}
