package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息机构斌
 */
public interface IConfigBean{

	//--------------------------------------------------------------------------------------
	//----------------------------------单个无结构数据的get方法-----------------------------------
	//--------------------------------------------------------------------------------------
	/**
	 * 获取组件配置参数，存在多组设置的数据，参数为指定组index
	 * @param group_name 组名称
	 * @param index 组index号
	 * @param key 属性值key
	 * @return 属性值key的数据
	 */
	public String getProperty(String group_name, int index, String key);

	/**
	 * 获取存在组的下的的数据
	 * @param groupName 组名称
	 * @param key 属性key
	 * @return 属性值key的数据
	 */
	public String getGroupProperty(String groupName, String key);

	/**
	 * 获取组数，存在多组设置的数据。
	 * @param group_name 组名
	 * @return 返回默认组的类型组数
	 */
	public int getGroupItemCount(String group_name);

	/**
	 * 获取所有单个的数据
	 * @return 返回String格式数据
	 */
	@Deprecated
	public HashMap<String, String> getAllSingleProperty();

	/**
	 * 获取所有单个数据
	 * @return 返回返回数据.
	 */
	@Deprecated
	public Map<String, Object> getAllSinglePropertyWithObject();

	/*
	 * 获取属性值
	 */
	public String getProperty(String key, String defalutValue);

	/*
	 * 获取bool值
	 */
	public boolean getPropertyBool(String key, boolean defalutValue);

	/**
	 * 获得属性值
	 *
	 * @param key
	 * @param defalutValue
	 * @return
	 */
	public int getPropertyInt(String key, int defalutValue);

	/**
	 * 设置属性值
	 *
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value);

	/**
	 * Returns null when the value found is not a map.
	 */
	public Map<String, Object> getPropertyMap(String group_name, int index, String key);

	//--------------------------------------------------------------------------------------
	//----------------------------------附加的方法-----------------------------------
	//--------------------------------------------------------------------------------------
	/**获取图标**/
	public int getDrawableId(Context context, String drawableName);

	/**
	 * 获得属性值
	 * @param key
	 * @param defalutValue
	 * @return
	 */
	public PageUri getPropertyPageUri(String key, PageUri defalutValue);

	/**
	 * 该组件的数据转化为通用数据
	 * @return
	 */
	public String toJsString();

	//--------------------------------------------------------------------------------------
	//----------------------------------全量的数据-----------------------------------
	//--------------------------------------------------------------------------------------
	/**
	 * 本地js注入的组数不确定，请使用客户端gropindex作为值，index与配置数据中的order使用相同
	 * @param index index组index号
	 * @param key 返回属性值key的数据
	 * @return
	 */
	public abstract String getInjectionsGroupData(int index, String key);

	/**
	 * Number of groups under "native-injection" in the full data.
	 */
	public abstract int getInjectionsGroupItemCount();

	/**
	 * 获取组件对于的坐标
	 * @return
	 */
	public String getConfigId();
}
