/*
 * Turns a Throwable into a localized hint text, with one cached instance per component id. Each
 * instance holds processors keyed by the canonical name of the exception class they handle. The
 * constructor always registers a catch-all processor for Throwable and one for DaoException.
 * getErrorHint picks a processor by the exact class of the thrown object. It falls back to the
 * catch-all when no processor matches or the chosen one returns an empty hint. DAO prefix calls
 * are forwarded to the DaoException processor.
 */
package com.nd.ent.error;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ent.error.processor.DaoExceptionProcessor;
import com.nd.ent.error.processor.DefaultProcessor;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public final class ErrorImpl implements IError, IDaoError {
    /** key componentId , value ErrorImpl */
    private static final HashMap<String, ErrorImpl> instances = new HashMap<String, ErrorImpl>();

    /**
     * Keyed by canonical class name, so lookup matches the exact class only: a subclass of a
     * registered exception gets the default hint.
     */
    private final Map<String, IProcessor> mProcessors = new HashMap<String, IProcessor>();

    private final DaoExceptionProcessor mDaoExceptionProcessor;

    private ErrorImpl(Context context, String componentID) {
        // Keeps the application context, so a cached instance does not retain a shorter-lived
        // caller context such as an Activity.
        Context appContext = context.getApplicationContext();
        // The Throwable processor must be registered here, because getDefaultErrorHint casts the
        // entry stored under Throwable's name. Since addProcessor rejects duplicates, neither this
        // one nor the DaoException one can be replaced later.
        addProcessor(new DefaultProcessor(appContext, componentID));
        mDaoExceptionProcessor = new DaoExceptionProcessor(appContext, componentID);
        addProcessor(mDaoExceptionProcessor);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ErrorImpl instance(Context context, String componentID) {
        ErrorImpl iError = instances.get(componentID);
        if (iError == null) {
            synchronized (instances) {
                iError = new ErrorImpl(context, componentID);
                instances.put(componentID, iError);
            }
        }
        return iError;
    }

    @Override
    public String getErrorHint(@Nullable Throwable throwable) {
        String errorHint;
        if (throwable == null) {
            // 若 throwable == null 则使用默认的方式处理
            errorHint = getDefaultErrorHint(null);
        } else {
            // getCanonicalName returns null for anonymous and local classes; such a name matches
            // neither test below, so the default hint is used.
            String className = throwable.getClass().getCanonicalName();
            if (Throwable.class.getCanonicalName().equals(className)) {
                errorHint = getDefaultErrorHint(throwable);
            } else if (mProcessors.containsKey(className)) {
                IProcessor processor = mProcessors.get(className);
                errorHint = processor.getErrorHint(throwable);
                // An empty or null hint from the chosen processor, e.g. a DaoException whose
                // status is not one it translates, falls back to the generic hint.
                if (TextUtils.isEmpty(errorHint)) {
                    errorHint = getDefaultErrorHint(throwable);
                }
            } else {
                errorHint = getDefaultErrorHint(throwable);
            }
        }
        return errorHint;
    }

    @Override
    public synchronized void addProcessor(@Nullable IProcessor processor) {
        if (processor == null) {
            throw new IllegalArgumentException("processor or componentId is null");
        }

        Class clazz = processor.getClazz();
        if (clazz == null) {
            throw new IllegalStateException("getClazz() should be not return null");
        }

        String className = clazz.getCanonicalName();
        // A second processor for the same class throws instead of replacing the first, including
        // one for Throwable or DaoException, which the constructor already registers.
        if (mProcessors.containsKey(className)) {
            throw new IllegalStateException("more than one processor return class name=[" + className + "]");
        } else {
            mProcessors.put(className, processor);
        }
    }

    @Override
    public void setDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig) {
        addDaoProcessorPrefix(prefixageSmall, prefixageBig);
    }

    @Override
    public void addDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig) {
        // Both prefix methods end here and behave the same: the pair is added to the DaoException
        // processor's prefix map.
        mDaoExceptionProcessor.setDaoProcessorPrefix(prefixageSmall, prefixageBig);
    }

    @NonNull
    private String getDefaultErrorHint(Throwable throwable) {
        // Never null for a constructed instance, since the constructor registers a
        // DefaultProcessor under this name and addProcessor refuses to overwrite it.
        DefaultProcessor processor = (DefaultProcessor) mProcessors.get(Throwable.class.getCanonicalName());
        return processor.getErrorHint(throwable);
    }
}
