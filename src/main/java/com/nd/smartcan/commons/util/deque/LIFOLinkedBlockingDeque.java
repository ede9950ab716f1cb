package com.nd.smartcan.commons.util.deque;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * A blocking deque that hands out the newest element first: offers go to the front, so a thread
 * pool built on it runs the latest task first.
 */
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean offer(T e) {
        return super.offerFirst(e);
    }

    @Override
    public T remove() {
        return super.removeFirst();
    }
}
