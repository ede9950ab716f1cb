/*
 * Hooks RxJava's observable execution so that a subscription started off the Android main thread
 * passes its OnSubscribe to ThreadMonitor.monitorCurrentThread. The hook then returns whatever the
 * default hook returns. Subscriptions started on the main thread, or with a null OnSubscribe, are
 * not reported.
 */
package rx.internal.operators;

import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.monitor.ThreadMonitor;

import rx.Observable;
import rx.plugins.RxJavaObservableExecutionHook;

/**
 * ObservableExecutionHook，目的在于给RxJava注册监听钩子， 以此来监听异步线程所使用到的线程池。
 * 默认在subscribe之后执行 若想判断出当前的subscribeon是那个线程池，则需要hook在OnSubscribe调用之前。
 */

public class ObservableExecutionHook extends RxJavaObservableExecutionHook {

    public ObservableExecutionHook() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public <T> Observable.OnSubscribe<T> onSubscribeStart(Observable<? extends T> observableInstance, final Observable.OnSubscribe<T> onSubscribe) {
        // The hook runs on the thread that calls subscribe, so the main-thread test applies to
        // that thread.
        if (!isMainThread() && onSubscribe != null) {
            ThreadMonitor.monitorCurrentThread(onSubscribe);
        }
        return super.onSubscribeStart(observableInstance, onSubscribe);
    }

    /**
     * Compares thread identity with the thread that owns the main Looper.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
