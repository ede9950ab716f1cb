/*
 * Holds the shared selection state of the organization tree: the checked user ids, the limited
 * user ids that cannot be picked, and listeners told of each change. Tree code calls initCheck to
 * seed both lists, then addUser, removeUser or removeOrAdd as boxes toggle. Each accepted change
 * notifies every OnSelectDataChangeListener and, when asked, the single
 * OnOrgTreeDataChangeListener. Adapters call setAdapterCheckBox to mirror the state onto a
 * checkbox, and clear resets everything on the one instance that getInstance creates.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IOrgTreeViewCheck;
import com.nd.android.mycontact.inter.IOrgTreeViewNodeClick;
import com.nd.android.mycontact.inter.OnOrgTreeDataChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 删人加人管理类
 **/

public class ListenersManager implements IOrgTreeViewNodeClick, IOrgTreeViewCheck {


    /**
     * Checked ids, kept free of duplicates by addUser; getCheckUserIds hands out this same list,
     * not a copy.
     */
    private List<Long> checkUserIds = new ArrayList<>();
    private List<Long> invalidUserIds = new ArrayList<>();



    private static ListenersManager instance;
    private ListenersManager(){}

    private OnOrgTreeDataChangeListener onOrgTreeDataChangeListener;
    private List<OnSelectDataChangeListener> listeners = new ArrayList<>();
    private String mLimitTips;

    public static ListenersManager getInstance(){
        if(instance == null){
            instance = new ListenersManager();
        }
        return instance;
    }

    public void addDataChangeListener(OnSelectDataChangeListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangeListener(OnSelectDataChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener onOrgTreeDataChangeListener) {
        this.onOrgTreeDataChangeListener = onOrgTreeDataChangeListener;

    }

    public  interface  OnSelectDataChangeListener {
        /**
         * 选择数据变更
         */
        void onChange(long uid, boolean isAdd);
    }

    @Override
    public void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds) {
        // Both lists are emptied and refilled from the arguments, so a null or empty argument
        // leaves that list empty.
        this.checkUserIds.clear();;
        this.invalidUserIds.clear();
        if(checkUserIds!=null && checkUserIds.size()>0){
            this.checkUserIds.addAll(checkUserIds);
        }
        if(invalidUserIds!=null && invalidUserIds.size()>0){
            this.invalidUserIds.addAll(invalidUserIds);
        }
    }

    @Override
    public void setCheck(long userid, boolean isCheck) {
        // Passes false, so a toggle through setCheck never reaches onUserClickCheckChange.
        removeOrAdd(userid,isCheck,false);
    }

    @Override
    public boolean isExistUser(long userid) {
        synchronized (checkUserIds) {
            boolean isExist = false;
            for(int i=0;i<checkUserIds.size();i++) {
                long id = checkUserIds.get(i).longValue();
                if(userid == id) {
                    isExist = true;
                    break;
                }
            }
            return isExist;
        }
    }

    @Override
    public void addUser(long userid, boolean isExistToast) {
        // Guards run in order: the tree listener's number limit against the current list, then the
        // limited list, then duplicates. Any one of them drops the add silently with no callback.
        if(onOrgTreeDataChangeListener != null && onOrgTreeDataChangeListener.isNumberLimit(checkUserIds,userid)){
            return ;
        }else if(isLimitUser(userid)){
            return ;
        }else if(isExistUser(userid)) {
            return ;
        }
        // Selection listeners are told before the tree listener, and the tree listener only when
        // isExistToast is true.
        checkUserIds.add(Long.valueOf(userid));
        for(OnSelectDataChangeListener listener : listeners) {
            listener.onChange(userid, true);
        }
        if ((onOrgTreeDataChangeListener != null)&&(isExistToast)) {
            onOrgTreeDataChangeListener.onUserClickCheckChange(userid, true);
        }
    }

    @Override
    public void removeUser(long userid, boolean unExistToast) {
        if(isExistUser(userid)) {
            // The position is found and removed through remove(int), so the element is taken out
            // by index, not by value.
            int index = -1;
            for(int i=0;i<checkUserIds.size();i++) {
                if (checkUserIds.get(i).longValue() == userid) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                checkUserIds.remove(index);
                for(OnSelectDataChangeListener listener : listeners) {
                    listener.onChange(userid, false);
                }
                if ((onOrgTreeDataChangeListener != null)&&(unExistToast)) {
                    onOrgTreeDataChangeListener.onUserClickCheckChange(userid,
                            false);
                }
            }
        }
    }

    @Override
    public void removeOrAdd(long userid, boolean isCheck,boolean isExistToastAtAdd) {
        // The same flag controls the tree callback on both the add and the remove path.
        if(isCheck) {
            addUser(userid,isExistToastAtAdd);
        }else {
            removeUser(userid,isExistToastAtAdd);
        }
    }


    @Override
    public void setAdapterCheckBox(CheckBox checkBox, long userId) {
       // A limited user gets a disabled box whose checked state is left as it was; any other user
       // gets an enabled box checked exactly when its id is in the list.
       if (isLimitUser(userId)) {
           // 限制人员，禁止点击。
           checkBox.setEnabled(false);
       } else {
           checkBox.setEnabled(true);
           // 取消
           boolean is = isExistUser(userId);
           Log.d(this.getClass().getName(), "existUser: " + is);
           checkBox.setChecked(is);
       }
    }

    /**
     * 用户点击
     */
    @Override
    public void onSingleClick(Context context, long userid) {
        // With no tree listener set, a click does nothing, not even the toast.
        if (onOrgTreeDataChangeListener != null) {
            if (isLimitUser(userid)) {
                // An empty custom tip falls back to the string resource.
                if (TextUtils.isEmpty(mLimitTips)) {
                    Toast.makeText(context, R.string.tree_user_cant_selected_text,
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(context, mLimitTips, Toast.LENGTH_SHORT).show();
                }
            }
            else {
                onOrgTreeDataChangeListener.onSingleClick(userid);
            }
        }
    }

    /**
     * 是否为限制用户
     * */
    public boolean isLimitUser(long userid) {
        if((invalidUserIds == null)||(invalidUserIds.size() <= 0)) {
            return false;
        }
        boolean isLimitUser = false;
        for(int i=0;i<invalidUserIds.size();i++) {
            long tmpId = invalidUserIds.get(i).longValue();
            if(tmpId == userid) {
                isLimitUser = true;
                break;
            }
        }
        return isLimitUser;
    }

    public List<Long> getCheckUserIds(){
          return  checkUserIds;
    }


    /**
     * Also drops all listeners and the tree listener, so a screen must register them again after
     * clear.
     */
    public void clear(){
        checkUserIds.clear();
        invalidUserIds.clear();
        listeners.clear();
        mLimitTips = null;
        onOrgTreeDataChangeListener = null;
    }

    public void setLimitTips(String limitTips) {
        mLimitTips = limitTips;
    }
}
