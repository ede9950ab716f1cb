/*
 * Logging sink with debug, warning and error levels that LogProxy forwards to.
 */
package com.nd.cloudatlas.log;

public interface ILogInterface {
    void d(String msg);

    void w(String msg);

    void e(String msg);

    void e(String msg, Throwable tr);
}
