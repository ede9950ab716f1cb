/*
 * Turns a DaoException into a hint string using the server error code and the app's string
 * resources. The code's leading prefix is looked up in a map of prefix pairs, and the matching
 * prefix is swapped for its replacement. The result is used as a string resource name: if that
 * resource exists its text wins, otherwise the server message is returned. An exception without
 * status, extra info or code gets a status-based message instead, or an empty string, which makes
 * the caller use its generic hint.
 */
package com.nd.ent.error.processor;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ent.error.IDaoError;
import com.nd.ent.error.IProcessor;
import com.nd.ent.error.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Set;

/**
 * 处理 {@link DaoException}
 */
public class DaoExceptionProcessor implements IProcessor<DaoException>, IDaoError {
    /**
     * getIdentifier returns 0 when no resource has the given name, so 0 marks a name that was not
     * found.
     */
    private static final int ILLEGAL_RESOURCE_ID = 0;

    /**
     * Maps a code prefix to the text that replaces it when building a resource name; adding the
     * same prefix again overwrites its replacement.
     */
    private final HashMap<String, String> mPrefixToReplace = new HashMap<String, String>();

    private final Context mContext;

    public DaoExceptionProcessor(Context context, String componentID) {
        if (context == null || TextUtils.isEmpty(componentID)) {
            throw new IllegalArgumentException("context or componentId is null");
        } else {
            mContext = context;
        }

        // Registers the decimal string of a resource id as one prefix, then "WAF/" as another;
        // both map to the same resource name prefix.
        setDaoProcessorPrefix(String.valueOf(R.id.ent_error_dao_empty_prefix_key), "ent_error_waf_");
        setDaoProcessorPrefix("WAF/", "ent_error_waf_");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class<DaoException> getClazz() {
        return DaoException.class;
    }

    @Nullable
    @Override
    public String getErrorHint(@NonNull DaoException throwable) {
        Status status = throwable.getStatus();
        ExtraErrorInfo errorInfo = throwable.getExtraErrorInfo();

        // Without a status, extra info or non-empty code no resource key can be built, so only the
        // network status is translated, and any other status returns "".
        if (status == null || errorInfo == null || TextUtils.isEmpty(errorInfo.getCode())) {
            // 如果不存在主键等已知信息，使用默认的方式处理
            return getDefaultMafErrorMsg(mContext, status, "");
        }

        // Starts empty, so an empty server message and no matching resource yield "", and the
        // caller then falls back to its generic hint.
        String errorMessage = "";
        String tmpMessage = errorInfo.getMessage();
        if (!TextUtils.isEmpty(tmpMessage)) {
            // 首先保存服务端给出默认的处理方式
            errorMessage = tmpMessage;
        }

        String key = errorInfo.getCode().trim();
        Set<String> keySet = mPrefixToReplace.keySet();
        // HashMap iteration order is not defined, so when two registered prefixes both match a
        // code, which one is used is not fixed; the loop stops at the first match either way.
        for (String prefixSmall : keySet) {
            if (key.startsWith(prefixSmall)) {
                String prefixBig = mPrefixToReplace.get(prefixSmall);
                // replace swaps every occurrence, not only the leading one. Example: code
                // "WAF/AUTH_FAILED" becomes "ent_error_waf_AUTH_FAILED", which is then looked up
                // as a string resource name.
                String errorCode = key.replace(prefixSmall, prefixBig);
                String processedMsg = getErrorStringByKey(mContext, "", errorCode);
                if (!TextUtils.isEmpty(processedMsg)) {
                    // 最终采用本地处理后的结果
                    errorMessage = processedMsg;
                }
                // The loop ends after the first matching prefix even when no resource was found,
                // so the server message is kept.
                break;
            }
        }
        return errorMessage;
    }

    @Override
    public void setDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig) {
        addDaoProcessorPrefix(prefixageSmall, prefixageBig);
    }

    @Override
    public void addDaoProcessorPrefix(@NonNull String prefixageSmall, @NonNull String prefixageBig) {
        if (!TextUtils.isEmpty(prefixageSmall) && !TextUtils.isEmpty(prefixageBig)) {
            mPrefixToReplace.put(prefixageSmall, prefixageBig);
        }
    }

    // 获取默认的Maf错误信息的退化处理
    private static String getDefaultMafErrorMsg(Context context, Status status, String defaultMsg) {
        // A null status has no code to map, so the given default is returned.
        if (status == null) {
            return defaultMsg;
        }

        String errorHint = defaultMsg;
        int code = status.getCode();
        // Only these four status codes are translated; any other code returns defaultMsg
        // unchanged.
        if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED.getCode()) {
            errorHint = context.getString(R.string.ent_error_waf_status_network_connection_failed);
        } else if (code == Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT.getCode()) {
            errorHint = context.getString(R.string.ent_error_waf_status_network_connection_timeout);
        } else if (code == Status.CUSTOMIZE_CANCLE_BY_INTERCEPTOR.getCode()) {
            errorHint = context.getString(R.string.ent_error_waf_status_cancel_by_interceptor);
        } else if (code == Status.CONNECTOR_ERROR_UNKNOWN.getCode()) {
            errorHint = context.getString(R.string.ent_error_waf_status_unknown_error);
        }

        return errorHint;
    }

    /**
     * 根据key获取字符串值
     *
     * @param context {@link Context}
     * @param key     待查询的key
     * @return 若存在，返回该key所指向字符值，若不存在，返回defaultMsg
     */
    private static String getErrorStringByKey(Context context, @NonNull String defaultMessage, @NonNull String key) {
        // The supplied default is kept when the name is not a string resource or the lookup throws
        // NotFoundException, so callers get either localized text or the default.
        int id = getStrIdByName(context, key.trim());
        if (id != ILLEGAL_RESOURCE_ID) {
            try {
                defaultMessage = context.getString(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return defaultMessage;
    }

    /**
     * 根据资源名称获取该字符串的资源ID
     *
     * @param context {@link Context}
     * @param name    资源名称
     * @return 该资源名称的ID
     */
    private static int getStrIdByName(@Nullable Context context, @NonNull String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            // The name must match a string resource of the app's own package exactly; otherwise 0
            // is returned.
            return context.getResources().getIdentifier(name, "string", context.getPackageName());
        } else {
            return ILLEGAL_RESOURCE_ID;
        }
    }
}
