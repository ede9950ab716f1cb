/*
 * Serves as the base for the dictionary's REST calls: each subclass supplies a URI template and an
 * entity type, and this class keeps per-instance default headers and template parameters.
 * initBasicParam merges the constructor's base URLs and every value set through put into each
 * call's parameter map. It also rewrites the base URL's version text when a subclass overrides
 * getHttpVersionCode. The GET path builds a ClientResource, binds the merged map to the ${...}
 * placeholders and sends mHeaders; the POST overrides only merge parameters and leave the request
 * to RestDao.
 */
package com.soldedor.android.classical.dao.http;

import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.dao.IHttpVersionChange;
import com.soldedor.android.classical.utils.PackageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class DictHttpTask<T> extends RestDao<T> implements IHttpVersionChange {
    /**
     * Headers sent with every GET built here. The list starts with the DictionarySource header and
     * grows through addHeader, and subclass post methods append it to the caller's list.
     */
    protected List<Header> mHeaders = new ArrayList<Header>();
    /**
     * Values for the URI template placeholders, shared by every call on this instance; it starts
     * with baseurl and csurl.
     */
    protected Map<String, Object> mParams = new HashMap<String, Object>();

    public DictHttpTask() {
        mParams.put("baseurl", PackageUtils.SERVER_DOMAIN);
        mParams.put("csurl", PackageUtils.CS_DOMAIN);
        Header header =  new BasicHeader("DictionarySource", "ID=" + ConfigProperty.getDictId());
        mHeaders.add(header);
    }

    public final void addHeader(String name, String value) {
        Header header =  new BasicHeader(name, value);
        mHeaders.add(header);
    }

    /**
     * Stored values persist for later calls on this task and, when merged, overwrite same-named
     * keys in a per-call map.
     */
    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    @Override
    public T get(Map<String, Object> param) throws DaoException {
        Map<String, Object> map = initBasicParam(param);

        String uri = getResourceUri();
        // A non-empty object id from RestDao is appended as an extra path segment; for example,
        // ${baseurl}/cs/session with id 42 becomes ${baseurl}/cs/session/42.
        if(!TextUtils.isEmpty(getObjId())){
            uri = uri + "/" + getObjId();
        }
        Log.d(TAG, "get uri: " + uri);
        // The entity class is read from the generic superclass, so this works only when the
        // runtime class directly extends DictHttpTask with a concrete type argument.
        Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        return get(uri, map, entityClass);
    }

    @Override
    protected <R> R get(String uri, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        // Merged here as well because this overload can be called directly; on the path through
        // get(Map) the second merge only re-puts the same values.
        Map<String, Object> map = initBasicParam(param);

        ClientResource cr = new ClientResource(uri);
        cr.bindArgument(map);
        cr.addHeader(mHeaders);

        try {
            // Library failures are rethrown as DaoException so that callers handle one exception
            // type.
            return cr.get(returnClass);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected <R> R get(String uri, Map<String, Object> param, TypeReference<R> typeReference) throws DaoException {
        // This and the following overrides only merge the default parameters and hand the request
        // to RestDao, so they do not add mHeaders themselves.
        return super.get(uri, initBasicParam(param), typeReference);
    }

    @Override
    public String post(T data, Map<String, Object> param) throws DaoException {
        return super.post(data, initBasicParam(param));
    }

    @Override
    protected <R> R post(String uri, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return super.post(uri, data, initBasicParam(param), returnClass);
    }

    @Override
    protected <R> R post(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference) throws DaoException {
        return super.post(uri, data, initBasicParam(param), typeReference);
    }

    @Override
    public <R> R post(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
        return super.post(data, initBasicParam(param), returnClass);
    }

    private Map<String, Object> initBasicParam(Map<String, Object> param) {
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // Runs only for subclasses that return a version: GetDailyRecommendHttpTask returns V2, so
        // the V1 version text in baseurl becomes the V2 text. The result is written back into
        // mParams, so it lasts for the task's lifetime, and later calls find no V1 text left to
        // replace.
        if (getHttpVersionCode() != null && mParams != null && mParams.containsKey("baseurl")) {
            String baseurl = (String) mParams.get("baseurl");
            mParams.remove("baseurl");
            baseurl = baseurl.replace(HttpVersionCode.V1.getVersion(), getHttpVersionCode().getVersion());
            mParams.put("baseurl", baseurl);
        }

        // Defaults go in last, so a caller-supplied baseurl or any key also set through put is
        // overwritten. A null param gets a fresh map; otherwise the caller's map is modified and
        // returned.
        param.putAll(mParams);
        return param;
    }

    @Override
    public HttpVersionCode getHttpVersionCode() {
        return null;
    }

    private static final String TAG = DictHttpTask.class.getSimpleName();
}
