/*
 * A mutable record of one file or folder as listed by the explorer. Two records are equal when
 * both name and path match, and hashCode combines the same two fields, so records act consistently
 * as set or map keys.
 */
package com.nd.android.sdp.module_file_explorer.utils;

import com.nd.sdp.imapp.fix.Hack;

public class FileExplorerInfo {
	public String fileName;
	public long ModifiedDate;
	public boolean IsDir;
	public int Count;// 文件件夹文件数目
	public long fileSize;// 文件大小
	public boolean Selected;
	public String filePath;

	public FileExplorerInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		FileExplorerInfo that = (FileExplorerInfo) o;

		// fileName and filePath must both be set before equals or hashCode is called.
		if (!fileName.equals(that.fileName)) return false;
		if (!filePath.equals(that.filePath)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = fileName.hashCode();
		result = 31 * result + filePath.hashCode();
		return result;
	}
}
