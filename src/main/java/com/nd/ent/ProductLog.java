package com.nd.ent;

/**
 * The logger of a release build: drops verbose and debug output, and writes info, warnings and
 * errors as DebugLog does, with prefixed tags and without the tags added through suppress.
 */
class ProductLog extends DebugLog {

    ProductLog(String tagPrefix) {
        super(tagPrefix);
    }

    @Override
    public void v(String tag, String msg) {
    }

    @Override
    public void v(String tag, Throwable tr) {
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void d(String tag, Throwable tr) {
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
    }
}
