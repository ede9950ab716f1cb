/*
 * Static helpers for the data provider classes. They check that provider names and filter tags
 * contain at least one dot, refuse to run on the Android main thread, and flatten a JSON object
 * string into a String-to-String HashMap.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.os.Looper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataProviderUtils {
    public static final String SDOT = "." ;

    public DataProviderUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 检测传入的参数是否合法
     * @param name
     * @param filterList
     */
    public static void checkParamValid(String name , List<String> filterList){
        // Example: "news" throws, "com.news" passes. A null filter list is allowed, null entries
        // are skipped, and "" or "tag" throws.
        if(name == null || name.trim().isEmpty()){
            throw new IllegalStateException("name 值是null或者空串");
        }
        
        if(!name.contains(SDOT)){
            throw new IllegalStateException("name 值必须用java取包名规则定义，并且至少有一个 ."+ "   ");
        }
        
        if(filterList != null){
            for(String tmp : filterList){
                if(tmp == null){
                    continue;
                }
                if(!tmp.contains(SDOT)){
                    throw new IllegalStateException("filterList 值如果不为空，那么必须以java "
                            +"包名规则定义，至少有一个 . " + tmp);
                }
                
            }
        }
    }
    
    /**
     * 检测 调用 query 方法的线程 是工作线程
     */
    public static void checkIsNotMianLoop(){
        // 在主线程调用时直接抛出异常
        if(Looper.myLooper() == Looper.getMainLooper()){
            // Thrown when the calling thread's Looper is the main Looper. Threads without a Looper
            // pass this check.
            throw new IllegalArgumentException("必须在工作线程调用 query方法 ");
        }
    }
    

    /**
     * Returns null for null or empty input and throws JSONException for malformed text. Each
     * top-level value is turned into a string with String.valueOf, so nested values keep their
     * JSON text. Example: {"id":3,"tags":[1]} gives id="3" and tags="[1]", and a JSON null becomes
     * "null".
     */
    public static HashMap<String, String> Json2Map(String info) throws JSONException {
        HashMap<String, String> data = null ;
        if (TextUtils.isEmpty(info)) {
            return data;
        }else{
            data = new HashMap<String, String>();
        }
        JSONObject jsonObject = new JSONObject(info);
        Iterator<?> keys = jsonObject.keys();
        String key;
        String tmpValue;
        while(keys.hasNext()){
            key = String.valueOf(keys.next());
            tmpValue = String.valueOf(jsonObject.get(key));
            data.put(key, tmpValue);
        }
        return data;
        
    }

}
