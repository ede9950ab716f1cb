package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.select;

/**
 * Step after groupBy; having is optional because this also extends ISelectBuilder and can go
 * straight to build, limit or orderBy.
 */
public interface IHavingBuilder extends ISelectBuilder {
	/**
	 * groupBy + having “max”
	 * @param column 任意类型，为列表或某一字段
	 * @return 下一步操作的builder对象
	 */
	public ISelectBuilder havingMax(Object column);
	
	/**
	 * groupBy + having “min”
	 * @param column 任意类型，为列表或某一字段
	 * @return 下一步操作的builder对象
	 */
	public ISelectBuilder havingMin(Object column);
}
