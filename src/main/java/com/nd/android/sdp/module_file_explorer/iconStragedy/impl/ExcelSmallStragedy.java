/*
 * Matches the same spreadsheet extensions as ExcelStragedy but returns the small list icon.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.android.sdp.module_file_explorer.R;

public class ExcelSmallStragedy extends ExcelStragedy {

    @Override
    protected int getDrawableRes() {
        return R.drawable.clouddisk_list_icon_small_xls;
    }

}
