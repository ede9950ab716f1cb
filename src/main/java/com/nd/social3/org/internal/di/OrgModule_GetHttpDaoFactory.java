/*
 * Adapts OrgModule.getHttpDao to a Factory<HttpDao>: each get asks HttpDao.instance again with the
 * app context. If that returns null, checkNotNull throws with the given message instead of passing
 * null on to the caller.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.http_dao.HttpDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_GetHttpDaoFactory implements Factory<HttpDao> {
  private final OrgModule module;

  public OrgModule_GetHttpDaoFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public HttpDao get() {
    return Preconditions.checkNotNull(
        module.getHttpDao(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpDao> create(OrgModule module) {
    return new OrgModule_GetHttpDaoFactory(module);
  }
}
