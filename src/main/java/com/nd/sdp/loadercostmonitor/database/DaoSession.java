/*
 * greenDAO session that exposes the single BenchmarkDao, built from the config map that DaoMaster
 * supplies. The constructor clones the shared DaoConfig so this session gets its own identity
 * scope of the requested type. clear empties only that scope.
 */
package com.nd.sdp.loadercostmonitor.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig benchmarkDaoConfig;

    private final BenchmarkDao benchmarkDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps initIdentityScope from changing the shared config, which would let
        // separate sessions share cached entities.
        benchmarkDaoConfig = daoConfigMap.get(BenchmarkDao.class).clone();
        benchmarkDaoConfig.initIdentityScope(type);

        benchmarkDao = new BenchmarkDao(benchmarkDaoConfig, this);

        registerDao(Benchmark.class, benchmarkDao);
    }

    public void clear() {
        benchmarkDaoConfig.getIdentityScope().clear();
    }

    public BenchmarkDao getBenchmarkDao() {
        return benchmarkDao;
    }

}
