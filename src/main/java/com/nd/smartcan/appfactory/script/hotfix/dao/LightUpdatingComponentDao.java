/*
 * Stores LightUpdatingComponent rows through the OrmDao base class. It offers one shared instance,
 * bulk insertion of a list and a raw delete that empties the light_updating_component table.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 更新过程轻组件数据库操作类.
 */
public class LightUpdatingComponentDao extends OrmDao<LightUpdatingComponent, String> {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static LightUpdatingComponentDao mInstance;

    /**
     * 空构造函数.
     */
    public LightUpdatingComponentDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据操作单例.
     *
     * @return 单例
     */
    public static LightUpdatingComponentDao getInstance() {
        if (mInstance == null) {
            mInstance = new LightUpdatingComponentDao();
        }
        return mInstance;
    }

    /**
     * 插入或更新信息到表单中.
     *
     * @param list 轻组件信息
     * @throws SQLException 数据库操作异常
     */
    public void addLightUpdatingComponentList(List<LightUpdatingComponent> list) throws SQLException {
        // A null list is ignored and nothing is written; an empty list is still passed on to
        // insert.
        if (null != list) {
            insert(list, false);
        }
    }

    /**
     * 清空表单.
     */
    public void clear() {
        // Removes every row of light_updating_component in one statement.
        executeRaw("delete from light_updating_component");
    }
}
