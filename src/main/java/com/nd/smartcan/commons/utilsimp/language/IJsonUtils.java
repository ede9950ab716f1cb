package com.nd.smartcan.commons.utilsimp.language;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json处理类
 *
 */
public interface IJsonUtils {
    /**
     * object转换为json 字符串，object 为pojo
     *
     * @param obj
     * @return
     * @throws IOException
     */
    public String obj2json(Object obj) throws IOException;

    /**
     * 将json转换为pojo
     *
     * @param
     * @param
     * @return
     * @throws IOException
     */
    public <T> T json2pojo(String jsonStr, Class<T> clazz) throws IOException;

    /**
     * list 转换成json字符串
     *
     * @param lst
     * @return
     * @throws IOException
     */
    public <T> String list2jsonStr(List<T> lst) throws IOException;

    /**
     * 属性是string类型，所有的键值对
     *
     * @param map
     * @return
     * @throws IOException
     */
    public <T> String map2jsonStr(Map<String, T> map) throws IOException;

    /**
     * Throws the org.json JSONException, not IOException like the other conversions.
     */
    public <T> JSONObject map2jsonObj(Map<String, T> map) throws JSONException;


    /**
     * 将json串返回为map泛型为T
     *
     * @param
     * @return
     * @throws IOException
     */
    public <T> Map<String, T> json2map(String jsonStr, Class<T> clazz) throws IOException;


    /**
     * 将json转换为map或可配置的map
     *
     * @param jsonStr
     * @param
     * @return
     * @throws IOException
     */
    public <T> Map<String, Object> json2map(String jsonStr) throws IOException;


    /**
     * 将json转换为list 或可配置的list
     *
     * @param jsonStr
     * @return
     * @throws IOException
     */
    public List<?> json2list(String jsonStr) throws IOException;


    /**
     * 将json转换为list 或可配置的list ，需要进行类型转换
     *
     * @param jsonStr
     * @return
     * @throws IOException
     */
    public <T> List<T> json2list(String jsonStr, Class<T> clazz) throws Exception;


    /**
     * @param map  map中 存在pojo，关键字
     * @param clas 需要转换的类
     * @return
     * @description Map对象 转换为pojo对象,生成对象，
     */
    public <T> T map2pojo(Map map, Class<T> clas);
}
