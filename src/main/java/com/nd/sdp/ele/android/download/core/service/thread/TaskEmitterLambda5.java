/*
 * Wraps a TaskEmitter as an RxJava Func1 taking an Observable. Call passes the observable to the
 * emitter's _lambda$processResource$3 and returns its result untouched.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

final class TaskEmitterLambda5 implements Func1<Observable, Object> {

    private final TaskEmitter emitter;

    private TaskEmitterLambda5(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a fresh wrapper bound to the given emitter.
     */
    public static Func1 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda5(emitter);
    }

    @Override
    public Object call(Observable observable) {
        return emitter._lambda$processResource$3(observable);
    }
}
