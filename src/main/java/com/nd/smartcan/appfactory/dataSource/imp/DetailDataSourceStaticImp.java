/*
 * Serves detail data from a JSON object embedded in the config instead of a network call. The
 * constructor keeps the config's non-empty data object. Each getDetail call copies it, replaces
 * ${name} placeholders in its values with the call's params through initParam and objectToString,
 * and delivers the result through onCacheDataRetrieve with a false flag, followed by done.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过静态数据获取明细数据
 *
 */
public class DetailDataSourceStaticImp implements IDetailDataSource {
    private JSONObject mData;

    /**
     *
     * @param context 以及增强型上下文环境
     * @param detailData 数据内容，为json字符串格式，其中data的数据内容是json对象的字段内容
     * @throws JSONException 解析json失败时抛出
     */
    public DetailDataSourceStaticImp(@NonNull Context context, @NonNull JSONObject detailData) throws JSONException {
        // Unlike the API variant, this source requires a non-empty data object, which is checked
        // before mode and type.
        if(context == null || detailData == null){
            throw  new IllegalStateException("参数非法，其中一个参数不能为空");
        }

        JSONObject data = detailData.optJSONObject("data");
        String mode = detailData.optString("mode");
        String type = detailData.optString("type");
        if(data == null || data.length() == 0){
            throw  new IllegalStateException("参数非法，其中data是null或者空");
        }
        if(!"detail".equalsIgnoreCase(mode)){
            throw  new IllegalStateException("参数非法，其中mode类型不对，不是detail");
        }
        if(!"json".equalsIgnoreCase(type)){
            throw  new IllegalStateException("参数非法，其中type类型不对，不是json");
        }
        this.mData = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }




    @Override
    public void getDetail(IDataRetrieveListener<IDataItem> listener, Map<String, Object> param, HashMap<String, Object> options) {
        try{
            // Substitution writes into a copy of mData, so placeholders stay available for later
            // calls with different params.
            JSONObject data = new JSONObject(mData.toString());
            initParam(param, data);
            IDataItem dataItem = new DataItemImp(data);
            // No server callback is made, so the caller gets at most one data callback per call,
            // or onException in its place.
            listener.onCacheDataRetrieve(dataItem, false);
        }catch(Exception e){
            Log.w(DetailDataSourceStaticImp.class.getSimpleName(), "catch Exception : " + e.getMessage());
            listener.onException(e);
        }
        // done runs after both success and failure, so when substitution fails the caller's
        // listener sees onException followed by done.
        listener.done();
    }


    /**
     * 替换参数
     * @param param 参数key值与参数Value值，value的类型选择为Object，方便用户自己管理变量值的类型，最终会通过objectToString()转换为String类型。
     * @param data 数据内容，为json字符串格式
     * @throws JSONException 读取或写入data字段失败时抛出
     */
    private void initParam(Map<String, Object> param, JSONObject data) throws JSONException {
        if(param == null ||param.isEmpty()){
            return;
        }

        // Every value is read with getString and written back as a string only when a
        // placeholder in it was replaced; other values keep their type.
        Iterator<String> iterator = data.keys();
        while (iterator.hasNext()) {
            String strKey = iterator.next();
            String strValue = data.getString(strKey);
            // Example: with data {"title":"Hi ${name}","count":5} and param name=Tom, title
            // becomes Hi Tom, while count reads as 5, is unchanged and stays a number. Params are
            // applied in the map's iteration order, so a substituted value that itself contains
            // another placeholder may be replaced again.
            for (String paramKey : param.keySet()) {
                String tempKey = "${" + paramKey + "}";
                if(strValue.contains(tempKey)){
                    String tempValue = objectToString(param.get(paramKey));
                    strValue = strValue.replace(tempKey, tempValue);
                }

            }
            if(!strValue.equals(data.getString(strKey))){
                data.put(strKey,strValue);
            }
        }
    }

    /**
     * 把输入的object对象, 返回其转换为String类型的字符串返回，方便用于参数替换
     * @param object 输入对象
     * @return String类型的字符串
     */
    private String objectToString(Object object){
        if(object == null){
            return "";
        }
        // Strings are returned as they are. Other objects go through Jackson, so 3 gives 3 and a
        // list of 1 and 2 gives [1,2], and any serialization failure gives an empty string. A null
        // value empties the placeholder.
        if(object instanceof String){
            String value = (String)object;
            return value;
        }

        ObjectMapper mapper = new ObjectMapper();
        String value = "";
        try {
            value = mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            value = "";
        }
        return value;
    }







}
