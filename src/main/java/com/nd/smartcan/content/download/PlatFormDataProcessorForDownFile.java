/*
 * Downloads a URL into filePath through a sibling ".tmp" file and can resume an interrupted
 * transfer with an HTTP Range header. The stream comes from self.getDecodeFile().getStream, and
 * the stop and pause flags on self are checked before the request and before every read. A pause
 * keeps the temp file so a later call can resume from its length. A stop deletes the temp file. On
 * completion the temp file is renamed to the target and that File is returned. mTotalSize can be
 * preset with setmTotalSize; otherwise it is taken from the first stream and kept on the instance.
 */
package com.nd.smartcan.content.download;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.utils.FileUtils;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PlatFormDataProcessorForDownFile implements IDataProcessor {

	private final static int DEFAULT_SOCKET_BUFFER_SIZE = 32 * 1024;
	private static final int CHUNK_SIZE = DEFAULT_SOCKET_BUFFER_SIZE;
	/**
	 * Each read takes at most 1024 bytes and fires one progress callback, so a 10 KB body gives at
	 * least ten callbacks.
	 */
	private byte[] mFileIOBuffer = new byte[1024];
	/**
	 * Expected full size of the file. When it is zero or negative at the start of processData, it
	 * is taken from the first stream's length and kept for later calls on the same instance.
	 */
	private long mTotalSize;
	private static final String TAG = "PlatFormDataProcessorForDownFile";
	private static final String TEMP_IMAGE_POSTFIX = ".tmp";

	public PlatFormDataProcessorForDownFile() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getmTotalSize() {
		return mTotalSize;
	}

	/**
	 * Returns this so the size can be set while building the processor.
	 */
	public PlatFormDataProcessorForDownFile setmTotalSize(long mTotalSize) {
		this.mTotalSize = mTotalSize;
		return this;
	}

	@Override
	public Object processData(String urlString, String filePath, IDataProcessListenerForAdapter self, Object extra,
			Map<String, Object> requestPropertyHashMap, Object lastDealWith) throws Exception {
		OutputStream mOutputStream = null;
		ContentLengthInputStream inputStream = null;
		File fileSaved = new File(filePath);
		File tmpFile = new File(fileSaved.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
		try {
			// Early exits return null before any request is made or any file is touched.
			if (self.isStop()) {
				Logger.w(TAG,"还没有开始下载检查发现，任务被终止---------------");
				return null;
			}
			if (self.isPause()) {
				Logger.w(TAG,"还没有开始下载检查发现，任务被暂停---------------");
				return null;
			}
			
			boolean append = false;
			long rentDataEnd = 0;
			// The first request has no Range header unless the caller's map already holds one.
			inputStream = self.getDecodeFile().getStream(urlString, extra, requestPropertyHashMap);
			if(inputStream != null
				&& mTotalSize <= 0)
			{
				mTotalSize = inputStream.availableLong();	
			}
			//判断是否是断点传输情况
			if(tmpFile.exists() && tmpFile.isFile())
			{
				append = true;
				rentDataEnd = tmpFile.length();
				//如果临时文件长度超过或者等于文件总长度，删除重新传(变态情况）
				if(rentDataEnd >= mTotalSize)
				{
					tmpFile.delete();
					rentDataEnd = 0;
				}
			}
			/**构造断点位置参数*/
			if(rentDataEnd > 0)
			{
				Logger.i(TAG, "断点续传从{" + rentDataEnd + "}下载" + urlString);
				// For example, 4096 bytes already on disk gives "bytes=4096-".
				final String rangeBytes  = "bytes=" + rentDataEnd + "-";
		        Logger.i(TAG, "requesting byte range " + rangeBytes);
		        if(requestPropertyHashMap == null)
		        {
		        	// A map the caller passed in receives the Range entry and keeps it after this
		        	// call.
		        	requestPropertyHashMap = new HashMap<String, Object>();
		        }
		        requestPropertyHashMap.put("Range", rangeBytes);
		     // 关闭流和链接
				inputStream.close();
				// The first stream is closed and the request is repeated with the Range header.
				inputStream = self.getDecodeFile().getStream(urlString, extra, requestPropertyHashMap);
				// A response as long as the full file means the server ignored the range, so the
				// temp file is rewritten from byte 0 instead of appended to.
				if (inputStream != null && inputStream.availableLong() == mTotalSize) {
					append = false;
					rentDataEnd = 0;
				}
			}

			
			// Append mode is used only when a resumed response was accepted.
			mOutputStream = FileUtils.openOutput(tmpFile, append, CHUNK_SIZE);
			if (mOutputStream != null && inputStream != null) {
				int readLen = 0;
				
				while (!self.isStop() && !self.isPause()
						&& (readLen = inputStream.read(mFileIOBuffer)) > 0) {
					mOutputStream.write(mFileIOBuffer, 0, readLen);
					// The counter starts at the resumed offset, so progress covers the whole file,
					// not just this session.
					rentDataEnd += readLen;
					// 回调通知进度
					self.onNotifyProgress(rentDataEnd, mTotalSize);
				}
				// The old target is removed before the pause and stop checks, so it is gone even
				// when this run pauses or stops.
				if (fileSaved.exists() && fileSaved.isFile()) {
					fileSaved.delete();
				}

				mOutputStream.flush();
				if (self.isPause()) {
					Logger.w(TAG,"下载检查发现，任务被暂停，不会删除临时文件---------------");
					return null;
				}
				if (self.isStop()) {
					Logger.w(TAG,"下载检查发现，任务被终止---------------");
					if (tmpFile.exists() && tmpFile.isFile()) {
						tmpFile.delete();
					}
					return null;
				}
				// The complete temp file becomes the target file that is returned to the caller.
				tmpFile.renameTo(fileSaved);
				return fileSaved;
			}
		} catch (IOException e) {
			Logger.w(TAG, "processData" + ":" + e.getMessage());
			throw e;
		} finally {
			// Both streams are closed on every path, including early returns and rethrown errors.
			IoUtils.closeSilently(mOutputStream);
			IoUtils.closeSilently(inputStream);
		}

		// Reached when either the output or the input stream is null.
		return null;
	}

	@Override
	public Object onPreExecute() {
		return null;
	}

	@Override
	public Object onPostExecute(Object result) {
		return result;
	}

}
