/*
 * Keeps one directory's media files in a priority queue ordered by FileInfo.lastModifiedCmp, next
 * to the directory's own FileInfo in mDirInfo. A PriorityQueue only yields its order when polled,
 * so getFilesList and removeFile drain the queue and then re-add the entries, which leaves it
 * filled afterwards. It is Parcelable: writeToParcel writes the directory, then a count, then each
 * file in queue order, and the private Parcel constructor reads them back in that same order.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

class SortedMediaFiles implements Parcelable {
	public FileInfo mDirInfo;
	private PriorityQueue<FileInfo> mFiles;

	public SortedMediaFiles() {
		mFiles = new PriorityQueue<FileInfo>(11, new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo lhs, FileInfo rhs) {
				return lhs.lastModifiedCmp(rhs);
			}
		});
	}

	public void addFile(FileInfo fi) {
		mFiles.add(fi);
	}

	public boolean isFilesEmpty() {
		return mFiles.isEmpty();
	}

	/**
	 * Polling returns entries in comparator order, which plain iteration would not. Re-adding the
	 * polled entries restores the queue, so the call can be repeated.
	 */
	public ArrayList<FileInfo> getFilesList() {
		ArrayList<FileInfo> list = new ArrayList<FileInfo>();
		for (FileInfo fi = mFiles.poll(); fi != null; fi = mFiles.poll()) {
			list.add(fi);
		}
		for (FileInfo temp : list) {
			mFiles.add(temp);
		}
		return list;
	}

	public boolean isInCameraPath() {
		if (mDirInfo == null) {
			return false;
		}
		String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM";
		// True only when the directory path equals "<external storage>/DCIM", ignoring case;
		// subfolders such as DCIM/Camera do not match.
		return mDirInfo.mFilePathOrName.equalsIgnoreCase(strCameraPath);
	}

	public boolean isTheCameraPath() {
		if (mDirInfo == null) {
			return false;
		}

		String strCameraPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
		// Exact, case-sensitive match against "<external storage>/DCIM/Camera", unlike the
		// case-insensitive check in isInCameraPath.
		return mDirInfo.mFilePathOrName.equals(strCameraPath);
	}

	public void removeFile(String strFile) {
		if (mFiles.isEmpty()) {
			return;
		}
		List<FileInfo> list = new ArrayList<FileInfo>();
		// Drops every entry whose path matches strFile ignoring case, so duplicates all go; the
		// remaining entries are re-added.
		for (FileInfo fi = mFiles.poll(); fi != null; fi = mFiles.poll()) {
			if (!fi.mFilePathOrName.equalsIgnoreCase(strFile)) {
				list.add(fi);
			}
		}
		for (FileInfo temp : list) {
			mFiles.add(temp);
		}
	}

	public String getDirName() {
		if (mDirInfo == null) {
			return "";
		}
		int iPos;
		String strRet = new String(mDirInfo.mFilePathOrName);
		// A trailing slash is removed first, so "/sdcard/DCIM/" yields "DCIM" rather than an empty
		// string. A path without any slash is returned whole, because lastIndexOf gives -1.
		if (strRet.endsWith("/")) {
			strRet = strRet.substring(0, strRet.length() - 1);
		}
		iPos = strRet.lastIndexOf('/');
		return strRet.substring(iPos + 1, strRet.length());
	}

	public int getFilesCount() {
		return mFiles == null ? 0 : mFiles.size();
	}

	public FileInfo getFirstFile() {
		if (mFiles == null) {
			return null;
		}

		FileInfo fi = mFiles.peek();
		if (fi == null) {
			return null;
		}

		return fi;
	}

	// //////////////Parcelable/////////////
	private SortedMediaFiles(Parcel in) {
		mDirInfo = in.readParcelable(FileInfo.class.getClassLoader());
		mFiles = new PriorityQueue<FileInfo>(11, new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo lhs, FileInfo rhs) {
				return lhs.lastModifiedCmp(rhs);
			}
		});
		int iSize = in.readInt();
		for (int i = 0; i < iSize; ++i) {
			FileInfo fi = in.readParcelable(FileInfo.class.getClassLoader());
			mFiles.add(fi);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(mDirInfo, flags);
		// getFilesList returns files in comparator order and restores the queue, so writing to a
		// parcel does not empty this object.
		List<FileInfo> listFI = getFilesList();
		if (listFI != null) {
			dest.writeInt(listFI.size());
			for (FileInfo fi : listFI) {
				dest.writeParcelable(fi, flags);
			}
		} else {
			dest.writeInt(0);
		}
	}

	public final static Parcelable.Creator<SortedMediaFiles> CREATOR = new Creator<SortedMediaFiles>() {
		@Override
		public SortedMediaFiles createFromParcel(Parcel in) {
			return new SortedMediaFiles(in);
		}

		@Override
		public SortedMediaFiles[] newArray(int size) {
			return new SortedMediaFiles[size];
		}
	};
	// //////////////Parcelable/////////////
}
