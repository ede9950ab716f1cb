/*
 * Provides helpers for the dao layer's HTTP requests: method checks, cache table names, cache
 * keys, placeholder substitution, cookie appending and a fixed-size worker pool. uniqueIdentifier
 * builds the cache key. It first adds the request params to bindMaps as "${name}" tokens.
 * replaceStringWithArg then fills those tokens into the URL, the GET params and the body. The
 * assembled string is hashed with MD5. getBindMap supplies another bind map, built from
 * GlobalHttpConfig's keys and arguments.
 */
package com.nd.smartcan.frame.smtDao;

import android.net.Uri;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.deque.LIFOLinkedBlockingDeque;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新dao相关的工具类
 */
public final class DaoUtils {
    public DaoUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建线程工厂，生成的线程使用指定的名字和守护属性
     *
     * @param name   线程名字
     * @param daemon 守护线程
     * @return 线程工厂
     */
    public static ThreadFactory threadFactory(final String name, final boolean daemon) {
        // Every thread from this factory gets the same fixed name and no number, so threads in one
        // pool cannot be told apart by name.
        return new ThreadFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * Matching is exact and case-sensitive, so "post" or null returns false.
     */
    public static boolean requiresRequestBody(String method) {
        return "POST".equals(method)
                || "PUT".equals(method)
                || "PATCH".equals(method);
    }

    /**
     * Accepts everything requiresRequestBody accepts, plus OPTIONS and DELETE; GET and HEAD give
     * false.
     */
    public static boolean permitsRequestBody(String method) {
        return requiresRequestBody(method)
                || "OPTIONS".equals(method)
                || "DELETE".equals(method);
    }

    /**
     * 判断字符串是否为空，空白字符亦算作空字符串
     *
     * @param str 待判断字符串
     * @return 是否为空
     */
    static public boolean isBusinessEmpty(String str) {
        // trim() strips all characters up to the space character, so a string of only tabs and
        // newlines also counts as empty.
        return str == null || str.trim().isEmpty();
    }

    /**
     * Both namespace and name must be non-null, or replace throws NullPointerException. Example:
     * "a.b", "c.d" with language "zh-CN" gives "cache_a_b_c_d_zh_CN".
     */
    static public String getTableName(String namespace, String name, boolean isLanguageSensitive) {

        String languageStr = "";
        if (isLanguageSensitive) {
            languageStr = "_" + ClientResourceUtils.getAppMafAcceptLanguage().replaceAll("-", "_");
        }

        return "cache_" + namespace.replace(".", "_") + "_" + name.replace(".", "_") + languageStr;
    }

    /**
     * Passes no GET params, so the key is built only from the URL, the body and the language
     * header, skipping notCalculationUniquenessKeys.
     */
    static public String generateUniqueKey(DaoRequest request, Map<String, Object> bindMaps) {
        return uniqueIdentifier(request.notCalculationUniquenessKeys(), request, bindMaps, null);
    }

    /**
     * 插入缓存表时的唯一标识
     *
     * @param except 计算缓存时排除的key
     * @return 唯一key
     */
    static public String uniqueIdentifier(List<String> except, DaoRequest request, Map<String, Object> bindMaps, Map<String, String> mGetParam) {
        // Each request param is stored in bindMaps under "${name}", so param id=5 resolves the
        // token "${id}" to 5. The caller's map is modified in place; a new map is made only when
        // none is given.
        Map<String, Object> params = request.params().map();
        if (params != null && params.size() > 0) {
            if (bindMaps == null) {
                bindMaps = new HashMap<>();
            }
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                bindMaps.put("${"+ entry.getKey()+ "}", entry.getValue());
            }
        }
        // URL placeholders are resolved before the GET params are added and the except keys are
        // stripped, so the regex below sees the final values.
        String s = replaceStringWithArg(request.url(), bindMaps);
        //1. get
        if (mGetParam != null) {
            // add get
            String getStr = makeGetString(mGetParam, bindMaps);

            if (!StringUtils.isEmpty(getStr)) {
                // Uses "?" only when the URL has no query yet; otherwise the params are joined
                // with "&".
                if (!s.contains("?")) {
                    s += ("?" + getStr);
                } else {
                    s += ("&" + getStr);
                }
            }
        }
        //2. url
        if (except != null) {
            for (String obj : except) {
                // The pattern removes "key=value" but leaves the separator before it. For
                // "/a?x=1&t=9" with except ["t"], the string becomes "/a?x=1&". The key is
                // inserted into the regex unescaped.
                String regEx = obj + "=[^&]*";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(s);
                // 查找符合规则的子串 (如果有多个body字段将都可得到)
                while (m.find()) {
                    // 获取 key=value 字符串
                    String group = m.group(0);
                    // 删除 key=value
                    s = s.replace(group, "");
                }
            }
        }

        //3.body
        JSONObject mPostJson = request.body();
        // The body adds two things to the key: the sorted key=value pairs and then the whole body
        // text. An empty object still adds "&{}".
        String mPostBodyString = null;
        if (mPostJson != null) {
            mPostBodyString = mPostJson.toString();
            if (mPostJson.length() != 0) {
                //Post的内容肯定不为空
                String[] keys = new String[mPostJson.length()];

                Iterator<String> iterator = mPostJson.keys();
                int index = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    keys[index++] = key;
                }
                // Sorting case-insensitively fixes the pair order, so two bodies with the same
                // fields give the same key whatever order JSONObject iterates in.
                Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);

                try {
                    for (int i = 0; i < keys.length; i++) {
                        if (except != null && except.contains(keys[i])) {
                            continue;
                        }
                        if (mPostJson.get(keys[i]) != null) {
                            // replaceStringWithArg turns Map and List values into JSON text before
                            // resolving their placeholders.
                            s += ("&" + keys[i] + "=" + replaceStringWithArg(mPostJson.get(keys[i]), bindMaps));
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops the remaining pairs, but the key is still computed from
                    // what was gathered so far.
                    Logger.w(DaoUtils.class, "uniqueIdentifier encounter json error: " + e.getMessage());
                }
            }
        }

        if (!StringUtils.isEmpty(mPostBodyString)) {
            s += ("&" + replaceStringWithArg(mPostBodyString, bindMaps));
        }

        //4. header
        DaoHeader header = null;
        // add header
        if (request.languageSensitive()) {
            DaoHeader.Builder builder = new DaoHeader.Builder();
            builder.add("AcceptLang", ClientResourceUtils.getAppMafAcceptLanguage());
            header = builder.build();
        }

        // check header is valid
        if (header != null && header.size() > 0) {
            String[] array;
            Set<String> names = header.names();
            array = names.toArray(new String[0]);
            // Header names are sorted case-insensitively for the same stable-order reason as the
            // body keys.
            Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < array.length; i++) {
                if (except != null && except.contains(array[i])) {
                    continue;
                }
                if (header.get(array[i]) != null) {
                    s += ("&" + array[i] + "=" + header.get(array[i]));
                }
            }
        }

        Logger.d(DaoUtils.class, "uniqueIdentifier:" + s);
        Log.i("DaoUtils", "uniqueIdentifier: 1 " + s);

        // getBytes() uses the platform default charset, so the hash depends on that charset for
        // non-ASCII text.
        s = StringUtils.getMD5(s.getBytes());

        Log.i("DaoUtils", "uniqueIdentifier: 2 " + s);
        return s;
    }


    /**
     * The param order follows the map's own iteration order, so a HashMap gives no fixed order.
     * Each value has its placeholders resolved before encoding. The second Uri.encode argument
     * lists characters to leave unencoded; all of them are already unreserved.
     */
    private static String makeGetString(Map<String, String> mGetParam, Map<String, Object> bindMaps) {
        String getString = "";
        if (mGetParam != null && mGetParam.size() != 0) {
            Set<String> keys = mGetParam.keySet();
            for (String key : keys) {
                String param = Uri.encode(key, "UTF-8") + "=" + Uri.encode(replaceStringWithArg(mGetParam.get(key), bindMaps), "UTF-8");
                if (!StringUtils.isEmpty(param)) {
                    if (StringUtils.isEmpty(getString)) {
                        getString = param;
                    } else {
                        getString += ("&" + param);
                    }
                }
            }
        }
        return getString;
    }

    /**
     * A null postObj throws NullPointerException at toString(). Substitution runs only when the
     * text contains "${". Tokens are replaced literally, in the key order of bindMaps. String and
     * Number values replace the bare token, so {"q":"${n}"} with n=3 becomes {"q":"3"}.
     */
    public static String replaceStringWithArg(Object postObj, Map<String, Object> bindMaps) {
        String input;
        if (postObj instanceof Map) {
            JSONObject obj = new JSONObject((Map) postObj);
            input = obj.toString();
        } else if (postObj instanceof List) {
            JSONArray obj = new JSONArray((List) postObj);
            input = obj.toString();
        } else {
            input = postObj.toString();
        }


        if (bindMaps != null && bindMaps.size() != 0) {
            if (input.contains("${")) {
                Set<String> keys = bindMaps.keySet();
                for (String arg : keys) {
                    Object value = bindMaps.get(arg);
                    if (value instanceof String) {
                        input = input.replace(arg, (String) value);
                    } else if (value instanceof Number) {
                        input = input.replace(arg, value.toString());
                    } else if (value instanceof Map) {
                        try {
                            //try to convert map to json string
                            String params = JsonUtils.map2jsonStr((Map) value);
                            // The quoted token is replaced first, so the JSON is inserted as a
                            // value rather than a string: {"q":"${x}"} with x={a:1} becomes
                            // {"q":{"a":1}}.
                            input = input.replace("\"" + arg + "\"", params).replace(arg, params);
                        } catch (Exception e) {
                            Logger.w(DaoUtils.class, "convert bind map value to string failed for " + arg);
                        }
                    } else if (value instanceof List) {
                        try {
                            String params = JsonUtils.list2jsonStr((List) value);
                            input = input.replace("\"" + arg + "\"", params).replace(arg, params);
                        } catch (Exception e) {
                            Logger.w(DaoUtils.class, "convert bind list value to string failed for " + arg);
                        }
                    } else if (value instanceof JSONObject || value instanceof JSONArray) {
                        try {
                            String params = value.toString();
                            input = input.replace("\"" + arg + "\"", params).replace(arg, params);
                        } catch (Exception e) {
                            Logger.w(DaoUtils.class, "convert bind list value to string failed for " + arg);
                        }
                    } else {
                        // Booleans, nulls and other types leave the token in place unchanged.
                        Logger.w(DaoUtils.class, "unsupported bind value type for " + arg);
                    }
                }
            }
        }
        return input;
    }

    /**
     * 增加一个新的Cookie到指定的请求中
     *
     * @param cName     Cookie名
     * @param cValue    Cookie值
     */
    public static void addNewCookie(DaoHeader.Builder header,
                                    String cName, String cValue) {
        // Cookies are joined with ";" and no space, so "a=1" plus b=2 gives "a=1;b=2". A blank
        // existing value is overwritten.
        String oldCookie = header.get(NewDaoConstants.COOKIE);
        if (oldCookie != null && oldCookie.trim().length() > 0) {
            header.set(NewDaoConstants.COOKIE,
                    oldCookie + ";" + cName + "=" + cValue);
        } else {
            header.set(NewDaoConstants.COOKIE, cName + "=" + cValue);
        }
    }

    /**
     * Core and maximum size are equal and the queue has no bound. Extra tasks therefore wait in
     * the queue instead of starting new threads. With LIFO, the newest queued task runs first. A
     * threadPoolSize below 1 makes ThreadPoolExecutor throw IllegalArgumentException.
     */
    public static Executor createExecutor(int threadPoolSize, int threadPriority, QueueProcessingType tasksProcessingType){
        boolean lifo = (tasksProcessingType==QueueProcessingType.LIFO);
        BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>() : new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "maf-newdao-pool-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new MafThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class MafThreadFactory implements ThreadFactory {
        /**
         * This counter is shared by every factory, so each pool gets its own number in its thread
         * names.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        MafThreadFactory(int setThreadPriority, String threadNamePrefix) {
            threadPriority = setThreadPriority;
            group = Thread.currentThread().getThreadGroup();
            // The first factory created names its threads "maf-newdao-pool-1-thread commonTask-1",
            // "...-2", and so on.
            namePrefix = threadNamePrefix +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread commonTask-";
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the size to the VM. A new thread inherits the daemon flag
            // of the thread that created it, so the flag is cleared explicitly. A priority outside
            // Thread.MIN_PRIORITY..MAX_PRIORITY makes setPriority throw.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(threadPriority);
            return t;
        }
    }

    /**
     * Returns a new map on each call. A null key list gives an empty map. Keys are copied as they
     * are, with no "${" wrapping, and null arguments are kept.
     */
    public static Map<String, Object> getBindMap() {
        List<String> keys = GlobalHttpConfig.getKeys();
        Map<String, Object> map = new HashMap<>();
        if (keys != null) {
            for (String key : keys) {
                map.put(key, GlobalHttpConfig.getArgument(key));
            }
        }
        return map;
    }
}
