package com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter;

/**
 * 传入INPUT对象，被转化为OUTPUT对象。
 * 例如，二维数组中，传入一组数字，被转化为一个量为复合类的对象。
 * 
 * @param <INPUT> 输入对象类型
 * @param <OUTPUT> 输出对象类型
 */
public interface IValueConverter<INPUT, OUTPUT> {
	/**
	 * 将输入对象进行转化。
	 * @param object 输入对象
	 * @return 输出对象
	 */
	public OUTPUT convert(INPUT object);
}
