package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter;

/**
 * 数据库参数化接口
 * 将类名，字段名，value值转换为sql中的表名、字段名、value值
 * 
 */
public interface ISearchAdapter {
	/**
	 * 获得合法的数据库字段名。
	 * 此接口适用于value为class/field的情况，其他情况该方法不会被调用。
	 * 若要对其他情况进行特殊处理，请在convertValue中进行处理。
	 * 
	 * @param fieldObject 字段class对象或字段名，一切传值，一切皆有可能。
	 * @return 合法的sql字段名
	 */
	public String findColumnName(Object fieldObject);
	
	/**
	 * 获得合法的数据库表名。
	 * 此接口适用于value为class/field的情况，其他情况该方法不会被调用。
	 * 若要对其他情况进行特殊处理，请在convertValue中进行处理。
	 * 
	 * @return 合法的sql表名
	 */
	public String getTableName();
	
	/**
	 * 合法的数据库字段值。
	 * 可通过各个类型的中convert类型进行转换。
	 * @param tableName 传参时传入的tableName值
	 * @param columnName 传参时传入的column值，此值被当作字段名参与运算。
	 * @return 合法的数据库字段值。
	 */
	public Object convertValue(Object tableName, Object columnName);
}
