/*
 * Process-wide in-memory store of remind requests, matched by remind ID compared ignoring case.
 * RemindRequestList replaces the whole list after a full fetch and adds single requests fetched by
 * ID. Lookups scan the list linearly, and the list stays null until the first set or add.
 */
package com.nd.android.im.remind.sdk.domainModel.remindRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemindRequestCache {

    private static RemindRequestCache ourInstance = new RemindRequestCache();

    public static RemindRequestCache getInstance() {
        return ourInstance;
    }

    private List<IRemindRequest> mRequestList = null;

    public RemindRequestCache() {
    }

    public void setRequestList(List<IRemindRequest> pList){
        // Stores a shallow copy, so later changes to the caller's list do not affect the cache.
        mRequestList = new ArrayList<>(pList);
    }
    public List<IRemindRequest> getRequestList(){
        // Returns the internal list itself, or null before any set or add; edits by the caller
        // change the cache.
        return mRequestList;
    }
    public IRemindRequest getRequest(String pID){
        if(mRequestList == null){
            return null;
        }

        if(contains(pID)){
            for(IRemindRequest request : mRequestList) {
                if (request.getRemindID().equalsIgnoreCase(pID)) {
                    return request;
                }
            }
        }

        return null;
    }

    public void addRequest(IRemindRequest pRequest){
        if(mRequestList == null){
            mRequestList = new ArrayList<>();
        }

        // An ID already present is ignored, so the existing entry is kept rather than replaced.
        if(!contains(pRequest.getRemindID())){
            mRequestList.add(pRequest);
        }
    }

    public void delRequest(IRemindRequest pRequest){
        if(mRequestList != null) {
            if (contains(pRequest.getRemindID())) {
                Iterator<IRemindRequest> it = mRequestList.iterator();
                while (it.hasNext()) {
                    IRemindRequest x = it.next();
                    // Removes every entry whose ID matches, not just the first.
                    if (x.getRemindID().equalsIgnoreCase(pRequest.getRemindID())) {
                        it.remove();
                    }
                }
            }
        }
    }

    public boolean contains(String pRequestID){
        boolean is = false;
        if(mRequestList != null){
            for(IRemindRequest request : mRequestList){
                if(request.getRemindID().equalsIgnoreCase(pRequestID)){
                    return true;
                }
            }
        }
        return is;
    }
}
