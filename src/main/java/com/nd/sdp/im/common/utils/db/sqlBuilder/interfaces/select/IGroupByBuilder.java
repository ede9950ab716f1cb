package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/**
 * Step where groupBy can be added; every condition builder extends this, so groupBy is reachable
 * after any condition.
 */
public interface IGroupByBuilder extends ISelectBuilder {
	/**
	 * 添加groupBy子句，增加此条件后，返回的对象将不再为一个数组，而是唯一的值。
	 * 常与max、min函数一起使用。
	 * 
	 * @param column 字段名列表，可用逗号分隔或不分隔，如“aaa,bbb,ccc”或“aaa","bbb",...）
	 * @return 下一步操作的builder对象
	 */
	public IHavingBuilder groupBy(Object column);
}
