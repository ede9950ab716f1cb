/*
 * Dagger factory that returns the IDbDao built by DbDao.Module.dbDao(), and throws
 * NullPointerException with the given message if that method returns null.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbDao$Module_DbDaoFactory implements Factory<IDbDao> {
  private final DbDao.Module module;

  public DbDao$Module_DbDaoFactory(DbDao.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IDbDao get() {  
    return Preconditions.checkNotNull(
        module.dbDao(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDbDao> create(DbDao.Module module) {  
    return new DbDao$Module_DbDaoFactory(module);
  }
}
