/*
 * Carries the extra fields a server sends with an error: code, message, request id, host id and
 * server time, plus any other keys gathered into a map. toObject builds one from a response body.
 * It first stores the raw text, then walks the JSON keys, routing the five known names to private
 * setters and every other key into the map. Apart from the constructors, setJson is the only
 * public way to change an instance. Maf409ErrorHandlerInterceptor parses a 409 body this way and
 * compares getCode with ERROR_CLIENT_NOT_MATCH.
 */
package com.nd.smartcan.core.restful;

import android.annotation.TargetApi;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误码附加信息类,用于携带资源请求过成中返回错误码时携带的额外错误信息<br>
 * 仅当请求异常，并且服务器携带了错误码的额外信息时才存在
 */
public class ExtraErrorInfo {

    /**
     * The empty-string defaults make the getters return "" rather than null for fields that
     * toObject or the no-arg constructor never set; the full constructor may still store null.
     */
    private String mCode    = "";
    private String mMessage = "";
    private String mID      = "";
    private String mHost    = "";
    private String mServerTime = "";
    /**
     * Created lazily by addExInfo and left null when no extra keys arrive, which getExInfo treats
     * as having no value.
     */
    private Map<String,Object> mExInfo;
    private String mJson = "";

    /**
     * The error code value that marks a client-mismatch error.
     */
    public static final String ERROR_CLIENT_NOT_MATCH = "MAF/CLIENT_NOT_MATCH";
    private static final String TAG = "ExtraErrorInfo";

    public ExtraErrorInfo(){}

    /**
     * 构造方法
     *
     * @param code 错误码
     * @param msg 错误信息
     * @param id 请求ID
     * @param host host_id
     * @param serverTime 服务端时间，传入用
     * @param exInfo 额外的扩展信息
     */
    public ExtraErrorInfo(String code, String msg, String id, String host, String serverTime, Map<String,Object> exInfo){
        this.mCode = code;
        this.mMessage = msg;
        this.mID = id;
        this.mHost = host;
        this.mServerTime = serverTime;
        this.mExInfo = exInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前异常JSON字符串
     */
    public String getJson() {
        return mJson;
    }

    /**
     * 配置异常JSON信息
     * @param json 异常JSON信息
     */
    public void setJson(String json) {
        mJson = json;
    }

    /**
     * 转换JSON字符串为ExtraErrorInfo对象
     * @param jsonStr JSON字符串
     * @return ExtraErrorInfo对象
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static ExtraErrorInfo toObject(String jsonStr){
        ExtraErrorInfo info = new ExtraErrorInfo();
        // The raw text is stored before parsing, so getJson returns it even when parsing fails.
        info.setJson(jsonStr);

        try{
            // A null input becomes "", which the JSONObject constructor rejects, so the result
            // keeps only its empty defaults.
            JSONObject obj = new JSONObject(jsonStr == null ? "" : jsonStr);
            Iterator<String> it = obj.keys();
            while(it.hasNext()){
                String key = it.next();
                if(key.equals("code")){
                    // getString turns non-string values into text, so a numeric code 409 is stored
                    // as "409".
                    info.setCode(obj.getString(key));
                }else if(key.equals("message")){
                    info.setMessage(obj.getString(key));
                }else if(key.equals("request_id")){
                    info.setID(obj.getString(key));
                }else if(key.equals("host_id")){
                    info.setHost(obj.getString(key));
                }else if(key.equals("server_time")){
                    info.setServerTime(obj.getString(key));
                }else{
                    //将其它扩展错误码信息放入Map
                    info.addExInfo(key, obj.get(key));
                }
            }
        }catch (JSONException e){
            //注意：当服务端返回的错误信息不为ErrorInfo对象解析过程的情况会导致解析异常，这里只记录，不抛出
            Logger.w(TAG, "服务端返回错误信息非JSON格式:" + jsonStr);
        }

        return info;
    }

    private void setID(String id){
        this.mID = id;
    }

    /**
     * 获取错误码的请求ID
     *
     * @return 请求ID
     */
    public final String getID(){
        return this.mID;
    }

    private void setCode(String code){
        this.mCode = code;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public final String getCode(){
        return this.mCode;
    }

    private void setMessage(String msg){
        this.mMessage = msg;
    }

    /**
     * 获取错误信息
     *
     * @return 信息描述
     */
    public final String getMessage(){
        return this.mMessage;
    }

    private void setHost(String host){
        this.mHost = host;
    }

    /**
     * 获取服务器返回错误码时会携带服务器的 host_id
     *
     * @return 服务器的hostId
     */
    public final String getHost(){
        return mHost;
    }

    private void setServerTime(String serverTime){
        this.mServerTime = serverTime;
    }

    /**
     * 获取服务器返回错误码时会携带服务器的 server_time
     *
     * @return 服务器的serverTime
     */
    public final String getServerTime(){
        return mServerTime;
    }

    private void addExInfo(String key, Object value){
        // The map is created on the first extra key.
        if(this.mExInfo == null){
            this.mExInfo = new HashMap<>();
        }
        this.mExInfo.put(key, value);
    }

    /**
     * 获取错误信息扩展字段
     * @param key 扩展字段 key
     * @return 扩展字段，如果当前信息对象中不包含传入的 key 信息，则返回空
     */
    public final Object getExInfo(String key){
        // Returns null both when no extras were stored and when the key is absent.
        if(this.mExInfo == null){
            return null;
        }
        return this.mExInfo.get(key);
    }
}
