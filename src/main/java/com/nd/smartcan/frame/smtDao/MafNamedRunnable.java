/*
 * Gives the running thread this name while execute runs and restores the old name afterwards, even
 * when execute throws.
 */
package com.nd.smartcan.frame.smtDao;

/**
 * A Runnable that names its thread while it runs.
 */
public abstract class MafNamedRunnable implements Runnable {

    protected final String name;

    public MafNamedRunnable(String format, Object... args) {
        // With no args the format is kept as it is, so a % in it needs no escaping; with args, a
        // format that does not fit them throws here.
        this.name = args == null || args.length == 0 ? format : String.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(name);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
