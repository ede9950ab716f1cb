/*
 * Builds content-service URLs for dentries and runs the REST calls that read, delete, list and
 * copy them. It also derives direct-download links from a dentry id or from an existing service
 * URL. The protected methods are thin wrappers that choose the id form or the path form and pass
 * it to the private get, delete and getList, or to the static copy. Most requests build a query
 * string and then authorize it in one of three ways. An IGetToken appends its token, policy and
 * date; otherwise an IGetSession appends its session UUID; otherwise nothing is added. Calls go
 * through ClientResource with the no-auth option from UploadRestDAO.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CSObjectManager {

    private static final String TAG = CSObjectManager.class.getSimpleName();

    /**
     * Lazily created singleton returned by getInstance; it is volatile so that other threads see
     * the fully built instance.
     */
    private static volatile CSObjectManager instance = null;

    public CSObjectManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * get instance of CSObjectManager
     */
    protected static CSObjectManager getInstance() {
        // Every call takes the class lock, so only one instance is created even when the first
        // calls happen at the same time.
        synchronized (CSObjectManager.class) {
            if (instance == null) {
                instance = new CSObjectManager();
            }
        }
        return instance;
    }

    /**
     * initialize and onDestroy only forward to CsBaseManager; initialize passes null as its
     * argument.
     */
    public static void initialize() {
        CsBaseManager.initialize(null);
    }

    public static void onDestroy() {
        CsBaseManager.onDestroy();
    }

    /**
     * Returns a direct-download URL for a dentry. It returns null when a token or session provider
     * is given but yields nothing usable. A token provider takes priority over a session provider;
     * with neither, the URL carries no credentials. Example: size 80 and ext "jpg" give params
     * "&size=80&ext=jpg". That string is appended after serviceName both in the URL and in the
     * string passed to getToken, so the request carries the same parameters that were authorized.
     */
    protected String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String ext, IGetToken iGetToken, IGetSession iGetSession)throws Exception {
        String downloadUrl = null;

        if(TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }

        // Calling toString() on a String returns the same value, so this is only an emptiness test
        // after the null check.
        if(dentryId == null || TextUtils.isEmpty(dentryId.toString())) {
            throw new Exception("dentryId must not be null");
        }

        String params = "";

        // A size of zero or less leaves out the size parameter entirely.
        if (size > 0) {
            params = params + "&size=" + size;
        }

        if(!TextUtils.isEmpty(ext)){
            params = params + "&ext=" + ext;
        }

        if(iGetToken != null){
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_ID, null, dentryId, "serviceName=" + serviceName + params);

            // A null result or an empty token leaves downloadUrl null rather than throwing, unlike
            // get.
            if(tokenInfo != null && !TextUtils.isEmpty(tokenInfo.token)){
                downloadUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + params + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&expireAt=" + tokenInfo.expireAt;
            }
        }else if(iGetSession != null){
            UUID session = iGetSession.getSession();
            if(session !=null && !TextUtils.isEmpty(session.toString())){
                downloadUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + params + "&session=" + session.toString();
            }

        }else{
            downloadUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?dentryId=" + dentryId + "&serviceName=" + serviceName + params;

        }

        return downloadUrl;
     }

    /**
     * Turns a content-service file URL into its direct-download form. It returns null when the URL
     * contains neither "/download" nor "/static/" after its first character. When both appear, the
     * /static/ branch runs last and its result wins.
     */
    protected String getDirectUrlByCsUrl(String serviceName,String url)throws Exception{
        String directUrl = null;
        // serviceName joins the url's own query string, or starts one when the url has none.
        String csUrl = url+(url.indexOf("?") < 0 ? "?" : "&")+"serviceName="+serviceName;

        // Every "/download" occurrence is rewritten, and the added serviceName parameter is kept.
        if(csUrl.indexOf("/download") > 0){
                directUrl = csUrl.replaceAll("/download", "/download/actions/direct");
        }
        if(csUrl.indexOf("/static/")>0){

              // The URL must contain "v0.1" before "/static/", or the substring calls below throw.
              // The session is the text between "v0.1/" (hence the +5) and "/static/".
              int versionIndex = csUrl.indexOf("v0.1");
              int staticIndex = csUrl.indexOf("/static/");
             //getHost/cs/REST/
             String host = csUrl.substring(0,versionIndex);
             //session
             String session = csUrl.substring(versionIndex+5,staticIndex);
             // The path runs from the slash ending "/static" up to the first "?", which csUrl
             // always holds.
             String path = csUrl.substring(staticIndex+7,csUrl.indexOf("?"));
             directUrl = host +"v0.1/download/actions/direct?path="+path+"&session="+session;
        }

        return directUrl;

     }

    /**
     * Forwards to copy; copy authorizes the request with the session provider only.
     */
    protected Dentry copyByUrl(String dstServiceName, String dstPath, int dstScope, IGetToken dstIGetToken, IGetSession dstIGetSession,String srcUrl) throws Exception {

        return copy(dstServiceName, dstPath, dstScope, dstIGetToken, dstIGetSession,srcUrl);

    }

    /**
     * getById, getByPath, deleteById and deleteByPath each pass exactly one of dentryId and path,
     * with the other set to null.
     */
    protected Dentry getById(String serviceName, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

    	return get(serviceName, null, dentryId, iGetToken, iGetSession);
    }

    protected Dentry getByPath(String serviceName, String path, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

    	return get(serviceName, path, null, iGetToken, iGetSession);
    }

    protected void deleteById(String serviceName, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

    	 delete(serviceName, null, dentryId, iGetToken, iGetSession);
    }

    protected void deleteByPath(String serviceName, String path, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

    	delete(serviceName, path, null, iGetToken, iGetSession);
    }

    /**
     * Forwards to getList unchanged; path is required there.
     */
    protected List<Dentry> list(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, IGetSession iGetSession) throws Exception{
    	return getList(serviceName, path, filter, orderBy, limit, iGetToken, iGetSession);
    }

    /**
     * Fetches one dentry's metadata; when both dentryId and path are set, dentryId wins for the
     * URL and for the token type. It returns the parsed Dentry, or throws with the server's "code"
     * value when the body carries one. It returns null when the body has neither key or cannot be
     * mapped to Dentry.
     */
    private final Dentry get(String serviceName, String path, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

        String uri = null;
        if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)){
            throw new Exception("dentryId、 path must not all be null");
        }else{
            if(!TextUtils.isEmpty(dentryId)) {
                uri = "${ContentBaseUrl}dentries/" + dentryId + "?" + "serviceName=" + serviceName;
            }else if(!TextUtils.isEmpty(path)){
                // Only the path form encodes its value; dentryId goes into the URL path as given.
                uri = "${ContentBaseUrl}dentries/actions/get?path=" + Utils.urlEncode(path) + "&serviceName=" + serviceName;
            }
        }

        // With a token provider, a null token result or an empty token, policy or dateTime aborts
        // before any request is sent. The session provider is then ignored.
        if(iGetToken != null) {

            TokenInfo tokenInfo = null;

            if(!TextUtils.isEmpty(dentryId)) {
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_ID, null,dentryId,"serviceName="+serviceName);
            }else if(!TextUtils.isEmpty(path)){
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.READ_PATH ,path,null,"serviceName="+serviceName);
            }

            if(tokenInfo == null){
                throw new Exception("tokenInfo must not be null");
            }else {
                if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                    throw new Exception("token must not be null");
                }
                if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                    throw new Exception("policy must not be null");
                }
                if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                    throw new Exception("date_time must not be null");
                }
                // Only the date is URL-encoded here; token and policy are appended as returned.
                uri = uri + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

            }
        } else {
            if(iGetSession != null){
                // getSession() is joined by string concatenation, so a null UUID appends the text
                // "null".
                uri = uri + "&session=" + iGetSession.getSession();
            }

        }
        String result = null;
        // The uri still holds the ${ContentBaseUrl} placeholder at this point and is handed to
        // ClientResource as is.
        ClientResource cr = new ClientResource(uri);
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());//GateWay提供的空证书即可
            result = cr.get();
        }
        catch(ResourceException e) {
            // When the server attached error details, only their message survives, in a plain
            // Exception; otherwise the original ResourceException propagates.
            if (null != e.getExtraErrorInfo()) {
                String errorMsg = e.getExtraErrorInfo().getMessage();
                throw new Exception(errorMsg);
            }
            throw e;
        }

        try {
            JSONObject jsonResult = new JSONObject(result);

            if (jsonResult != null) {
                if (jsonResult.has("dentry_id")) {
                    try {
                        return JsonUtils.json2pojo(result, Dentry.class);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else if (jsonResult.has("code")) {
                    try {
                        throw new Exception(jsonResult.get("code").toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (JSONException e1) {
            // A body that cannot be parsed becomes a plain Exception carrying the JSON parser's
            // message.
            if(null != e1) {
                String errorMsg = e1.getMessage();
                throw new Exception(errorMsg);
            }
        }

        return null;
    }

    /**
     * Deletes a dentry using the same id-over-path choice and authorization rules as get. Nothing
     * is returned; success means no exception was raised.
     */
    private final void delete(String serviceName, String path, String dentryId, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

        String uri = null;
        if(TextUtils.isEmpty(dentryId) && TextUtils.isEmpty(path)){

            throw new Exception("dentryId、 path must not all be null");
        }else{
            if(!TextUtils.isEmpty(dentryId)) {
                uri = "${ContentBaseUrl}dentries/" + dentryId + "?" + "serviceName=" + serviceName;
            }else if(!TextUtils.isEmpty(path)){
                // Deletes by path target the static resource, and the path is appended unencoded,
                // so "/a/b.jpg" yields "...static/a/b.jpg?serviceName=...".
                uri = "${ContentBaseUrl}static" + path + "?" + "serviceName=" + serviceName;
            }
        }

        if(iGetToken != null) {

            TokenInfo tokenInfo = null;

            if(!TextUtils.isEmpty(dentryId)) {
                // The DELETE_ID and DELETE_PATH token types mirror READ_ID and READ_PATH in get.
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_ID, null,dentryId,"serviceName="+serviceName);
            }else if(!TextUtils.isEmpty(path)){
                tokenInfo = iGetToken.getToken(IGetToken.TokenType.DELETE_PATH ,path,null,"serviceName="+serviceName);
            }

            if(tokenInfo == null){
                throw new Exception("tokenInfo must not be null");
            }else {
                if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                    throw new Exception("token must not be null");
                }
                if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                    throw new Exception("policy must not be null");
                }
                if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                    throw new Exception("date_time must not be null");
                }
                uri = uri + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

            }
        } else {
            if(iGetSession != null){
            	uri = uri + "&session=" + iGetSession.getSession();
            }

        }
        ClientResource cr = new ClientResource(uri);
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());//GateWay提供的空证书即可
            cr.delete();
        }
        catch(ResourceException e) {
            if (null != e.getExtraErrorInfo()) {
                String errorMsg = e.getExtraErrorInfo().getMessage();
                throw new Exception(errorMsg);
            }
            throw e;
        }

    }

    /**
     * Lists the dentries under a path, optionally filtered, ordered and limited. It returns the
     * response's "items" array mapped to Dentry objects, or null when the response JSON has no
     * "items" entry.
     */
    private final List<Dentry> getList(String serviceName, String path, String filter, String orderBy, Integer limit, IGetToken iGetToken, IGetSession iGetSession) throws Exception{

        if(TextUtils.isEmpty(path)){
            throw new Exception("path must not be null");
        }
        String uri = "${ContentBaseUrl}dentries?path=" + Utils.urlEncode(path) + "&" + "serviceName=" + serviceName;
        // params collects the same query pieces unencoded for the token request, while uri gets
        // the encoded form. For example, filter "a eq 1" appears encoded in uri but raw in params.
        String params = "serviceName=" + serviceName;
        if(!TextUtils.isEmpty(filter)){
            uri = uri + "&$filter=" + Utils.urlEncode(filter);
            params = params + "&$filter=" + filter;
        }
        if(!TextUtils.isEmpty(orderBy)){
            uri = uri + "&$orderby=" + Utils.urlEncode(orderBy);
            params = params + "&$orderby=" +  orderBy;
        }
        // A null or non-positive limit leaves out $limit from both uri and params.
        if(limit != null && limit > 0){
            uri = uri + "&$limit=" + limit;
            params = params + "&$limit=" +  limit;
        }

        if(iGetToken != null) {

            // LIST_PATH is the only token type used here, since this method takes no dentryId.
            TokenInfo tokenInfo = iGetToken.getToken(IGetToken.TokenType.LIST_PATH, path, null, params);

            if(tokenInfo == null){
                throw new Exception("tokenInfo must not be null");
            }else {

                if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                    throw new Exception("token must not be null");
                }
                if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                    throw new Exception("policy must not be null");
                }
                if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                    throw new Exception("date_time must not be null");
                }
                uri = uri + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

            }
        } else {
            if (iGetSession != null) {
                uri = uri + "&session=" + iGetSession.getSession();
            }

        }

        String result = null;
        ClientResource cr = new ClientResource(uri);
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());//GateWay提供的空证书即可
            result = cr.get();
        }
        catch(ResourceException e) {
            if (null != e.getExtraErrorInfo()) {
                String errorMsg = e.getExtraErrorInfo().getMessage();
                throw new Exception(errorMsg);

            }
            throw e;
        }

        try {
            String jsonStr = new JSONObject(result).get("items").toString();
            return JsonUtils.json2list(jsonStr, Dentry.class);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Reached only after a JSONException from parsing the body or reading "items".
        return null;
    }
    /**
     * 拷贝
     *
     * @param dstServiceName 目标站点
     * @param dstPath        目标路径
     * @param dstScope       目标空间
     * @param srcUrl         源文件信息
     */
    private static Dentry copy(String dstServiceName, String dstPath, int dstScope, IGetToken dstIGetToken, IGetSession dstIGetSession,String srcUrl) throws Exception {
        boolean useToken=false;
        IGetToken token=null;
        // Only the destination service name and path are required; srcUrl is not checked.
        if (TextUtils.isEmpty(dstServiceName)) {
            throw new Exception("dstServiceName is not be null");
        }
        if (TextUtils.isEmpty(dstPath)) {
            throw new Exception("dstPath is not be null");
        }

        // dstPath and the source URL are URL-encoded, so the source's own query survives in srcUrl.
        String uri = "${ContentBaseUrl}dentries/actions/copy" +"?path="+Utils.urlEncode(dstPath)+"&serviceName="+dstServiceName+"&scope="+dstScope+"&srcUrl="+Utils.urlEncode(srcUrl);
        // token authorization is disabled here; only the session is appended
        if (useToken) {
            TokenInfo tokenInfo = token.getToken(IGetToken.TokenType.READ_PATH, dstPath, null,"serviceName="+dstServiceName+"&scope="+dstScope);
            if (tokenInfo == null) {
                throw new Exception("tokenInfo must not be null");
            }

            if (tokenInfo.token == null || tokenInfo.token.equals("")) {
                throw new Exception("token must not be null");
            }
            if (tokenInfo.policy == null || tokenInfo.policy.equals("")) {
                throw new Exception("policy must not be null");
            }
            if (tokenInfo.dateTime == null || tokenInfo.dateTime.equals("")) {
                throw new Exception("date_time must not be null");
            }
            uri = uri + "&token=" + tokenInfo.token + "&policy=" + tokenInfo.policy + "&date=" + Utils.urlEncode(tokenInfo.dateTime);

        } else {
            if (dstIGetSession != null) {
                uri = uri + "&session=" + dstIGetSession.getSession();
            }
        }
        String result = null;
        ClientResource cr = new ClientResource(uri);
        try {
            cr.setOptions(UploadRestDAO.getNoAuthOption());//GateWay提供的空证书即可
            // The copy is issued as a POST that carries every parameter in the query string.
            result = cr.post();
        } catch (ResourceException e) {
            if (null != e) {
                if (null != e.getExtraErrorInfo()) {
                    String errorMsg = e.getExtraErrorInfo().getMessage();
                    throw new Exception(errorMsg);
                }
            }
            throw e;
        }
        JSONObject jsonResult = null;
        try {
            jsonResult = new JSONObject(result);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Uses the same response rule as get: "dentry_id" yields a Dentry, "code" yields an
        // Exception with that code, and anything else returns null.
        if (jsonResult.has("dentry_id")) {
            try {
                return JsonUtils.json2pojo(result, Dentry.class);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (jsonResult.has("code")) {
            try {
                throw new Exception(jsonResult.get("code").toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }
}
