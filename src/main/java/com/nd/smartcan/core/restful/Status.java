/*
 * Wraps an integer status code with a description and classifies codes by inclusive ranges. The
 * ranges are 200–299 success, 400–499 client error, 500–599 server error, and 1000–1099 locally
 * defined connector errors. All three error ranges count as errors. Shared constants cover common
 * HTTP codes and local codes for unknown host, network failure, timeout, interceptor cancellation
 * and a disabled pending request. equals and hashCode look only at the code, so instances that
 * differ only in description are equal.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

/**
 * (概要) 响应码 (详细描述)
 * 
 * 
 */
public class Status {
    /**
     * 200 OK
     */
    public static final Status SUCCESS_OK = new Status(200);

    /**
     * 202 Accepted, 服务器接受了您的请求， 但是还没有完成
     */
    public static final Status SUCCESS_ACCEPTED = new Status(202);

    /**
     * 201 Create 新的服务器资源已创建。 通常成功上传文件会得到此代码。
     */
    public static final Status SUCCESS_CREATED = new Status(201);

    /**
     * 204 No Content 请求中成功。这个代码通常会在成功删除资源或者成功为非查询请求发布数据时返回。
     */
    public static final Status SUCCESS_NO_CONTENT = new Status(204);

    /**
     * 401 Unauthorized 未经授权。返回到服务器时获取了正确的响应，但无权进行任何处理。
     */
    public static final Status CLIENT_ERROR_UNAUTHORIZED = new Status(401);
    
    /**
     * 422 Unprocessable Entity. The request was well-formed but was unable to
     * be followed due to "semantic errors"
     */
    public static final Status CLIENT_ERROR_UNPROCESSABLE_ENTITY = new Status(
            422);

    /**
     * <pre>
     * 409 Conflict. 请求冲突。服务器在完成此请求时发生冲突。
     * 服务器必须在响应中包括关于此冲突的信息。 服务器可能在以下情况候发回此代码：响应针对 PUT 请求，
     * 且服务器发现请求了与更新 PUT 冲突的版本。 
     * 在这种情况下，此响应可能包括请求版本和服务器版本间差异的清单。
     * </pre>
     */
    public static final Status CLIENT_ERROR_CLIENT_NOT_MATCH = new Status(
            409);
    
    /**
     * 有时候没有网络,也有可能抛出UnknownHostException.
     */
    public static final Status CLIENT_ERROR_UNKNOWN_HOST = new Status(
            0,"没有网络抛出unknownhost的情况");
    
    /**
     * CONNECTOR ERRORBEGIN (这里开始已经不是UCS定义的返回错误码范围了,前面的两个等同于UCS返回)
     */
    public static final Status CONNECTOR_ERROR_UNKNOWN = new Status(
            Status.STATUS_UNKNOWN_ERROR,"网络连接未知错误");
    
    /**
     * 网络连接失败, 通常同一时间， 手机实现会抛出同时抛出unkown host，网络不可用，连接failed
     * Exception".
     */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED = new Status(
            Status.STATUS_NETWORK_CONNECTION_FAILED,"网络连接失败");
    
    /**
     * 网络请求超时
     */
    public static final Status CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT = new Status(
            Status.STATUS_NETWORK_CONNECTION_TIMEOUT,"网络连接超时");
    
    /**
     * 被拦截
     */
    public static final Status CUSTOMIZE_CANCLE_BY_INTERCEPTOR = new Status(
            Status.STATUS_CANCLE_BY_INTERCEPTOR,"请求拦截器终止请求");
    
    /**
     * PendingRequest未启用
     */
    public static final Status PENDING_REQUEST_UNABLE = new Status(
             Status.STATUS_PENDING_REQUEST_UNABLE,"PendingRequest未启用");
    
    /**
     * Both bounds of each range below are inclusive: 200 and 299 are successes, 300 is not.
     */
    private static final int STATUS_SUCCESS_BEGIN = 200;
    private static final int STATUS_SUCCESS_END = 299;

    private static final int CLIENT_ERROR_BEGIN = 400;
    private static final int CLIENT_ERROR_END = 499;

    private static final int SERVER_ERROR_BEGIN = 500;
    private static final int SERVER_ERROR_END = 599;
    
    //============================底层出错本地增加的错误码定义start=============================================================================
    //默认值，未识别的错误
    public static final int STATUS_UNKNOWN_ERROR  = 1000;
    //网络连接失败
    public static final int STATUS_NETWORK_CONNECTION_FAILED  = 1001;
    //网络连接超时
    public static final int STATUS_NETWORK_CONNECTION_TIMEOUT  = 1002;
    //底层出错本地增加的错误码范围1000-1099
    private static final int CONNECTOR_ERROR_BEGIN = 1000;
    /**
     * Only 1000–1099 is checked by isError among the local codes. The interceptor code 1101, the
     * pending-request code 1200 and the unknown-host code 0 fall in no checked range, so they are
     * neither errors nor successes.
     */
    private static final int CONNECTOR_ERROR_END = 1099;
 
     /**
      * 
      *终止请求类型:1.可以由开发者自定义定义错误码范围1100-1199
      */
     //被拦截
     public static final int STATUS_CANCLE_BY_INTERCEPTOR  = 1101;
     //开发者自定义的错误码范围1100-1199
     private static final int CUSTOMIZE_BEGIN = 1100;
     private static final int CUSTOMIZE_END = 1199;
     
     /**
      * 
      * 终止请求类型:2.内部错误类型
      */
     //PendingRequest未启用
     public static final int STATUS_PENDING_REQUEST_UNABLE  = 1200;

    //============================底层出错本地增加的错误码定义end===============================================================================
    
    private int mCode;
    /**
     * Defaults to empty, so a Status built from a code alone reports "" as its description.
     */
    private String mDescription = "";

    /**
     * 构造函数
     * 
     * @param nCode
     *            错误码
     */
    public Status(int nCode) {
        mCode = nCode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Status(int nCode,String description)
    {
        mCode = nCode;
        mDescription = description;
    }
    
    /**
     * 获取状态码
     * 
     * @return 状态码
     */
    public final int getCode() {
        return mCode;
    }

    /**
     * setDescription
     */
    public final void setDescription(String description) {
        // Changing the description of a shared constant changes it for every holder of that
        // constant. That is why ResourceException copies the code into a new Status before setting
        // one.
        this.mDescription = description;
    }
    public final String getDescription() {
        return this.mDescription;
    }

    /**
     * isError
     * 
     * @return 是否错误
     */
    public final boolean isError() {
        // Uses this instance's code: 422 and 1001 are errors, while 0 and 1101 are not.
        return isError(mCode);
    }

    /**
     * isSuccess
     * 
     * @return 是否成功
     */
    public final boolean isSuccess() {
        // True only for 200 through 299: 204 passes, 1000 does not.
        return isSuccess(mCode);
    }

    public final boolean equals(Object object) {
        // Descriptions are ignored, so new Status(422, "x") equals the shared 422 constant.
        return (object instanceof Status)
                && (((Status) object).getCode() == mCode);
    }

    public final int hashCode() {
        // Hashes the decimal text of the code, so equal codes always give equal hashes, consistent
        // with equals.
        return ("" + getCode()).hashCode();
    }

    /**
     * isClientError
     * 
     * @return 是否用户错误
     */
    public static boolean isClientError(int nCode) {
        // 400 and 499 are client errors; 399 and 500 are not.
        return (nCode >= CLIENT_ERROR_BEGIN) && (nCode <= CLIENT_ERROR_END);
    }
    
    public static boolean isConnectorError(int nCode) {
        // Covers the failure code 1001 and the timeout code 1002, but not 1101.
        return (nCode >= CONNECTOR_ERROR_BEGIN) && (nCode <= CONNECTOR_ERROR_END);
    }
    
    /**
     * isError
     * 
     * @param nCode
     *            状态码
     * @return 是否错误
     */
    public static boolean isError(int nCode) {
        // A code in none of the three ranges, such as 200, 0, 1101 or 1200, returns false.
        return isClientError(nCode) || isServerError(nCode) || isConnectorError(nCode);
    }

    /**
     * isSuccess
     * 
     * @param nCode
     *            状态码
     * @return 是否成功
     */
    public static boolean isSuccess(int nCode) {
        return (nCode >= STATUS_SUCCESS_BEGIN)
                && (nCode <= STATUS_SUCCESS_END);
    }

    /**
     * isServerError
     * 
     * @param nCode
     *            状态码
     * @return 是否服务器错误
     */
    public static boolean isServerError(int nCode) {
        // 500 through 599 inclusive; 1000 is a connector error, not a server error.
        return (nCode >= SERVER_ERROR_BEGIN) && (nCode <= SERVER_ERROR_END);
    }

   
}
