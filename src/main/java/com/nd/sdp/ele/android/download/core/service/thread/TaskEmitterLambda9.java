/*
 * Wraps a TaskEmitter as an RxJava Action0, so a no-argument callback in an Rx chain runs the
 * emitter's _lambda$processResource$12.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action0;

final class TaskEmitterLambda9 implements Action0 {

    private final TaskEmitter emitter;


    private TaskEmitterLambda9(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a new wrapper bound to the emitter.
     */
    public static Action0 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda9(emitter);
    }

    @Override
    public void call() {
        emitter._lambda$processResource$12();
    }
}
