/*
 * Contract for node clicks in a user tree: add, remove or toggle a user id in the selection,
 * optionally with a count limit, test whether a user is present, and bind a row checkbox to a
 * user.
 */
package com.nd.android.mycontact.inter;

import android.content.Context;
import android.widget.CheckBox;

public interface IOrgTreeViewNodeClick {

    void addUser(long uid,boolean isCheckNumLimit);

    void removeUser(long uid, boolean isCheckNumLimit);

    boolean isExistUser(long uid);

    void onSingleClick(Context context,long id);

    void setAdapterCheckBox(CheckBox holder,long userId);

    void removeOrAdd(long uid, boolean isCheckNumLimit,boolean isCancel);
}
