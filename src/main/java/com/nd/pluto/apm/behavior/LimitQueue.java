package com.nd.pluto.apm.behavior;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A queue that keeps only its latest entries: offering to a full queue drops the oldest.
 */
public class LimitQueue<E> extends ConcurrentLinkedQueue<E> {
    private final int mLimit;

    public LimitQueue(int limit) {
        mLimit = limit;
    }

    @Override
    public boolean offer(E e) {
        boolean added = super.offer(e);
        while (size() > mLimit) {
            poll();
        }
        return added;
    }
}
