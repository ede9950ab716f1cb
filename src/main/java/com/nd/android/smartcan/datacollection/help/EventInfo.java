/*
 * Carries one trace event, made up of a context, trace and event names, a type and extra text,
 * together with a creation timestamp. Every field is fixed at construction except the timestamp,
 * which a setter can replace.
 */
package com.nd.android.smartcan.datacollection.help;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EventInfo implements Serializable{

    private static final long serialVersionUID = 1815022662918060656L;
    private Context context = null;
    private String traceName = null;
    private String eventName = null;
    private String type = null;
    private String extendInfo = null;

    private long currentTimeMillis = 0;

    public EventInfo(Context context, String traceName, String eventName, String type,
                     String extendInfo){
        // Keeps the application context rather than the passed one, so holding the event does not
        // keep an Activity alive; a null context stays null.
        this.context = context != null ? context.getApplicationContext() : context;
        this.traceName = traceName;
        this.eventName = eventName;
        this.type = type;
        this.extendInfo = extendInfo;
        // Stamped at construction in epoch milliseconds; setCurrentTimeMillis can override it
        // later.
        currentTimeMillis = System.currentTimeMillis();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public Context getContext() {
        return context;
    }



    public String getType() {
        return type;
    }



    public String getEventName() {
        return eventName;
    }




    public String getTraceName() {
        return traceName;
    }


    public String getExtendInfo() {
        return extendInfo;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

}
