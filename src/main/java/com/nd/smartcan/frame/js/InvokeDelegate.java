package com.nd.smartcan.frame.js;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a native context to every registered container (H5 page, container activity), so that
 * each may add its page values to it.
 */
public final class InvokeDelegate {

    public interface InvokeHandler {
        void handleInvoke(INativeContext nativeContext);
    }

    private static final InvokeDelegate INSTANCE = new InvokeDelegate();

    private final List<InvokeHandler> mHandlers = new CopyOnWriteArrayList<>();

    private InvokeDelegate() {
    }

    public static InvokeDelegate getInstance() {
        return INSTANCE;
    }

    public void addInvokeHandler(InvokeHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeInvokeHandler(InvokeHandler handler) {
        mHandlers.remove(handler);
    }

    public void onInvoke(Object sender, INativeContext invokeContext) {
        for (InvokeHandler handler : mHandlers) {
            handler.handleInvoke(invokeContext);
        }
    }
}
