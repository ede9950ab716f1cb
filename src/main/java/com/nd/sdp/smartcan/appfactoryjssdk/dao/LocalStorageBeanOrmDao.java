/*
 * ORM DAO for LocalStorageBean entries keyed by Integer, using the framework OrmDao behaviour
 * unchanged.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.OrmDao;

public class LocalStorageBeanOrmDao extends OrmDao<LocalStorageBean, Integer> {

    public LocalStorageBeanOrmDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
