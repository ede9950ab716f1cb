/*
 * Keeps processors registered per component id and runs them in turn over a UserInfo. register and
 * unregister assert the main thread and keep two mirrored maps in step: processor to its ids, and
 * id to its records. processor() takes the component's free records and marks them as sending. It
 * feeds each processor's output to the next and flags the final result as processed. Any failure
 * clears the marks and surfaces as UIVUnCatchableException.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.support.annotation.NonNull;

import com.nd.ent.EntLog;
import com.nd.ent.EntMainThreadUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;

import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 处理器管理器
 */
public final class ProcessorManager implements IProcessorManager {
    private static final String TAG = "ProcessorManager";
    @Inject
    ILog mILog;
    /**
     * Reverse index that lets unregister find which component lists hold a processor; one
     * processor may appear under several ids, and under the same id twice if it was registered
     * twice.
     */
    private final HashMap<IProcessor, ArrayList<String>> mProcessorMap = new HashMap<>();
    /**
     * Each component's records are kept in registration order, which is the order processor() runs
     * them; an id is removed once its list is empty.
     */
    private final HashMap<String, ArrayList<ProcessorRecord>> mProcessorRecordMap = new HashMap<>();

    private ProcessorManager() {
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean register(IProcessor processor, String componentId) {
        EntMainThreadUtil.assertMainThread();
        boolean ret = false;
        // An empty id or a null processor registers nothing and returns false. Duplicates are not
        // checked, so registering the same pair twice adds two records and the processor then runs
        // twice per call.
        if (!EntStringUtil.isEmpty(componentId) && null != processor) {
            mILog.d(TAG, "register componentId=" + componentId);
            ProcessorRecord processorRecord = new ProcessorRecord(componentId, processor);

            ArrayList<String> componentList = mProcessorMap.get(processor);
            if (null == componentList) {
                componentList = new ArrayList<>(1);
                mProcessorMap.put(processor, componentList);
            }
            componentList.add(componentId);

            ArrayList<ProcessorRecord> processorRecords = mProcessorRecordMap.get(componentId);
            if (null == processorRecords) {
                processorRecords = new ArrayList<>(1);
                mProcessorRecordMap.put(componentId, processorRecords);
            }
            processorRecords.add(processorRecord);

            ret = true;
        }

        return ret;
    }

    @Override
    public boolean unregister(IProcessor processor) {
        EntMainThreadUtil.assertMainThread();
        boolean ret = false;

        if (null != processor) {
            // Removing the reverse entry first yields every id this processor was registered
            // under, so only those component lists are scanned; records are then matched by
            // identity, duplicates included.
            ArrayList<String> componentList = mProcessorMap.remove(processor);
            if (null != componentList) {
                for (String componentId : componentList) {
                    ArrayList<ProcessorRecord> processorRecords = mProcessorRecordMap.get(componentId);
                    if (null != processorRecords) {
                        Iterator<ProcessorRecord> iterator = processorRecords.iterator();
                        while (iterator.hasNext()) {
                            ProcessorRecord processorRecord = iterator.next();
                            if (null != processorRecord && processorRecord.iProcessor == processor) {
                                iterator.remove();
                                mILog.d(TAG, "unregister componentId=" + componentId);
                            }
                        }

                        // Dropping the emptied list makes getProcessorRecords return null for the
                        // id, so processor() passes the input through unchanged.
                        if (processorRecords.isEmpty()) {
                            mProcessorRecordMap.remove(componentId);
                        }
                    }
                }
            }
            // True for any non-null processor, even one that was never registered.
            ret = true;
        }

        return ret;
    }

    @Override
    @NonNull
    public UserInfo processor(@NonNull UserInfo dmUserInfo) {
        String componentId = dmUserInfo.getComponentId();
        UserInfo ret = dmUserInfo;
        // The returned records are already marked, and each mark is cleared after its own call. A
        // nested call for the same component made during this loop therefore skips the records not
        // yet run.
        ArrayList<ProcessorRecord> processorRecords = getProcessorRecords(componentId);
        if (null != processorRecords && !processorRecords.isEmpty()) {
            for (ProcessorRecord processorRecord : processorRecords) {
                // Cleared after the call, in finally, so the mark lasts only while the processor
                // runs, even if it throws.
                try {
                    mILog.d(TAG, "processor componentId=" + dmUserInfo.getComponentId());
                    // Each processor receives the previous processor's result, so with several
                    // processors their changes add up.
                    UserInfo result = processorRecord.iProcessor.processor(ret);
                    // A null or non-DMUserInfo result fails instanceof. The IllegalStateException
                    // thrown for it is caught just below, so it too ends as
                    // UIVUnCatchableException.
                    if (result instanceof DMUserInfo) {
                        UserInfo.Builder builder = new UserInfo.Builder(result);
                        builder.hasProcessed(true);
                        ret = builder.build();
                    } else {
                        throw new IllegalStateException("result must be instance of DMUserInfo!!!");
                    }
                } catch (Throwable throwable) {
                    String errMsg = "processorManger/processor componentId=[" + componentId
                            + "], processor=[" + processorRecord.iProcessor.getClass().getName()
                            + "], msg=[" + EntLog.getMessage(throwable) + "]";
                    mILog.d(TAG, errMsg);

                    // Clears the marks of later records that will not run because the loop ends
                    // here; without this they would stay marked and every later call would skip
                    // them.
                    for (ProcessorRecord pendingRecord : processorRecords) {
                        pendingRecord.isSending = false;
                    }

                    throw new UIVUnCatchableException(errMsg);
                } finally {
                    processorRecord.isSending = false;
                }
            }
        }

        // With no registered or free records, the same input object comes back without
        // hasProcessed set.
        return ret;
    }

    private static class ProcessorRecord {
        final String componentId;
        final IProcessor iProcessor;
        boolean isSending;

        ProcessorRecord(String componentId, IProcessor iProcessor) {
            this.componentId = componentId;
            this.iProcessor = iProcessor;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Returns null rather than an empty list when no record is free. For example, with A already
     * sending and B free, it returns [B] and marks B.
     */
    private ArrayList<ProcessorRecord> getProcessorRecords(String componentId) {
        ArrayList<ProcessorRecord> ret = null;
        ArrayList<ProcessorRecord> processorRecords = mProcessorRecordMap.get(componentId);
        if (null != processorRecords) {
            for (ProcessorRecord processorRecord : processorRecords) {
                if (!processorRecord.isSending) {
                    if (null == ret) {
                        ret = new ArrayList<>();
                    }
                    ret.add(processorRecord);
                    processorRecord.isSending = true;
                }
            }
        }

        return ret;
    }

    @dagger.Module
    public static class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        public IProcessorManager processor() {
            return new ProcessorManager();
        }
    }
}
