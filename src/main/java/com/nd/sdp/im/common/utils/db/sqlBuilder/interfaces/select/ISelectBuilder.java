package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/**
 * 常用的两个步骤，where和limit，并允许多种方式的where和limit
 * 
 */
public interface ISelectBuilder {
	/**
	 * 生成构造好的sql select语句
	 * @return 最终的查询语句
	 */
	public String build();
	
	/**
	 * 偏移
	 * @param offset 偏移量
	 */
	public ISelectBuilder offset(long offset);
	
	/**
	 * 限制查询数量
	 * @param limit 返回多少条内容
	 */
	public ISelectBuilder limit(long limit);

	/**
	 * 排序
	 * 
	 * @param column 字段名，可以任意格式，与column类似
	 * @param asc 是否是正序或倒序。if empty，默认正序
	 * @return 当前orderBuilder
	 */
	public ISelectBuilder orderBy(Object column, boolean... asc);
}
