/*
 * Contract for three log levels, all written under the shared TAG constant.
 */
package com.nd.sdp.android.gallery.logger;

public interface ILogger {
    String TAG  = "Gallery";// 尽量使用同一个TAG
    
    /**
     * <p>调试日志使用d</p>
     */
    void debug(String info);
    
    /**
     * <p>特殊性的使用i</p>
     */
    void info(String info);
    
    void error(String info);
}
