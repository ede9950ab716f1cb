package com.soldedor.android.classical.utils.observer;

import java.util.Observable;

/**
 * Tells the registered watchers (DataWatcher) that the collected words changed.
 */
public class DataChange extends Observable {
    private static final DataChange INSTANCE = new DataChange();

    private DataChange() {
    }

    public static DataChange getInstance() {
        return INSTANCE;
    }

    public void notifyDataChange(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
