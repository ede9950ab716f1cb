package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

/**
 * The manager for the org tree.
 * <p>It used to handle the context and processing result.
 */
public class OrgTreeManager {
    
    
    public static final String TREE_TITLE = "tree_title";
    public static final String NUM_LIMIT = "num_limit";
    public static final String LIMIT_USERS = "limit_users";
    public static final String CHECKED_USERS = "checked_users";
    public static final String LIMIT_TIPS = "limit_tips";
    public static final String IS_MULTISELECTED = "is_multiselected";

    public static final String KEY_ORG_ID = "KEY_ORG_ID";
    public static final String KEY_ORG_NAME = "KEY_ORG_NAME";
    
    public static final String KEY_RESULT_USERID = "userId";
    public static final String KEY_RESULT_USERIDS = "userIds";
    
    /**
     * Listeners are held here between launching MyContactActivity and its result, so one shared
     * instance is needed.
     */
    private volatile static OrgTreeManager instance;
    /**
     * Single slot each: opening the tree again replaces any pending listener, so only the latest
     * caller receives the result.
     */
    private OnOrgTreeResultListner listner;
    private OnOrgTreeMultiResultListener multiResultListener;
    
    private OrgTreeManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public static synchronized OrgTreeManager getInstance(){
        if(instance==null){
            instance=new OrgTreeManager();
        }
        return instance;
    }
    
    /**
     * Open the organization tree.
     *
     * @param context The context
     */
    public void openOrgTree(Context context){
        openOrgTree(context, (String)null, (long[])null, (String)null, (OnOrgTreeResultListner)null);
    }

    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param listener the result callback
     */
    public void openOrgTree(Context context,OnOrgTreeResultListner listener){
        openOrgTree(context, (String)null, (long[])null, (String)null, listener);
    }

    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param limitUserIds the user which will be limit for choose
     * @param listener the result callback
     */
    public void openOrgTree(Context context, long[] limitUserIds, OnOrgTreeResultListner listener){
        openOrgTree(context, (String)null, limitUserIds, (String)null, listener);
    }

    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param limitUserIds the user which will be limit for choose
     * @param limitTips The tips of choose result
     * @param listener the result callback
     */
    public void openOrgTree(Context context, long[] limitUserIds, String limitTips, OnOrgTreeResultListner listener){
        openOrgTree(context, (String)null, limitUserIds, limitTips, listener);
    }
    
    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param title the title of org tree
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,OnOrgTreeResultListner listener){
        openOrgTree(context, title, (long[])null, (String)null, listener);
    }
    
    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserIds the user which will be limit for choose
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,long[] limitUserIds,OnOrgTreeResultListner listener){
        openOrgTree(context, title, limitUserIds, (String)null, listener);
    }
    
    /**
     * Open the organization tree.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserIds the user which will be limit for choose
     * @param limitTips The tips of choose result
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,long[] limitUserIds,String limitTips,OnOrgTreeResultListner listener){
        // Stored before starting the activity, so the result can reach it. A null listener also
        // clears any earlier one.
        this.listner=listener;
        Intent it = new Intent(context, MyContactActivity.class);
        if(title!=null){
            it.putExtra(TREE_TITLE, title);
        }
        if(limitUserIds!=null){
            it.putExtra(LIMIT_USERS, limitUserIds);
        }
        if(!TextUtils.isEmpty(limitTips)){
            it.putExtra(LIMIT_TIPS, limitTips);
        }
        // Marks single-select, so the result arrives through callBack(User).
        it.putExtra(IS_MULTISELECTED, false);
        // Starting an activity from a non-Activity context, such as an application or service,
        // requires NEW_TASK.
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
    
    /**
     * Open the organization tree at the given org.
     *
     * @param context The context
     * @param orgId The Id of the org
     * @param orgName the name of the org
     */
    public void openOrgTree(Context context,long orgId,String orgName){
        Intent it = new Intent(context, MyContactActivity.class);
        it.putExtra(KEY_ORG_ID, orgId);
        if(orgName!=null){
            it.putExtra(KEY_ORG_NAME, orgName);
        }
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserNums The limit number of user selected
     * @param limitUserIds the user which will be limit for choose 
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,int limitUserNums,long[] limitUserIds,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, title, limitUserNums, limitUserIds, null, listener);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserNums The limit number of user selected
     * @param limitUserIds the user which will be limit for choose 
     * @param limitTips The tips of choose result
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,int limitUserNums,long[] limitUserIds, String limitTips, OnOrgTreeMultiResultListener listener){
    	this.multiResultListener=listener;
        Intent it = new Intent(context, MyContactActivity.class);
        if(title!=null){
            it.putExtra(TREE_TITLE, title);
        }
        // A zero or negative count, as the -1 passed by the shorter overloads, leaves NUM_LIMIT
        // out, meaning no limit is sent.
        if(limitUserNums>0){
            it.putExtra(NUM_LIMIT, limitUserNums);
        }
        if(limitUserIds!=null){
            it.putExtra(LIMIT_USERS, limitUserIds);
        }
        if(!TextUtils.isEmpty(limitTips)){
        	it.putExtra(LIMIT_TIPS, limitTips);
        }
        // Marks multi-select, so the result arrives through callBack(List).
        it.putExtra(IS_MULTISELECTED, true);
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * Open the organization tree for multi-selection, expecting a result.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserNums The limit number of user selected
     * @param limitUserIds the user which will be limit for choose
     * @param limitTips The tips of choose result
     * @param checkUsers the select user
     * @param requestCode the requestCode want to pass
     */
    public void openOrgTree(Context context,String title,int limitUserNums,long[] limitUserIds, String limitTips, long[] checkUsers, int requestCode){

        Intent it = new Intent(context, MyContactActivity.class);
        if(title!=null){
            it.putExtra(TREE_TITLE, title);
        }
        if(limitUserNums>0){
            it.putExtra(NUM_LIMIT, limitUserNums);
        }
        if(limitUserIds!=null){
            it.putExtra(LIMIT_USERS, limitUserIds);
        }
        if(!TextUtils.isEmpty(limitTips)){
            it.putExtra(LIMIT_TIPS, limitTips);
        }
        // Users to show as already checked when the tree opens.
        if(checkUsers!=null){
            it.putExtra(CHECKED_USERS, checkUsers);
        }
        it.putExtra(IS_MULTISELECTED, true);
        if(!(context instanceof Activity)){
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else {
            ((Activity)context).startActivityForResult(it,requestCode);
        }
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param title the title of org tree
     * @param limitUserNums The limit number of user selected
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,int limitUserNums,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, title, limitUserNums, null, null, listener);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param title the title of org tree
     * @param listener the result callback
     */
    public void openOrgTree(Context context,String title,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, title, -1, null, null, listener);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param listener the result callback
     */
    public void openOrgTree(Context context,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, -1, null, null, listener);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param limitUserNums The limit number of user selected
     * @param listener the result callback
     */
    public void openOrgTree(Context context,int limitUserNums,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, limitUserNums, null, null, listener);
    }
    
    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param limitUserNums The limit number of user selected
     * @param limitUserIds the user which will be limit for choose
     * @param listener the result callback
     */
    public void openOrgTree(Context context,int limitUserNums,long[] limitUserIds,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, limitUserNums, limitUserIds, null, listener);
    }
    
    /**
     * Open the org tree.
     *
     * @param context The context
     * @param limitUserNums The limit number of user selected
     * @param limitUserIds the user which will be limit for choose
     * @param limitTips The string of tips
     * @param listener the result callback
     */
    public void openOrgTree(Context context,int limitUserNums,long[] limitUserIds, String limitTips, OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, limitUserNums, limitUserIds, limitTips, listener);
    }
    

     /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param limitUserIds the user which will be limit for choose
     * @param listener the result callback
     */
    public void openOrgTree(Context context,long[] limitUserIds,OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, -1, limitUserIds, null, listener);
    }

    /**
     * Open the organization tree for multi-selection.
     *
     * @param context The context
     * @param limitUserIds the user which will be limit for choose
     * @param limitTips The tips of choose result
     * @param listener the result callback
     */
    public void openOrgTree(Context context,long[] limitUserIds, String limitTips, OnOrgTreeMultiResultListener listener){
        openOrgTree(context, null, -1, limitUserIds, limitTips, listener);
    }
    
    /**
     * The single select callback from the org tree.
     * @param user the selected user
     */
    public void callBack(User user){
        // One-shot: the listener is cleared after delivering, even when it is null, so a second
        // result is dropped.
        if(listner!=null){
            listner.OnResult(user);
        }
        listner=null;
    }
    
    /**
     * The single select callback from the org tree.
     * @return listner
     */
    public OnOrgTreeResultListner getCallBack(){
    	return listner;
    }
    
    /**
     * The multi-selected callback from the org tree.
     * @param users the selected users
     */
    public void callBack(List<User> users){
        // One-shot like the single-select callback.
        if(multiResultListener!=null){
            multiResultListener.OnResult(users);
        }
        multiResultListener = null;
    }
    
    /**
     * The clear method.
     */
    public void clear(){
        multiResultListener = null;
        listner = null;
    } 
}
