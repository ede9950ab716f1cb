/*
 * Gives shared access to LightVerificationInfo rows through the OrmDao base class and can empty
 * their table with one raw SQL statement.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.frame.dao.OrmDao;

/**
 * 轻组件校验信息数据操作类.
 */
public class LightComponentVerificationDao extends OrmDao<LightVerificationInfo, String> {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static LightComponentVerificationDao mInstance;

    /**
     * 空构造函数.
     */
    public LightComponentVerificationDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据操作类单例.
     *
     * @return 单例
     */
    public static LightComponentVerificationDao getInstance() {
        if (mInstance == null) {
            mInstance = new LightComponentVerificationDao();
        }
        return mInstance;
    }

    /**
     * 清空表单.
     */
    public void clear() {
        // Deletes every row of light_component_verification; the table itself is kept.
        executeRaw("delete from light_component_verification");
    }

}
