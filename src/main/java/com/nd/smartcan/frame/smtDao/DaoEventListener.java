/*
 * Callback hooks for the start, end and failure of a DAO call. Every hook is empty by default, so
 * subclasses override only the ones they need, and a Factory maps each call to its listener.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 监听Dao请求的变化
 */
public abstract class DaoEventListener {
    public static final DaoEventListener NONE = new DaoEventListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    };

    public DaoEventListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void callStart(ICall call) {
    }

    public void callEnd(ICall call) {
    }

    public void callFailed(ICall call, ResourceException ioe) {
    }

    /**
     * The returned factory hands the same listener instance to every call, so one listener sees
     * the events of all calls.
     */
    static Factory factory(final DaoEventListener listener) {
        return new Factory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DaoEventListener create(ICall call) {
                return listener;
            }
        };
    }

    public interface Factory {
        DaoEventListener create(ICall call);
    }
}
