/*
 * Receives Activity lifecycle callbacks and passes each one on to two observer lists held by
 * AppFactory. The common list is notified for every Context; the container list is notified only
 * when the Context implements IContainInterface. All six callbacks take the same path. First
 * notObserver() checks that at least one list has entries. Then both lists are fetched, and a
 * Runnable is posted to AppFactory's UI handler, which walks the lists while holding the
 * AppFactory class lock. As a result, observers run later on the handler's thread, common
 * observers before container observers, and a null entry or a thrown Exception is logged and
 * skipped.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

/**
 * Activity生命周期通知类
 */
public class ActivityLifeCycleImp implements IActivityLifeCycle {
    /**
     * Tag used for every debug and error line this dispatcher writes.
     */
    private final String TAG = "IActivityLifeCycleImp";

    public ActivityLifeCycleImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null, so if this dispatcher's name is concatenated into a log line it appears as the
     * text null.
     */
    @Override
    public String getName() {
        return null;
    }

    /**
     * Passes creation on asynchronously: the method returns once the task is posted, so observers
     * may not have run yet. Example: with two common observers and a Context that is not an
     * IContainInterface, only those two get onCreated, in list order.
     */
    @Override
    public void onCreated(final Context context) {
        // Posting is skipped entirely when both lists are null or empty; without this check, a
        // no-op Runnable would be queued on every lifecycle event.
        if (notObserver()) {
            return;
        }

        // Both lists are fetched here on the calling thread and captured by the Runnable; their
        // entries are read only when the task runs on the UI handler.
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        // Tasks posted to one Handler run in the order they were posted, so onCreated, onStarted
        // and later callbacks reach observers in the order the host called them.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Holding the AppFactory class monitor serialises this walk with any other code
                // that synchronises on AppFactory.class.
                synchronized (AppFactory.class) {
                    // Common observers are notified for every Context, and always before any
                    // container observer.
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                Logger.d(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                // The try around each element stops one throwing observer from
                                // halting the rest. Only the observer's name is logged, not the
                                // exception. Because only Exception is caught, an Error still ends
                                // the loop.
                                try {
                                    element.onCreated(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                }
                            } else {
                                // Null entries only produce a debug line, so a list holding nulls
                                // does not break the walk.
                                Logger.d(TAG, "ActivityObserver onCreated notify----element is null-----");
                            }
                        }
                    }

                    // Container observers are told only about contexts that implement
                    // IContainInterface; an observer that is in both lists is called twice for
                    // such a context.
                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onCreated(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onCreated notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onCreated notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows the same posted, locked path as onCreated but calls onStarted. Unlike onCreated, it
     * writes no debug line for each observer it notifies, only error lines and null-entry notices.
     */
    @Override
    public void onStarted(final Context context) {
        // notObserver reads both lists again on its own, separately from the fetch below, and
        // returns early when neither has entries.
        if (notObserver()) {
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    // A list can be null or empty here even though notObserver passed, because
                    // that check needs only one of the two lists to have entries.
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onStarted(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                }
                            } else {
                                Logger.d(TAG, "ActivityObserver onStarted notify----element is null-----");
                            }
                        }
                    }

                    // Example: a plain Activity context reaches only the common loop; a context
                    // that implements IContainInterface reaches both, common first.
                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    try {
                                        element.onStarted(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onStarted notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onStarted notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes resume through the same posted walk. Here the container loop writes a debug line for
     * each observer before calling it, while the common loop does not.
     */
    @Override
    public void onResumed(final Context context) {
        if (notObserver()) {
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    // Observers in a list are called in the list's index order.
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onResumed(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                }
                            } else {
                                Logger.d(TAG, "ActivityObserver onResumed notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    // Logged before the call, so the name appears even if
                                    // onResumed then throws and the error line follows.
                                    Logger.d(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    try {
                                        element.onResumed(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onResumed notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onResumed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Pause notifications are also posted, so observers may receive onPaused after this method has
     * already returned to the host.
     */
    @Override
    public void onPaused(final Context context) {
        if (notObserver()) {
            return;
        }
        // If a getter returns null here, the matching loop inside run() is skipped instead of
        // failing.
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onPaused(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                }
                            } else {
                                Logger.d(TAG, "ActivityObserver onPaused notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    // In onPaused, only the container loop writes this debug line
                                    // for each observer.
                                    Logger.d(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    try {
                                        element.onPaused(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onPaused notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onPaused notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern for stop. Nothing is returned to the caller, so an observer's
     * failure shows up only in the log.
     */
    @Override
    public void onStopped(final Context context) {
        if (notObserver()) {
            return;
        }
        // run() does not call AppFactory.instance() again; it uses these final references kept by
        // the Runnable.
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                try {
                                    element.onStopped(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                }
                            } else {
                                Logger.d(TAG, "ActivityObserver onStopped notify----element is null-----");
                            }
                        }
                    }

                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    Logger.d(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    try {
                                        element.onStopped(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onStopped notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onStopped notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Destroy notifications write a debug line for each observer in both loops before calling it.
     * Observers get the Context only when the task runs, which may be after the host's own destroy
     * handling has finished.
     */
    @Override
    public void onDestroyed(final Context context) {
        if (notObserver()) {
            return;
        }
        final ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        final ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        AppFactory.instance().getUiHandler().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The lock is held across all observer calls, so a slow onDestroyed in one
                // observer delays the rest and any other code waiting on AppFactory.class.
                synchronized (AppFactory.class) {
                    if (commonActivityObserverList != null && !commonActivityObserverList.isEmpty()) {
                        for (IActivityLifeCycle element : commonActivityObserverList) {
                            if (element != null) {
                                Logger.d(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                try {
                                    element.onDestroyed(context);
                                } catch (Exception e) {
                                    Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                }
                            } else {
                                Logger.d(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                            }
                        }
                    }

                    // A Context that implements IContainInterface gets onDestroyed from both
                    // loops, so an observer placed in both lists is called twice.
                    if (context instanceof IContainInterface) {
                        if (containerActivityObserverList != null && !containerActivityObserverList.isEmpty()) {
                            for (IActivityLifeCycle element : containerActivityObserverList) {
                                if (element != null) {
                                    Logger.d(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                    try {
                                        element.onDestroyed(context);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "ActivityObserver onDestroyed notify---------" + element.getName());
                                    }
                                } else {
                                    Logger.d(TAG, "ActivityObserver onDestroyed notify----element is null-----");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns true only when both the common and the container list are null or empty. Example:
     * with common empty and one entry in container, notData1 is true, notData2 is false and the
     * result is false. The task is then posted even though a non-container Context will notify no
     * one.
     */
    private boolean notObserver() {
        ArrayList<IActivityLifeCycle> commonActivityObserverList = AppFactory.instance().getCommonActivityObserverList();
        ArrayList<IActivityLifeCycle> containerActivityObserverList = AppFactory.instance().getContainerActivityObserverList();
        // These starting values are always overwritten by the two if/else blocks below.
        boolean notData1 = true;
        boolean notData2 = true;

        if (commonActivityObserverList == null || commonActivityObserverList.isEmpty()) {
            notData1 = true;
        } else {
            notData1 = false;
        }
        if (containerActivityObserverList == null || containerActivityObserverList.isEmpty()) {
            notData2 = true;
        } else {
            notData2 = false;
        }
        // Any non-empty list makes the result false, so the callback goes on to post its task.
        return notData1 && notData2;
    }
}
