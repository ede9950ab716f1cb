/*
 * Passes both getDao and execute through to a replaceable base request, and returns null from each
 * when no base is set.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 简单wrapper
 */
public class StarRequestWrapper<T> extends StarRequest<T> {

    protected StarRequest<T> mBase;

    public StarRequest<T> getBase() {
        return mBase;
    }

    public void setBase(StarRequest<T> base) {
        mBase = base;
    }

    public StarRequestWrapper(StarRequest<T> base) {
        mBase = base;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public StarHttpDao getDao() {
        // Only this wrapper's getDao is redirected. A base such as StarRequestSimple still calls
        // its own getDao inside its execute.
        return mBase == null ? null : mBase.getDao();
    }

    @Override
    public T execute() throws Exception {
        return mBase == null ? null : mBase.execute();
    }
}
