/*
 * Persists LightComponent rows through the OrmDao base class. It offers deletion of the whole
 * table, bulk insertion and a lookup by component id and type. Callers share one instance through
 * getInstance.
 */
package com.nd.smartcan.appfactory.script.hotfix.dao;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轻组件数据库操作类.
 */
public class LightComponentDao extends OrmDao<LightComponent, String> {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static LightComponentDao mInstance;

    /**
     * 空构造函数.
     */
    public LightComponentDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取数据库操作类单例.
     *
     * @return 单例
     */
    public static LightComponentDao getInstance() {
        if (mInstance == null) {
            mInstance = new LightComponentDao();
        }
        return mInstance;
    }

    /**
     * 清除表单.
     */
    public void clear() {
        // Raw SQL removes every row from light_component, the table named on LightComponent's
        // @DatabaseTable.
        executeRaw("delete from light_component");
    }

    /**
     * 插入或更新轻组件到表单中.
     *
     * @param list 待更新的轻组件列表
     * @throws SQLException 数据库操作异常
     */
    public void addLightComponentList(List<LightComponent> list) throws SQLException {
        insert(list, false);
    }

    /**
     * 获取轻组件信息.
     *
     * @param componentId 组件id
     * @param type        组件类型
     * @return 轻组件信息
     */
    public LightComponent getItemFromDB(String componentId, int type) {
        LightComponent component = null;

        // An empty or null componentId skips the query and returns null.
        if (!TextUtils.isEmpty(componentId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("componentId", componentId);
            params.put("type", type);
            List<LightComponent> componentList = query(params);

            // A row is returned only when exactly one matches; no match, a null result or several
            // matches all give null. Because the row id combines both fields, one match per pair
            // is the expected case.
            if (componentList != null && componentList.size() == 1) {
                component = componentList.get(0);
            }
        }

        return component;
    }
}
