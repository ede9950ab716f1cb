/*
 * Wraps a TaskEmitter as an RxJava Action1 over AbsResEmitter.ResourceStatus. Each status
 * delivered to call goes straight to the emitter's _lambda$processResource$7, and nothing is
 * returned.
 */
package com.nd.sdp.ele.android.download.core.service.thread;

import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

final class TaskEmitterLambda7 implements Action1<AbsResEmitter.ResourceStatus> {

    private final TaskEmitter emitter;

    private TaskEmitterLambda7(TaskEmitter emitter) {
        this.emitter = emitter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each call returns a new wrapper bound to the given emitter.
     */
    public static Action1 lambdaFactory$(TaskEmitter emitter) {
        return new TaskEmitterLambda7(emitter);
    }

    @Override
    public void call(AbsResEmitter.ResourceStatus resourceStatus) {
        emitter._lambda$processResource$7(resourceStatus);
    }
}
