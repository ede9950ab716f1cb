/*
 * Base for a deferred request: subclasses put the call in execute and obtain their DAO from
 * getDao.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 请求匿名方法
 */
public abstract class StarRequest<T> {
    public StarRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StarHttpDao getDao() {
        // Each call builds a new DAO with no resource factory set.
        return new StarHttpDaoImpl();
    }

    public abstract T execute() throws Exception;
}
