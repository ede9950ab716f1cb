/*
 * Wraps a TaskEmitter as an RxJava Func1 over DownloadResource. Call forwards each resource to the
 * emitter's _lambda$processResource$1 and returns whatever that yields, so the emitter's logic can
 * sit inside an Rx operator chain.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

final class TaskEmitterLambda4 implements Func1<DownloadResource, Object> {

    private final TaskEmitter emitter;

    private TaskEmitterLambda4(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a fresh wrapper bound to the given emitter.
     */
    public static Func1 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda4(emitter);
    }

    @Override
    public Object call(DownloadResource resource) {
        return emitter._lambda$processResource$1(resource);
    }
}
