/*
 * Caches the last QueryStateResp through SPUtils as a JSON string, together with the time it was
 * written, so it can be read back later and judged stale after one day. syncContent serializes the
 * response and writes both keys. readContent parses the stored string back into an object.
 * isOutOfTime compares the current time with the stored write time. All methods are static and
 * need no instance.
 */
package com.nd.pluto.apm.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.torsavio.smartbaseutils.utils.JackJsonParser;
import com.torsavio.smartbaseutils.utils.SPUtils;
import com.nd.pluto.apm.net.resp.QueryStateResp;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class LoaderState {

    private static String KEY_LOADER_STATE_CONTENT      = "KEY_LOADER_STATE_CONTENT";
    private static String KEY_LOADER_STATE_WRITE_MILLIS = "KEY_LOADER_STATE_WRITE_MILLIS";

    public LoaderState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void syncContent(Context context, QueryStateResp resp) {
        try {
            JackJsonParser jackJsonParser = new JackJsonParser();
            String content = jackJsonParser.parseJson(resp);
            // The content is written before the timestamp. If serialization throws, neither key
            // changes, so the previous content and time remain.
            SPUtils.put(context, KEY_LOADER_STATE_CONTENT, content);
            SPUtils.put(context, KEY_LOADER_STATE_WRITE_MILLIS, System.currentTimeMillis());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing was stored, because the default is an empty string, or when the
     * stored text fails to parse.
     */
    public static QueryStateResp readContent(Context context) {
        String toPOJO = (String) SPUtils.get(context, KEY_LOADER_STATE_CONTENT, "");
        QueryStateResp queryStateResp = null;

        if(!TextUtils.isEmpty(toPOJO)) {
            try {
                JackJsonParser jackJsonParser = new JackJsonParser();
                queryStateResp = jackJsonParser.parseObject(toPOJO, QueryStateResp.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return queryStateResp;
    }

    public static boolean isOutOfTime(Context context) {
        // With no stored time the default 0 makes delt the whole current epoch time, so a state
        // that was never written always counts as out of time.
        long lastWriteMillis = (long) SPUtils.get(context, KEY_LOADER_STATE_WRITE_MILLIS, 0L);
        long maxOutOfTimeMillis = 1000L * 60L * 60L * 24L; // One day
        long delt = System.currentTimeMillis() - lastWriteMillis;
        // Example: written 25 hours ago gives 90,000,000 ms, which is greater than 86,400,000, so
        // it returns true; exactly one day is not yet out of time.
        return delt > maxOutOfTimeMillis;
    }
}
