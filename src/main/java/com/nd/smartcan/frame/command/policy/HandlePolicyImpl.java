/*
 * Provides two built-in policies. INSTANT returns the shared fixed pool. REQUEST returns null, so
 * CommandHandler falls back to the command's executor and then to the task's default.
 */
package com.nd.smartcan.frame.command.policy;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 默认实现的事件处理策略
 */
public enum HandlePolicyImpl implements HandlePolicy {
    /**
     * 独立的固定线程池，适用于需要立即执行的命令
     */
    INSTANT {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Executor getExecutor() {
            // All INSTANT work shares one fixed pool of three threads, so at most three such
            // commands run at once and the others wait in its queue.
            return INSTANT_DEFAULT_EXECUTOR;
        }
    },
    /**
     * 默认线程池，适用于一般的请求网络或数据处理等异步执行操作耗时操作
     */
    REQUEST {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Executor getExecutor() {
            return null;
        }
    };

    /**
     * INSTANT 策略对应的线程池
     */
    public static final Executor INSTANT_DEFAULT_EXECUTOR = Executors.newFixedThreadPool(3);

    HandlePolicyImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
