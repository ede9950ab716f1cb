package com.nd.pbl.pblcomponent.base;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the component's page fragments that stand as a main tab (the "me" page): it keeps the
 * time of the last resume and runs tasks once the fragment is resumed, as StarActivity does for
 * the component's activities.
 */
public abstract class BaseMainFragment extends BaseFragment {

    /** The time of the last onResume, 0 before the first. */
    protected long time;

    private final Set<Runnable> runList = Collections.synchronizedSet(new LinkedHashSet<Runnable>());

    private boolean isResume = false;

    /**
     * Runs the task at once if resumed, otherwise at the next onResume. Adding the same Runnable
     * twice keeps one entry.
     */
    public void addRunOnResume(Runnable runnable) {
        if (runnable != null) {
            runList.add(runnable);
        }
        runOnResume();
    }

    private void runOnResume() {
        if (isResume) {
            Runnable[] all = runList.toArray(new Runnable[runList.size()]);
            for (Runnable r : all) {
                if (runList.remove(r)) {
                    r.run();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        time = System.currentTimeMillis();
        isResume = true;
        runOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }
}
