/*
 * Contract for a stored file that can fetch an upload session and produce its upload progress
 * stream. It also records the server dentry id assigned after a successful upload.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public interface Uploadable extends Storable {

    /**
     * Maps scope names to ints: Private is 0 and Public is 1.
     */
    enum CSScope{
        Private(0),
        Public(1);

        private int mValue;

        CSScope(int pScope){
            mValue = pScope;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Linear scan over the constants; a value with no match, such as 2, returns null.
         */
        public static CSScope getType(int pScope){
            for(CSScope scope:CSScope.values()){
                if(scope.mValue == pScope){
                    return scope;
                }
            }
            return null;
        }
    }

    Observable<CSSession> getUploadSessionObservable();

    Observable<UploadProgress> getUploadObservable(Context ctx);

    void setDentryID(String dentryId);

    String getDentryID();

    /**
     * 获取作用域
     */
    int getScope();
}
