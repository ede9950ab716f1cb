/*
 * Callers enqueue an element by sending a message whose what is R.id.entbuffer_add_request and
 * whose obj is the element. Each new element restarts a delayMillis timer, and when the timer
 * fires the receiver gets a copy of the batch and the buffer is cleared. For example, with delay
 * 100, A arrives at 0 and B at 60; the timeout fires at 160 and receive gets [A, B]. All of this
 * runs on the handler's looper thread.
 */
package com.nd.ent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IntRange;

import com.nd.ent.buffer.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 delayMillis 时间内，缓存添加的元素，
 * 之后返回给 receive 。
 * 使用者，可根据之前需求自行取舍处理。
 * <p>
 * 优点：
 * 1. 使用者只需要关心消息，无需处理时序。
 * 2. 自处理；处理完整，准确。
 * 3. 源元素集合不受影响,列表递增时，只需缓存新消息。
 *
 * @param <E> element , 实体。
 */
public final class BufferHandler<E> extends Handler {
    private static final int MIN_DELAY_MILLIS = 1;
    /**
     * Holds the pending batch; touched only from handleMessage, so only on the looper thread.
     */
    private final List<E> mElements = new ArrayList<>();
    private final IReceiver<E> mIReceiver;

    /**
     * 间隔时间的单位，毫秒
     */
    private final int mDelayMillis;

    /**
     * 设置监听，设置 delayMillis
     *
     * @param looper          线程的 looper
     * @param delayMillis     缓冲时间，毫秒。大于等于 1
     * @param receiver 收到消息的回调。receive
     */
    public BufferHandler(Looper looper, @IntRange(from = 1) int delayMillis, IReceiver<E> receiver) {
        super(looper);
        if (receiver == null) {
            throw new NullPointerException("receiver == null");
        }
        mIReceiver = receiver;
        // Values below 1, including zero and negatives, become 1 ms.
        mDelayMillis = delayMillis < MIN_DELAY_MILLIS ? MIN_DELAY_MILLIS : delayMillis;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 重写，处理添加的元素。
     *
     * @param msg handler msg
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.entbuffer_add_request) {
            // 记录入列表
            E element = (E) msg.obj;
            // Duplicates by equals are dropped and do not restart the timer.
            if (!mElements.contains(element)) {
                mElements.add(element);

                // 检查时间
                if (hasMessages(R.id.entbuffer_check_time_out)) {
                    // 重设
                    removeMessages(R.id.entbuffer_check_time_out);
                }
                // 添加
                sendEmptyMessageDelayed(R.id.entbuffer_check_time_out, mDelayMillis);
            }
        } else if (msg.what == R.id.entbuffer_check_time_out) {
            // 反馈
            if (!mElements.isEmpty()) {
                // A copy is handed over so that clearing the buffer does not empty the list the
                // receiver holds.
                mIReceiver.receive(new ArrayList<E>(mElements));
                // 清空
                mElements.clear();
            }
        }
    }

}
