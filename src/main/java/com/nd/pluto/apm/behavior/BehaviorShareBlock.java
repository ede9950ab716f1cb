/*
 * Holds recent behavior lines under the share-block name "behavior" and returns them as a JSON
 * object when asked for its value. Lines enter through putBehaviorString into a LimitQueue created
 * with limit 50. They leave through getValue, joined in queue iteration order, one per line, under
 * the "logcat" key.
 */
package com.nd.pluto.apm.behavior;

import android.support.annotation.NonNull;

import com.nd.apm.bridge.ILoaderShareBlock;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 行为共享块
 */
public class BehaviorShareBlock extends ILoaderShareBlock {
    private static final String NAME = "behavior";
    private LimitQueue<String> behaviorQueue;

    public BehaviorShareBlock() {
        super(NAME);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the queue lazily on first access, so putting and reading both work before anything
     * was stored.
     */
    public LimitQueue<String> getBehaviorQueue() {
        if(behaviorQueue == null) {
            behaviorQueue = new LimitQueue<String>(50);
        }
        return behaviorQueue;
    }

    public void putBehaviorString(String content) {
        getBehaviorQueue().offer(content);
    }

    private String behaviorQueue2String(LimitQueue<String> behaviorQueue) {
        StringBuffer buffer = new StringBuffer();

        // Every line, including the last, is followed by "\n"; an empty queue gives an empty
        // string.
        for (String line : behaviorQueue) {
            buffer.append(line).append("\n");
        }

        return buffer.toString();
    }

    @NonNull
    @Override
    public JSONObject getValue(String key) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("logcat", behaviorQueue2String(getBehaviorQueue()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
