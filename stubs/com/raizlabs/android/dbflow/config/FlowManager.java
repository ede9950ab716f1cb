package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow (not served): the context and the generated database modules, and the way
 * from a model class to its database and adapter.
 */
public final class FlowManager {
    private static Context sContext;
    private static final List<DatabaseHolder> sHolders = new ArrayList<>();

    private FlowManager() {
    }

    /**
     * Only stores the context; DBFlow's init also loads the generated database holder, which here
     * initModule must load.
     */
    public static void init(FlowConfig config) {
        sContext = config.getContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return sContext;
    }

    /**
     * Loads a generated module once.
     */
    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        for (DatabaseHolder holder : sHolders) {
            if (holder.getClass() == holderClass) {
                return;
            }
        }
        try {
            sHolders.add(holderClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot load database module " + holderClass, e);
        }
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : sHolders) {
            DatabaseDefinition database = holder.getDatabaseForTable(table);
            if (database != null) {
                return database;
            }
        }
        // DBFlow throws its InvalidDBConfiguration here instead.
        throw new IllegalArgumentException("No database holds " + table + "; was its module loaded?");
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
