/*
 * Makes the URI-taking request overloads of RestDao public, so callers can pass a fully built
 * resource path instead of one derived from getResourceUri and the object id. Each method forwards
 * its arguments unchanged to the matching RestDao overload, so the CA string, protocol, trace
 * headers and DaoException wrapping all come from RestDao.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

/**
 * RestFul模型的Dao基类，可直接指定URI。
 * <p>
 * 采用这个类时,需要在请求前在端上拼接URL
 * </p>
 * 
 * @param <T>
 */
public abstract class RestDaoByUri<T> extends RestDao<T> {

	protected RestDaoByUri() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public RestDaoByUri(String objId) {
		// The object id still drives the inherited id-based get, put, patch and delete; the ByUri
		// methods ignore it.
		super(objId);
	}

	/**
	 * @param uri
	 *            完整的资源路径
	 */
	public <R> R putByUri(String uri, T data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		// The caller's uri is used as given; no resource URI or object id is added.
		return super.put(uri, data, param, returnClass);
	}

	/**
	 * @param uri
	 *            完整的资源路径
	 */

	public <R> R getByUri(String uri, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		return super.get(uri, param, returnClass);
	}

	/**
	 * @param uri
	 *            完整的资源路径
	 * @return
	 */
	public <R> R postByUri(String uri, T data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {

		return super.post(uri, data, param, returnClass);
	}
	
	/**
     * @param uri
     *            完整的资源路径
     * @param returnClass
     * @return
     */
    public <R> R patchByUri(String uri, Map<String, Object> data, Map<String, Object> param, Class<R> returnClass)
        throws DaoException {
        // The body here is a field map rather than an entity, matching RestDao's patch overloads.
        return super.patch(uri, data, param, returnClass);
    }

	/**
     * @param uri
     *            完整的资源路径
     * 
     * @return
     */
    public <R> R deleteByUri(String uri, Map<String, Object> param, Class<R> returnClass) throws DaoException {

        // Delete sends no body, only the bound params.
        return super.delete(uri, param, returnClass);
    }
    
	/**
	 * Overloads with options pass the map on to ClientResource.setOptions; the shorter overloads
	 * pass null.
	 */
	public <R> R putByUri(String uri, T data, Map<String, Object> param, Class<R> returnClass,
			Map<String, Object> options) throws DaoException {
		return super.put(uri, data, param, returnClass, options);
	}

	/**
	 * @param uri
	 *            完整的资源路径
	 */

	public <R> R getByUri(String uri, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {
		return super.get(uri, param, returnClass, options);
	}

	/**
	 * @param uri
	 *            完整的资源路径
	 * @return
	 */
	public <R> R postByUri(String uri, T data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {

		return super.post(uri, data, param, returnClass, options);
	}
	
	/**
     * @param uri
     *            完整的资源路径
     * @param returnClass
     * @return
     */
    public <R> R patchByUri(String uri, Map<String, Object> data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
        throws DaoException {
        return super.patch(uri, data, param, returnClass, options);
    }

	/**
     * @param uri
     *            完整的资源路径
     * 
     * @return
     */
    public <R> R deleteByUri(String uri, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {

        return super.delete(uri, param, returnClass, options);
    }
}
