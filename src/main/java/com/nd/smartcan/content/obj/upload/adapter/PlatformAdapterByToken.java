package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;

import java.io.File;
import java.util.Map;

/**
 * 
 * 平台接口适配器
 * 
 * @description 空间平台适配器(Token)
 */
public abstract class PlatformAdapterByToken extends PlatformAdapter {

	/**
	 * Boolean.FALSE is false, so the println never runs.
	 */
	public PlatformAdapterByToken() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param md5
	 *            文件md5
	 * @param uploadUrl
	 *            上传文件URL
	 * @param commitUrl
	 *            提交上传URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry upload(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify, String path,
			String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl)
			throws Exception;

	/**
	 * 上传文件(覆盖更新文件)
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param md5
	 *            文件md5
	 * @param uploadUrl
	 *            上传文件URL
	 * @param commitUrl
	 *            提交上传URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry uploadCoverById(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify,
			String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl, String commitUrl)
			throws Exception;

	/**
	 * 上传文件
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param dataProcessListener
	 *            接口，用于通知Java调用者
	 * @param md5
	 *            文件md5
	 * @param getPartTokenUrl
	 *            获取上传Token URL
	 * @param commitUrl
	 *            上传Part提交URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry multipartUpload(String getUploadTokenUrl, String name, IGetToken spaceDentryId, INotify
			notify, IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
			Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl)
			throws Exception;

	/**
	 * 上传文件(覆盖更新文件)
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param dataProcessListener
	 *            接口，用于通知Java调用者
	 * @param md5
	 *            文件md5
	 * @param getPartTokenUrl
	 *            获取上传Token URLs
	 * @param commitUrl
	 *            上传Part提交URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry multipartUploadCoverById(String getUploadTokenUrl, String name, IGetToken spaceDentryId,
			INotify notify, IDataProcessListenerForAdapter dataProcessListener, String md5,
			Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl)
			throws Exception;

	/**
	 * 上传文件
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param md5
	 *            文件md5
	 * @param uploadUrl
	 *            上传文件URL
	 * @param commitUrl
	 *            提交上传URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry uploadCoverByPath(String getUploadTokenUrl, String name, IGetToken getToken, INotify notify,
			String path, String md5, Map<String, Object> requestPropertyHashMap, File file, String uploadUrl,
			String commitUrl) throws Exception;

	/**
	 * 上传文件(覆盖更新文件)
	 * 
	 * @param getUploadTokenUrl
	 *            获取上传Token URL
	 * @param name
	 *            文件名
	 * @param notify
	 *            授权接口的调用
	 * @param dataProcessListener
	 *            接口，用于通知Java调用者
	 * @param md5
	 *            文件md5
	 * @param getPartTokenUrl
	 *            获取上传Token URLs
	 * @param commitUrl
	 *            上传Part提交URL
	 * @throws Exception
	 * @return 文件Dentry
	 */
	public abstract Dentry multipartUploadCoverByPath(String getUploadTokenUrl, String name, IGetToken spaceDentryId,
			INotify notify, IDataProcessListenerForAdapter dataProcessListener, String path, String md5,
			Map<String, Object> requestPropertyHashMap, File file, String getPartTokenUrl, String commitUrl)
			throws Exception;

}
