/*
 * Implements a one-shot promise for one callback id, reporting its outcome to JS as an
 * "nd_system_callback" device event. Each event carries a map with the outcome type, the callback
 * id and a string parameter, which lets JS match it to its pending promise. notify may be sent any
 * number of times while pending; resolve or reject may be sent once, after which every further
 * call throws. The state changes only after the event is emitted, so if emitting throws, the
 * promise stays pending.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.sdp.imapp.fix.Hack;

/**
 * RN Promise的延迟计算类，通过设备事件把结果回传给JS。
 */

public class NdCallback {
    /**
     * The three promise states; only PENDING allows further calls.
     */
    private static final int PENDING = 0;
    private static final int FULFILLED = 1;
    private static final int REJECTED = 2;
    private ReactApplicationContext mReactContext;
    private static final String EVENT_NAME = "nd_system_callback";
    /**
     * Id sent with every event so JS can find its matching promise.
     */
    int mId;
    int mState = PENDING;

    public NdCallback(final ReactApplicationContext reactContext, int id) {
        this.mReactContext = reactContext;
        this.mId = id;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void resolve(String result) {
        // Throws if the promise has already been resolved or rejected.
        checkState();
        Fate.RESOLVE.invoke(mReactContext, mId, result);
        // Set after emitting; a later resolve, reject or notify then fails checkState.
        mState = FULFILLED;
    }

    public void reject(String exception) {
        checkState();
        Fate.REJECT.invoke(mReactContext, mId, exception);
        mState = REJECTED;
    }

    public void notify(String progress) {
        checkState();
        // Progress leaves the state PENDING, so notify can repeat before the final outcome.
        Fate.NOTIFY.invoke(mReactContext, mId, progress);
    }

    private void checkState() {
        if (mState != PENDING) {
            // The message ends with the numeric state, 1 for fulfilled or 2 for rejected.
            throw new ReactWrapperRuntimeException("promise state is error, the current state is" + mState);
        }
    }

    /**
     * Each constant supplies the "type" string JS uses to tell the three event kinds apart.
     */
    private enum Fate {
        RESOLVE("resolve"),
        REJECT("reject"),
        NOTIFY("notify");

        private final String type;

        Fate(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Example: resolve("ok") on id 7 emits {type:"resolve", callbackId:7, param:"ok"} under
         * EVENT_NAME through RCTDeviceEventEmitter.
         */
        public void invoke(ReactApplicationContext reactContext, int callbackId, String param) {
            WritableMap result = Arguments.createMap();
            result.putString("type", type);
            result.putInt("callbackId", callbackId);
            result.putString("param", param);

            reactContext.
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit(EVENT_NAME, result);
        }
    }
}
