/*
 * Adapts a stored ICallbackable and context Message to the IActionInterface contract. The
 * constructor keeps both in a private map. Each doAction call wraps the given parameter map in a
 * new Message with what set to 1, then passes it with the stored context message to
 * handleCallBack.
 */
package com.nd.smartcan.datalayer.tools;

import android.os.Message;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards the parameters of an action to an {@link ICallbackable} as a message.
 */
public class ActionCallBack implements IActionInterface{
    private Map<String,Object> mParam = new HashMap<String,Object>();
    public ActionCallBack(ICallbackable callbackable, Message param) {
        mParam.put("callbackable_instance", callbackable);
        mParam.put("context_param", param);
    }

    @Override
    public Object doAction(Map<String, Object> param) {
        Object callbackable_instance = mParam.get("callbackable_instance");
        Message context_param = (Message) mParam.get("context_param");
        // A null callbackable makes the call do nothing, and the method returns null in every
        // case.
        if (callbackable_instance != null ){
            ICallbackable t = (ICallbackable) callbackable_instance;
            Message tmpM = new Message();
            tmpM.what = 1;
            tmpM.obj = param;
            t.handleCallBack(context_param, tmpM);
        }
        return null;
    }

    @Override
    public Object doAction() {
        // The no-argument form forwards a null map, so the Message's obj is null.
        return doAction( null );
    }
}
