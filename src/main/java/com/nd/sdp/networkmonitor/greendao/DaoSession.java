/*
 * greenDAO session holding the single DAO for NetworkMonitorCell rows; the constructor builds that
 * DAO from the shared config map and registers it, and clear empties its identity cache.
 */
package com.nd.sdp.networkmonitor.greendao;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession{
    private final DaoConfig networkMonitorCellDaoConfig;
    private final NetworkMonitorCellDao networkMonitorCellDao;
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // The shared config is cloned so this session gets its own identity scope instead of
        // sharing one with other sessions.
        networkMonitorCellDaoConfig = daoConfigMap.get(NetworkMonitorCellDao.class).clone();
        networkMonitorCellDaoConfig.initIdentityScope(type);
        networkMonitorCellDao = new NetworkMonitorCellDao(networkMonitorCellDaoConfig, this);
        // Registration lets generic session calls such as insert route NetworkMonitorCell entities
        // to this DAO.
        registerDao(NetworkMonitorCell.class, networkMonitorCellDao);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void clear() {
        networkMonitorCellDaoConfig.getIdentityScope().clear();
    }

    public NetworkMonitorCellDao getNetworkMonitorCellDao() {
        return networkMonitorCellDao;
    }
}
