/*
 * Upload task whose data comes from a database. It adds hooks for the query that returns the data
 * to send, the formatter class name, the field used to update status and the broadcast action for
 * the result. Every hook returns null here, whatever arguments getDbData receives, so a subclass
 * must override the ones it needs.
 */
package com.nd.smartcan.frame.commonUpFile.Bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 数据库数据/数据库框架类数据待传输数据基础信息
 */
public class DbDataTask extends BaseWantUpDataTask {

    public DbDataTask() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据库数据（需准备好需要上传的数据的SQL语句和对应查询结果类，可以是Dao和Sqlite）
     *
     * @param queryTableSql       进行数据查询的SQL语句
     * @param OrmDaoClassName     进行数据查询的DAO类的classname
     * @param queryTableArguments sql查询条件
     * @return 查询到的待上传的相关数据
     */
    public String getDbData(String queryTableSql, String OrmDaoClassName, String[] queryTableArguments) {
        return null;
    }


    /**
     * 数据上传格式化类名，需要自己定义UpData类来定义上传的数据
     */
    public String getformatUpDataClassName() {
        return null;
    }

    /**
     * 数据库项对应的字段名称，用来执行更新状态操作
     */
    public String getUpFileTimeSection() {
        return null;
    }

    /**
     * 传输后结果广播Action（异步）
     */
    public String getBroadcastAction() {
        return null;
    }
}
