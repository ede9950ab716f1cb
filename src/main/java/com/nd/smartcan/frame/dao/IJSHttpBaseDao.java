package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

/***
 * Js类型无缓存DAO接口
 */
public interface IJSHttpBaseDao {


	/***
	 * GET方式获取数据
	 * 
	 * @param strUri
	 *            请求URI
	 * @param strUrlMapper
	 *            请求参数项
	 * @param strRequestParams
	 *            请求URI参数
	 */
	public String get(String strUri, String strUrlMapper, String strRequestParams) throws DaoException;


	/***
	 * PUT方式新增资源
	 * 
	 * @param strUri
	 *            请求URI
	 * @param strUrlMapper
	 *            请求body数据
	 * @param strRequestParams
	 *            请求URI参数
	 */
	public String put(String strUri, String strUrlMapper, String strRequestParams, String strRequestBody) throws DaoException;

	/**
	 *  POST方式创建资源
	 *
	 * @param strUri
	 *            请求URI
	 * @param strUrlMapper
	 *            请求body数据
	 * @param strRequestParams
	 *            请求URI参数
	 */
	public String post (String strUri, String strUrlMapper, String strRequestParams) throws DaoException;

	/***
	 * PATCH方式更新数据
	 * 
	 * @param strUri
	 *            请求URI
	 * @param strUrlMapper
	 *            请求body数据
	 * @param strRequestParams
	 *            请求URI参数
	 */
	public String patch(String strUri, String strUrlMapper, String strPatchParams, String strRequestParams) throws DaoException;


	/***
	 * DELETE方式删除资源
	 * 
	 * @param strUri
	 *            请求URI
	 * @param strUrlMapper
	 *            请求body数据
	 * @param strRequestParams
	 *            请求URI参数
	 */
    public String delete(String strUri, String strUrlMapper, String strRequestParams) throws DaoException;

	/**
	 * 获取链路Id
     */
	public String getTraceId();

}
