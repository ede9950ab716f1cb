/*
 * Uncaught-exception handler that makes itself the thread default when constructed. For each crash
 * it records the error through CloudAtlasImpl.reportError, then passes the exception on to the
 * default handler that was in place before it.
 */
package com.nd.cloudatlas;

import com.nd.sdp.imapp.fix.Hack;

public class CloudAtlasExceptionCatcher implements Thread.UncaughtExceptionHandler{
    public static boolean CAPTURE_EXCEPTION_DETAIL = false;

    public CloudAtlasExceptionCatcher(){
        // A second catcher created while one is already the default returns early with
        // mDefaultCatcher still null, so it neither installs itself nor chains.
        if(Thread.getDefaultUncaughtExceptionHandler() instanceof CloudAtlasExceptionCatcher){
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return;
        }
        mDefaultCatcher = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private Thread.UncaughtExceptionHandler mDefaultCatcher;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        CloudAtlasImpl.reportError(com.nd.cloudatlas.data.Error.TYPE_APP_CRASH, CAPTURE_EXCEPTION_DETAIL?ex:null);

        if(mDefaultCatcher!=null && mDefaultCatcher!=Thread.getDefaultUncaughtExceptionHandler()){
            mDefaultCatcher.uncaughtException(thread, ex);
        }
    }
}
