/*
 * Adapts a TaskEmitter to RxJava's Func2, so a Throwable and Integer pair given to call is handed
 * to the emitter's _lambda$null$2 and its result is returned unchanged.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func2;

final class TaskEmitterLambda22 implements Func2<Throwable, Integer, Object> {

    private final TaskEmitter emitter;

    private TaskEmitterLambda22(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The constructor is private, so this factory is the only way to get one; each call builds a
     * new wrapper bound to the given emitter.
     */
    public static Func2 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda22(emitter);
    }

    @Override
    public Object call(Throwable throwable, Integer count) {
        return emitter._lambda$null$2(throwable, count);
    }
}
