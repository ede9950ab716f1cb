/*
 * Keeps a per-user, per-language list of components whose user-info service failed with one of
 * three error codes, and blocks requests to each listed component for a day. addHttpException
 * records a failure, and shouldIntercept answers whether to block, dropping entries older than a
 * day. Every change goes to both the in-memory list mSpData, which is loaded once at construction,
 * and SharedPreferences under a key built from the current user id. Both public methods are
 * synchronized, so their check-then-update steps on the shared list do not interleave.
 */
package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import dagger.Provides;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 拦截策略
 * <p>如果一个组件未知,则默认其合法</p>
 * <p>如果一个组件返回 "USERINFO/SERVICE_NOT_FOUND"、"USERINFO/TEMPLATE_COMPONENT_NOT_EXIST"
 * 或 "USERINFO/TEMPLATE_NOT_EXIST",则拦截,在接下来的一天中,都不会去请求对应的组件</p>
 */

final public class Interceptor implements IInterceptor {

    private static final String TAG = "Interceptor";

    @Inject
    ILog mILog;

    @AppContext
    @Inject
    Context mContext;

    /**
     * Read once in the constructor, for whichever user is current at that moment; entries are
     * matched on component plus the current language.
     */
    private final InterceptList mSpData;


    @dagger.Module
    public static class Module {

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        IInterceptor interceptor() {
            return new Interceptor();
        }
    }

    private Interceptor() {
        // Injection must come first, because getSpData uses mContext for SharedPreferences and
        // mILog for logging.
        Dagger.instance.getSDKCmp().inject(this);
        mSpData = getSpData();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public synchronized boolean shouldIntercept(String component) {
        if (EntStringUtil.isEmpty(component)) {
            mILog.w(TAG, "call shouldIntercept with empty component");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (contains(component)) {
            final InterceptItem item = get(component);
            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. A failure at time T still blocks at T
            // + 23 h; at T + 25 h the entry is dropped and the call returns false.
            if (item.getLastFailTime() + 24 * 60 * 60 * 1000 > currentTime) {
                return true;
            } else {
                // 已经超过时间了,则移除
                mSpData.getInterceptItems().remove(item);
                // The stored copy is dropped as well, so a later load from preferences no longer
                // sees the expired entry.
                removeSp(component);
                return false;
            }
        }
        return false;
    }

    @Override
    public synchronized void addHttpException(String component, DaoException e) {
        // A component that is already listed for the current language is skipped, so this method
        // adds at most one entry per component and language.
        if (EntStringUtil.isEmpty(component) || contains(component)) {
            return;
        }
        if (null == e || null == e.getExtraErrorInfo()) {
            return;
        }
        String code = e.getExtraErrorInfo().getCode();
        mILog.d(TAG, "addHttpException code=[" + code + "]");
        if (EntStringUtil.isEmpty(code)) {
            return;
        }
        if ("USERINFO/SERVICE_NOT_FOUND".equalsIgnoreCase(code) ||
                "USERINFO/TEMPLATE_COMPONENT_NOT_EXIST".equalsIgnoreCase(code) || "USERINFO/TEMPLATE_NOT_EXIST".equalsIgnoreCase(code)) {
            long currentTime = System.currentTimeMillis();
            // 不在组件拦截表中,则拦截
            final InterceptItem item = new InterceptItem();
            item.setComponent(component);
            item.setLanguage(UIVSUtil.getLanguage());
            item.setLastFailTime(currentTime);
            mSpData.getInterceptItems().add(item);
            addSp(component, currentTime);
        }
    }

    /**
     * Returns null when nothing matches and does not null-check the list, so callers run contains
     * first.
     */
    private InterceptItem get(String component) {
        final List<InterceptItem> items = mSpData.getInterceptItems();
        for (InterceptItem item : items) {
            if (EntStringUtil.equal(item.getComponent(), component) && EntStringUtil.equal(item.getLanguage(), UIVSUtil
                    .getLanguage())) {
                return item;
            }
        }
        return null;
    }

    private boolean contains(String component) {
        boolean exist = false;
        if (null != mSpData.getInterceptItems() && !mSpData.getInterceptItems().isEmpty()) {
            final List<InterceptItem> items = mSpData.getInterceptItems();
            for (InterceptItem item : items) {
                if (EntStringUtil.equal(item.getComponent(), component) && EntStringUtil.equal(item.getLanguage(),
                        UIVSUtil.getLanguage())) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    /**
     * Removes any stored entry for this pair, re-reads the list, appends the new entry and writes
     * it back. This costs two synchronous commits.
     */
    private void addSp(String component, long failedTime) {
        removeSp(component);
        final InterceptList spData = getSpData();
        final List<InterceptItem> items = spData.getInterceptItems();
        final InterceptItem item = new InterceptItem();
        item.setComponent(component);
        item.setLanguage(UIVSUtil.getLanguage());
        item.setLastFailTime(failedTime);
        items.add(item);
        write2Sp(spData);
    }

    /**
     * Works on a fresh read from preferences, not on mSpData. It removes only the first matching
     * entry and writes the list back even when nothing matched.
     */
    private void removeSp(String component) {
        final InterceptList spData = getSpData();
        final String language = UIVSUtil.getLanguage();
        final List<InterceptItem> items = spData.getInterceptItems();
        final Iterator<InterceptItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            final InterceptItem interceptItem = iterator.next();
            if (interceptItem.getComponent().equals(component) && interceptItem.getLanguage().equals(language)) {
                iterator.remove();
                break;
            }
        }
        write2Sp(spData);
    }

    @SuppressLint("ApplySharedPref")
    private void write2Sp(InterceptList spData) {
        try {
            final SharedPreferences sp = mContext.getSharedPreferences("user-info-view", Context.MODE_PRIVATE);
            final ObjectMapper mapper = new ObjectMapper();
            final String print = mapper.writeValueAsString(spData);
            final SharedPreferences.Editor edit = sp.edit();
            edit.putString(getCurrentInterceptorLogName(), print);
            edit.commit();
        } catch (JsonProcessingException e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        }
    }

    @NonNull
    private InterceptList getSpData() {
        final SharedPreferences sp = mContext.getSharedPreferences("user-info-view", Context.MODE_PRIVATE);
        final String s = sp.getString(getCurrentInterceptorLogName(), "");
        final ObjectMapper mapper = new ObjectMapper();
        InterceptList interceptList = null;
        try {
            interceptList = mapper.readValue(s, InterceptList.class);
        } catch (IOException e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        }
        if (null == interceptList) {
            // 如果为空, 创建
            mILog.d(TAG, "create sp data");
            interceptList = new InterceptList();
            interceptList.setInterceptItems(new ArrayList<>());
        }
        return interceptList;
    }

    /**
     * Locale.ROOT keeps ASCII digits. For example, user id 123 gives "interception_log_list_123",
     * so each signed-in user has a separate list.
     */
    private String getCurrentInterceptorLogName() {
        return String.format(Locale.ROOT, "interception_log_list_%d", UCManager.getInstance().getCurrentUserId());
    }
}
