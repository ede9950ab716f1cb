/*
 * IBuffer of EventInfo backed by a LinkedList deque, used for both pending buffers in
 * DataCollection's handler config. DataCollectionSaveImp reads the events through
 * getOriginalStorage rather than by index.
 */
package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.Deque;
import java.util.LinkedList;

public class DataCollectionBuffer implements IBuffer<EventInfo> {

    private Deque<EventInfo> mEventInfos;

    public DataCollectionBuffer(){
        mEventInfos = new LinkedList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IBuffer<EventInfo> newEmptyInstance() {
        // Each call returns a fresh, empty buffer that shares no state with this one.
        return new DataCollectionBuffer();
    }

    @Override
    public boolean append(EventInfo value) {
        // The lock is the class object, so all instances share it; only append takes it.
        synchronized (DataCollectionBuffer.class) {
            mEventInfos.addLast(value);
        }
        return true;
    }

    @Override
    public int size() {
        return mEventInfos.size();
    }

    @Override
    public EventInfo getValue(int index) {
        // Returns null for every index.
        return null;
    }

    @Override
    public boolean biggerThan(int number) {
        return mEventInfos.size() > number;
    }

    @Override
    public boolean clear() {
        mEventInfos.clear();
        return true;
    }

    @Override
    public boolean isEmpty() {
        return mEventInfos.isEmpty();
    }

    @Override
    public Object getOriginalStorage() {
        // Hands out the live deque, which DataCollectionSaveImp iterates and clears directly.
        return mEventInfos;
    }
}
