/*
 * Contract for a checkable tree view: seed checked and disabled ids, toggle single ids, and report
 * changes to a listener.
 */
package com.nd.android.mycontact.inter;

import java.util.List;

public interface IOrgTreeViewCheck {
    void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener listener);

    void initCheck(List<Long> checkedIds, List<Long> disabledIds);

    void setCheck(long id, boolean isChecked);


}
