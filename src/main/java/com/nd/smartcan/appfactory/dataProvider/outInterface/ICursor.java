package com.nd.smartcan.appfactory.dataProvider.outInterface;

import java.util.Map;

/**
 * Cursor 游标接口
 */
public interface ICursor {

    /**
     * 返回数据总数
     */
    int getCount();

    /**
     * 返回指定列名对应的字符串值
     * @param columnName 列名
     */
    String getString(String columnName);

    /**
     * 返回指定列名对应的float类型数值（包括long、int等类型）
     * @param columnName 列名
     * @return 数值
     * @throws NumberFormatException 当指定列的值无法转化成 Float 类型时将抛出 NumberFormatException 异常
     */
    Float getFloat(String columnName) throws NumberFormatException;

    /**
     * 返回指定列名对应的long类型数值（包括float、int等类型）
     * @param columnName 列名
     * @return 数值
     * @throws NumberFormatException 当指定列的值无法转化成 Long 类型时将抛出 NumberFormatException 异常
     */
    Long getLong(String columnName) throws NumberFormatException;

    /**
     * 返回指定列名对应的int类型数值（包括float、long等类型）
     * @param columnName 列名
     * @return 数值
     * @throws NumberFormatException 当指定列的值无法转化成 Integer 类型时将抛出 NumberFormatException 异常
     */
    Integer getInt(String columnName) throws NumberFormatException;
    /**
     * 关闭游标
     */
    void close();

    /**
     * 将游标移至下一个
     * @return 游标到达尾端后，将无法移至后面，此时会返回 false，否则返回 true
     */
    boolean moveToNext();

    /**
     * 以 Map 的形式返回游标当前指向的数据
     * @return 数据 Map
     */
    Map<String, String> toMap();
}
