/*
 * Adapts ClientResource to IHttpClientInterface. Callers set a method name and an optional request
 * entity, and sendRequest then dispatches to the matching ClientResource call and records whether
 * it failed. getPostFields renders the entity as text, and getFinalUrl reports the resource URI.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 用于 http 链路监控的 Http Client
 *
 */
public class HttpClientInterfaceImpl extends ClientResource implements IHttpClientInterface {

    private static final String TAG = "HttpClientInterfaceImpl";

    /**
     * Defaults to GET; sendRequest compares it case-sensitively, so "get" is treated as
     * unsupported.
     */
    private String mMethod = "GET";
    /**
     * Either a String or an object JsonConverter can serialize; null means there is no body.
     */
    private Object mRequestEntity;
    private boolean mHasError = false;

    public HttpClientInterfaceImpl(String uri) {
        super(uri);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final String getFinalUrl() {
        return getURI();
    }

    @Override
    public final String getMethodString() {
        return mMethod;
    }

    @Override
    public final void setMethod(String method) {
        mMethod = method;
    }

    @Override
    public final String getPostFields(){
        String result = "";
        if( mRequestEntity == null ){
            result = "";
        }else if (mRequestEntity instanceof String ){
            result = (String)mRequestEntity;
        }else {
            try {
                JsonConverter converter = new JsonConverter();
                // Non-string entities are serialized to JSON; a conversion failure is logged and
                // yields "".
                result = converter.toString(mRequestEntity);
            } catch (ResourceException e) {
                LogHandler.w(TAG, "getPostFields() ResourceException "
                        + e.getMessage());
                result = "";
            }
        }
        return result;
    }

    public final void setPostFields(Object obj){
        mRequestEntity = obj;
    }

    @Override
    public final boolean sendRequest(){
        // The flag is reset on every call, so isError reflects only the latest send.
        mHasError = false;
        try {
            if(mMethod.equals("GET")){
                this.get();
            }else if (mMethod.equals("POST")){
                // The entity is attached only for POST, PUT and PATCH; GET and DELETE send without
                // it.
                this.addField(mRequestEntity);
                this.post();
            }else if (mMethod.equals("PUT")){
                this.addField(mRequestEntity);
                this.put();
            }else if (mMethod.equals("DELETE")) {
                this.delete();
            }else if (mMethod.equals("PATCH")) {
                this.addField(mRequestEntity);
                this.patch();
            }else{
                // Any other method name, for example HEAD, counts as a failure and nothing is
                // sent.
                mHasError = true;
            }
        } catch (ResourceException e) {
            mHasError = true;
        }

        return !mHasError;
    }

    @Override
    public final boolean isError() {
        return mHasError;
    }
}
