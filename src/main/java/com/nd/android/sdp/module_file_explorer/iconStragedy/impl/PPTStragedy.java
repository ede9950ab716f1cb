/*
 * Maps PPT, POT, PPS and their X variants, in any letter case, to the presentation icon; other
 * extensions give 0.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import com.nd.android.sdp.module_file_explorer.R;

public class PPTStragedy extends BastTypeStragedy {

    @Override
    protected String[] getExts() {
        return new String[]{"PPT", "POT", "PPS", "PPTX", "POTX", "PPSX"};
    }


    @Override
    protected int getDrawableRes() {
        return R.drawable.clouddisk_icon_ppt;
    }

}
