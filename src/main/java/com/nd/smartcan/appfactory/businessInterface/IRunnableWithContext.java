/*
 * A task run through call with a Context supplied by the caller.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

/**
 * 新开启的线程跑在哪里, 谁说的算
 * 这是谁在调我一定要声明
 */
public interface IRunnableWithContext {
    void call(Context context);
}
