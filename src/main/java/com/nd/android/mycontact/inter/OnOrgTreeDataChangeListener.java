/*
 * Listener told when a user's check state changes or a user is single-clicked, and asked to judge
 * the selected ids against a checkbox limit.
 */
package com.nd.android.mycontact.inter;

import java.util.List;

public interface OnOrgTreeDataChangeListener {

    void onUserClickCheckChange(long uid, boolean isChecked);

    void onSingleClick(long userId);

    boolean isNumberLimit(List<Long> selectedIds,long checkboxLimit);
}
