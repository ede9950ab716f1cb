/*
 * Wraps a TaskEmitter as an RxJava Action0, so a no-argument callback in an Rx chain runs the
 * emitter's _lambda$processResource$6.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action0;

final class TaskEmitterLambda6 implements Action0 {

    private final TaskEmitter emitter;


    private TaskEmitterLambda6(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a new wrapper bound to the emitter.
     */
    public static Action0 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda6(emitter);
    }

    @Override
    public void call() {
        emitter._lambda$processResource$6();
    }
}
