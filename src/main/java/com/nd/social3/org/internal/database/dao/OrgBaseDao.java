/*
 * Abstract base shared by the org DAO implementations. It passes the ORM dao and the bound
 * Database straight to BaseDao and adds only a protected TAG constant.
 */
package com.nd.social3.org.internal.database.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.database.core.BaseDao;
import com.nd.social3.org.internal.database.core.Database;

public abstract class OrgBaseDao<T, ID> extends BaseDao<T, ID> {

    protected static final String TAG = "Org";

    /**
     * 构造函数
     * @param dao orm提供的dao接口
     * @param db 绑定的db对象
     */
    public OrgBaseDao(RuntimeExceptionDao<T, ID> dao, Database db) {
        super(dao, db);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
