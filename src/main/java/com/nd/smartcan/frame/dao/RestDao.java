/*
 * Sends REST calls for one entity type T: put, get, post, patch and delete each build a
 * ClientResource from a URI, the overridable CA string and protocol, and this instance's trace
 * headers. Each then applies options, binds params, attaches any body and runs the call, wrapping
 * ResourceException in DaoException. Entity overloads derive the URI from getResourceUri and the
 * object id, while TypeReference overloads fetch the reply as a string and map it with
 * jsonToObject. Posts can instead go through a PendingRequest queue under the Api set in init or
 * enablePendingQueueForPost, and its entries can be listed, counted, read or deleted.
 */
package com.nd.smartcan.frame.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.pending.PendingRequest;
import com.nd.smartcan.datalayer.tools.PojoConverter;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicHeader;

/**
 * RestFul模型的Dao基类，设置URL需要指定完整URL
 * 
 * @param <T>
 */
public abstract class RestDao<T> extends HttpBaseDao<T> {

	private static final String TAG = "RestDao";
	/**
	 * Reference type used by every pending-queue overload that takes none, so items queued without
	 * a type are listed, counted and deleted by the matching no-type overloads.
	 */
	private static final String DEFAULT_REFERENCE_TYPE = "DefaultReferenceType";
	private static final String ERR_MSG = "Encounter an error, code=%d, message=%s";
	private static final String BACK_SLAH = "/";

	/**
	 * Domain handed to PendingRequest.initWithApi by every pending-queue method; set in init, and
	 * replaced by enablePendingQueueForPost or setApi.
	 */
	private Api mApi;
	private Api mEffectCacheApi;
	private boolean mNeedLoginToPost = false;
	/**
	 * Read only by sendPendingRequest; true right after construction because init enables the
	 * queue, false after disablePendingQueueForPost.
	 */
	private boolean mEnablePendingRequest; // 是否使用待发送队列

	private String mSpanId;
	private String mTraceId;
	/**
	 * Built on the first request and then reused for every later call on this instance.
	 */
	private List<Header> mTraceHeaders;
	private boolean mIsLanguageSensitive = false;

	/**
	 * Either 1 or 0, written as the X-B3-Sampled header value; read only when the trace headers
	 * are first built.
	 */
	private int mSampled = 1; 
	
	protected RestDao() {
		super();
		// Runs inside the constructor, so subclass overrides of getEntityClass,
		// isLanguageSensitive and getApiExtendInfo execute before that subclass's own field
		// initialisers.
		init();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The object id given here is appended to the resource URI by the entity-level put, patch and
	 * delete.
	 */
	public RestDao(String objId) {
		super(objId);
		init();
	}

	/**
	 * 是否对应多种语言
	 * 
	 * @return
	 */
	protected  boolean isLanguageSensitive(){return false;};

	/**
	 * 初始化对应的领域，根据实体类配置对应的领域，并打开post待发送队列。
	 * 
	 */
	protected void init() {
		Class<T> tClass = getEntityClass();
		String className = tClass.getSimpleName();
		String domainName;
		  // The domain is the entity's package name with dots turned into underscores, e.g.
		  // com.example.Foo gives domain com_example and class name Foo; a class with no package
		  // uses its simple name as the domain.
		  if(tClass.getPackage()!=null){
			  domainName = tClass.getPackage().getName().replace(".","_") ;
		  }else{
		  domainName = className;
		  }
		Api pendingApi = new Api(domainName, className, isLanguageSensitive(),getApiExtendInfo());
		// After construction the queue is enabled, with no login requirement and no related cache
		// Api.
		enablePendingQueueForPost(pendingApi, false);

	}

	/**
	 * 打开post才对队列，如果需要，重复调用初始化领域
	 * 
	 * @param theApi
	 *            —— 领域
	 * @param needLoginToPost
	 *            ——- 重新发送队列中的内容，需要登录
	 * @param affectedCacheApi
	 *            ——- 影响的缓存表
	 */
	public void enablePendingQueueForPost(Api theApi, boolean needLoginToPost, Api affectedCacheApi) {
		// Sets all three queue settings together; a null affectedCacheApi is handed on unchanged
		// to PendingRequest.setRelateCacheApi on the next queued post.
		mEnablePendingRequest = true;
		mApi = theApi;
		mNeedLoginToPost = needLoginToPost;
		mEffectCacheApi = affectedCacheApi;
	}

	/**
	 * {@link #enablePendingQueueForPost(Api, boolean, Api)} 使用默认的缓存表
	 * 
	 * @param theApi
	 * @param needLoginToPost
	 */
	public void enablePendingQueueForPost(Api theApi, boolean needLoginToPost) {
		enablePendingQueueForPost(theApi, needLoginToPost, null);
	}

	public void disablePendingQueueForPost() {
		// Leaves mApi in place, so listing, counting, reading and deleting queued items still
		// work; only new queued posts fail.
		mEnablePendingRequest = false;
	}

	/**
	 * @return URI main path
	 */
	protected abstract String getResourceUri();

	// *********************
	// * 本地缓存未使用 Put REST operation
	// *********************
	protected <R> R put(String uri, Object data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return put(uri, data, param, returnClass, null);
	}

	protected <R> R put(String uri, Object data, Map<String, Object> param, Class<R> returnClass,
			Map<String, Object> options) throws DaoException {
		// Same sequence as every ClientResource call here: construct with URI, CA string, protocol
		// and trace headers, apply options, bind params, then add the body.
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.addField(data);
		try {
			return cr.put(returnClass);
		} catch (ResourceException e) {
			// Callers only ever see DaoException; the ResourceException is wrapped inside it.
			throw new DaoException(e);
		}
	}

	protected <R> R put(String uri, Object data, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		return put(uri, data, param, typeReference, null);
	}

	protected <R> R put(String uri, Object data, Map<String, Object> param,
			TypeReference<R> typeReference, Map<String, Object> options) throws DaoException {
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.addField(data);
		try {
			// The reply is taken as a raw string and mapped through the TypeReference, so generic
			// results such as List<Foo> keep their element type.
			String json = cr.put();
			return jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	public <R> R put(T data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {
		// Path is resource URI, BACK_SLAH, object id, e.g. resource /users with id 42 gives
		// /users/42; unlike get, the id is appended even when empty.
		return put(getResourceUri() + BACK_SLAH + getObjId(), data, param, returnClass, options);
	}

	@Override
	public <R> R put(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return put(getResourceUri() + BACK_SLAH + getObjId(), data, param, returnClass);
	}

	public String put(T data, Map<String, Object> param, Map<String, Object> options) throws DaoException {
		// String.class returns the reply body as text without mapping.
		return put(data, param, String.class, options);
	}

	@Override
	public String put(T data, Map<String, Object> param) throws DaoException {
		return put(data, param, String.class);
	}

	// *********************
	// * 本地缓存未使用 Get REST operation
	// *********************
	/*
	 * 使用实体的对象Id及其资源URI作为GET操作的资源路径
	 */
	@Override
	public T get(Map<String, Object> param) throws DaoException {
		return get(param, null);
	}
	
	public T get(Map<String, Object> param, Map<String, Object> options) throws DaoException {
		String uri = getResourceUri();
		// The id is appended only when non-empty, so a DAO without an id reads the resource URI
		// itself.
		if (!TextUtils.isEmpty(this.getObjId())) {
			uri += BACK_SLAH + this.getObjId();
		}

		// The entity class comes from getEntityClass().
		Class<T> entityClass = getEntityClass();
		return get(uri, param, entityClass ,options);
	}

	@Override
	protected <R> R get(String uri, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		return get(uri, param, returnClass, null);
	}
	
	protected <R> R get(String uri, Map<String, Object> param, Class<R> returnClass,
			Map<String , Object> options) throws DaoException {

		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		try {
			return cr.get(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	protected <R> R get(String uri, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		return get(uri, param, typeReference, null);
	}
	
	protected <R> R get(String uri, Map<String, Object> param,
			TypeReference<R> typeReference, Map<String, Object> options) throws DaoException {
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		try {
			// The no-argument get returns the raw reply string that jsonToObject then parses.
			String json = cr.get();
			return jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}
	
	private <R> R jsonToObject(TypeReference<R> typeReference, String json)
			throws DaoException {
		R r = null;
		Logger.d(getClass(), "toObject start");
		try {
			ObjectMapper mapper = Json2Std.getObectMapper();
			// Parsing uses the mapper from Json2Std, so that mapper's configuration applies to
			// every TypeReference result.
			r = mapper.readValue(json, typeReference);
		} catch (IOException e) {
			Logger.w(TAG,e.getMessage());
			// Parse failures become a DaoException with code 0 and the parser's message.
			throw new DaoException(0, e.getMessage());
		}
		Logger.d(getClass(), "toObject end");
		return r;
	}

	// *********************
	// * RestFul Post operation
	// *********************
	protected <R> R post(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference) throws DaoException {
		return post(uri, data, param, typeReference , null);
	}
	
	protected <R> R post(String uri, Object data, Map<String, Object> param, TypeReference<R> typeReference, Map<String, Object> options) throws DaoException {
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.addField(data);
		try {
			String json = cr.post();
			return jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}
	
	protected <R> R post(String uri, Object data, Map<String, Object> param,
			Class<R> returnClass) throws DaoException {
		return post(uri, data, param, returnClass, null);
	}
	
	protected <R> R post(String uri, Object data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.addField(data);
		try {
			return cr.post(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	public <R> R post(T data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {
		// Post targets the resource URI without the object id, unlike put, patch and delete.
		return post(getResourceUri(), data, param, returnClass, options);
	}
	
	@Override
	public <R> R post(T data, Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return post(getResourceUri(), data, param, returnClass);
	}
	
	public String post(T data, Map<String, Object> param, Map<String, Object> options)
			throws DaoException {
		return post(data, param, String.class, options);
	}
	
	@Override
	public String post(T data, Map<String, Object> param) throws DaoException {
		return post(data, param, String.class);
	}

	// *********************
	// * Pending操作
	// *********************
	public String postWithPendingQueue(T data, Map<String, Object> param, String referenceType)
			throws DaoException {
		String uri = getResourceUri();
		return postWithPendingQueue(uri, data, param, referenceType);
	}

	public String postWithPendingQueue(T data, Map<String, Object> param, String referenceType, Map<String, Object> options)
			throws DaoException {
		String uri = getResourceUri();
		return postWithPendingQueue(uri, data, param, referenceType, options);
	}
	
	protected String postWithPendingQueue(String uri, T data, Map<String, Object> param, String referenceType)
			throws DaoException {
		return postWithPendingQueue(uri, data, param, referenceType, null);
	}
	
	protected String postWithPendingQueue(String uri, T data, Map<String, Object> param, String referenceType, Map<String, Object> options)
			throws DaoException {
		// Built as HttpClientInterfaceImpl from the URI alone, so queued posts carry no CA string,
		// protocol or trace headers.
		IHttpClientInterface cr = getPostClient(uri, data, param, options);
		cr.setMethod(HttpPost.METHOD_NAME);
		return sendPendingRequest(cr, referenceType);
	}

	public String postWithPendingQueue(T data, Map<String, Object> param, Map<String, Object> options) throws DaoException {
		return postWithPendingQueue(data, param, DEFAULT_REFERENCE_TYPE, options);
	}
	
	public String postWithPendingQueue(T data, Map<String, Object> param) throws DaoException {
		return postWithPendingQueue(data, param, DEFAULT_REFERENCE_TYPE);
	}

	private IHttpClientInterface getPostClient(String uri, T data, Map<String, Object> param, Map<String, Object> options) {
		HttpClientInterfaceImpl cr = new HttpClientInterfaceImpl(uri);
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.setPostFields(data);
		return cr;
	}

	private String sendPendingRequest(IHttpClientInterface cr, String referenceType) throws DaoException {
		// Fails before any PendingRequest is created, with the PENDING_REQUEST_UNABLE code and
		// description.
		if (!mEnablePendingRequest) {
			// 未打开pending开关
			Logger.i(
					getClass(),
					"PendingRequest not enable , please call enablePendingQueueForPost() first ");
			throw new DaoException(Status.PENDING_REQUEST_UNABLE.getCode(),
					Status.PENDING_REQUEST_UNABLE.getDescription());
		}
		// A new PendingRequest is made per send from the current mApi, login flag and cache Api,
		// so setter changes apply to the next queued post.
		PendingRequest p = PendingRequest.initWithApi(mApi, referenceType);
		p.setNeedLogin(mNeedLoginToPost);
		p.setRelateCacheApi(mEffectCacheApi);
		return p.sendRequest(cr);
	}

	/**
	 * Does not consult mEnablePendingRequest; page and pageSize go straight to listPendingJobPage,
	 * and each stored map is converted to T in the order returned.
	 */
	public List<T> listPendingRequest(String referenceType, int page, int pageSize) {
		PendingRequest p = PendingRequest.initWithApi(mApi, referenceType);
		List<Map<String, Object>> list = p.listPendingJobPage(page, pageSize);
		Class<T> entityClass = getEntityClass();
		List<T> result = new ArrayList<T>();
		for (Map<String, Object> obj : list) {
			T item = PojoConverter.map2pojo(obj, entityClass);
			result.add(item);
		}
		return result;
	}

	public List<T> listPendingRequest(int page, int pageSize) {
		return listPendingRequest(DEFAULT_REFERENCE_TYPE, page, pageSize);
	}

	public int getPendingRequestCount(String referenceType) {
		PendingRequest p = PendingRequest.initWithApi(mApi, referenceType);
		return p.total();
	}

	public int getPendingRequestCount() {
		return getPendingRequestCount(DEFAULT_REFERENCE_TYPE);
	}

	public void deletePendingRequestByReferenceType(String referenceType) {
		PendingRequest p = PendingRequest.initWithApi(mApi, referenceType);
		// The reference type both opens the PendingRequest and selects which entries are removed.
		p.deletePendingByReference(referenceType);
	}

	public void deletePendingRequestByReferenceType() {
		deletePendingRequestByReferenceType(DEFAULT_REFERENCE_TYPE);
	}

	public void deletePendingRequestByKey(String key) {
		// Lookups by key open PendingRequest with the Api only, without a reference type.
		PendingRequest p = PendingRequest.initWithApi(mApi);
		p.deletePendingByKey(key);
	}

	public T getPendingRequest(String key) {
		PendingRequest p = PendingRequest.initWithApi(mApi);
		Map<String, Object> map = p.getPendingJob(key);
		// The stored job map is converted back into the entity class T.
		return PojoConverter.map2pojo(map, getEntityClass());
	}

	// *********************
	// * RestFul Patch operation
	// *********************
	protected <R> R patch(String uri, Map<String, Object> data, Map<String, Object> param,
				Class<R> returnClass) throws DaoException {

			return patch(uri, data, param, returnClass, null);
		}
	
	protected <R> R patch(String uri, Map<String, Object> data, Map<String, Object> param,
			Class<R> returnClass, Map<String, Object> options) throws DaoException {

		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		// The cast passes the field map to addField as a plain Object, the same way the other
		// verbs pass their body.
		cr.addField((Object) data);
		try {
			return cr.patch(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	protected <R> R patch(String uri, Map<String, Object> data, Map<String, Object> param,
			TypeReference<R> typeReference) throws DaoException {
		return patch(uri, data, param, typeReference, null);
	}
	
	protected <R> R patch(String uri, Map<String, Object> data, Map<String, Object> param,
			TypeReference<R> typeReference, Map<String, Object> options) throws DaoException {

		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		cr.addField((Object) data);
		try {
			String json = cr.patch();
			return jsonToObject(typeReference, json);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	public <R> R patch(Map<String, Object> data, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {
		// Same id-appended URI as the entity-level put and delete.
		return patch(getResourceUri() + BACK_SLAH + getObjId(), data, param, returnClass, options);
	}
	
	@Override
	public <R> R patch(Map<String, Object> data, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		return patch(getResourceUri() + BACK_SLAH + getObjId(), data, param, returnClass);
	}

	public String patch(Map<String, Object> data, Map<String, Object> param, Map<String, Object> options) throws DaoException {
		return patch(data, param, String.class, options);
	}
	
	@Override
	public String patch(Map<String, Object> data, Map<String, Object> param) throws DaoException {
		return patch(data, param, String.class);
	}

	// *********************
	// * RestFul Delete operation
	// *********************
	@Override
	public <R> R delete(Map<String, Object> param, Class<R> returnClass) throws DaoException {
		return delete(getResourceUri() + BACK_SLAH + getObjId(), param, returnClass);
	}

	public <R> R delete(Map<String, Object> param, Class<R> returnClass, Map<String, Object> options) throws DaoException {
		return delete(getResourceUri() + BACK_SLAH + getObjId(), param, returnClass, options);
	}
	
	protected <R> R delete(String uri, Map<String, Object> param, Class<R> returnClass)
			throws DaoException {
		return delete(uri, param, returnClass, null);
	}
	
	protected <R> R delete(String uri, Map<String, Object> param, Class<R> returnClass, Map<String, Object> options)
			throws DaoException {
		
		// Delete attaches no body; only options and bound params are sent.
		ClientResource cr = new ClientResource(uri, getCAString(), getProtocol(), getTraceInfo());
		cr.setOptions(options);
		cr.bindArgument(param);
		try {
			return cr.delete(returnClass);
		} catch (ResourceException e) {
			throw new DaoException(e);
		}
	}

	public String delete(Map<String, Object> param, Map<String, Object> options) throws DaoException {
		return delete(param, String.class, options);
	}
	
	@Override
	public String delete(Map<String, Object> param) throws DaoException {
		return delete(param, String.class);
	}
	
	// *********************
	// * About binding domain
	// *********************

	public Api getApi() {
		return mApi;
	}

	public void setApi(Api api) {
		mApi = api;
	}

	public Api getEffectCacheApi() {
		return mEffectCacheApi;
	}

	public void setEffectCacheApi(Api effectCacheApi) {
		mEffectCacheApi = effectCacheApi;
	}

	public boolean isNeedLoginToPost() {
		return mNeedLoginToPost;
	}

	public void setNeedLoginToPost(boolean needLoginToPost) {
		mNeedLoginToPost = needLoginToPost;
	}

	/**
	 * 多服务认证
	 * 
	 * @return
	 */
	protected String getCAString() {
		// Null by default; subclasses override it to supply the CA string passed into every
		// ClientResource.
		return null;
	}

	/**
	 * 存在其他服务交互
	 * 
	 * @return
	 */
	protected String getProtocol() {
		// Null by default; subclasses override it to supply the protocol passed into every
		// ClientResource.
		return null;
	}

	protected final List<Header> getTraceInfo() {

		if (mTraceHeaders == null){
			// This always draws a new trace id, replacing any id an earlier getTraceId call
			// created; later calls reuse these same three headers.
			generateTraceId();
			
			mTraceHeaders = new ArrayList<Header>();
            // B3 tracing headers: the sampled flag, the 32-character trace id, and a 16-character
            // span id cut from it.
            mTraceHeaders.add(new BasicHeader("X-B3-Sampled", String.valueOf(mSampled)));
            mTraceHeaders.add(new BasicHeader("X-B3-TraceId", getTraceId()));
            mTraceHeaders.add(new BasicHeader("X-B3-SpanId", getSpanId()));
		}
		return mTraceHeaders;
	}
    public final void setSampled(boolean sampled){
        // Affects requests only if called before the trace headers are first built.
        mSampled = sampled ? 1:0;
    }
    public final boolean getSampled(){
        return mSampled == 1 ? true:false;
    }
	public final String getTraceId() {

		if (mTraceId == null){
			generateTraceId();
		}
		return mTraceId;
	}

	private void generateTraceId() {

		// A UUID without hyphens is 32 hex characters, e.g. 123e4567-e89b-12d3-a456-426614174000
		// becomes 123e4567e89b12d3a456426614174000.
		String traceId = UUID.randomUUID().toString().replace("-", "");
		mTraceId = traceId;
	}

	public final String getSpanId() {
		// The span id is the first 16 characters of the trace id; for the id above it is
		// 123e4567e89b12d3.
		return getTraceId().substring(0, 16);
	}

	Map<String, Object> getApiExtendInfo() {
	  // Null by default; passed as the extra info of the Api built in init, and can be overridden
	  // from within the package.
	  return null;
	}

}
