/*
 * Wraps a TaskEmitter as an RxJava Action1 over Throwable, so each error delivered to call reaches
 * the emitter's _lambda$processResource$8.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

final class TaskEmitterLambda8 implements Action1<Throwable> {

    private final TaskEmitter emitter;


    private TaskEmitterLambda8(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a new wrapper bound to the emitter.
     */
    public static Action1 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda8(emitter);
    }

    @Override
    public void call(Throwable throwable) {
        emitter._lambda$processResource$8(throwable);
    }
}
