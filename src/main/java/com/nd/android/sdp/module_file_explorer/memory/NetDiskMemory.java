/*
 * Provides the net-disk entry of the attachment manager: an icon, a localized label and a click
 * action. On click it opens the net-disk component's file list in single-choice mode and waits for
 * a result.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.app.Activity;
import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 附件管理器网盘项
 */
public class NetDiskMemory implements IFMMemory {

    /**
     * Component page URI; its query parameter asks the net-disk list for single-choice selection.
     */
    public static final String URL_CHOOSE_FILE_FROM_NETDISK = "cmp://com.nd.social.netdisk/netdisk_main?netdisk_key_file_list_activity_mode=netdisk_key_single_choice";

    public NetDiskMemory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getIcon() {
        return R.drawable.file_explorer_net_disk;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.file_explorer_net_disk);
    }

    @Override
    public void onClick(final Context context) {
        // Starts the page for a result through AppFactory; the listener supplies the request code
        // and the activity that receives the result.
        AppFactory.instance().goPageForResult(new PageUri(URL_CHOOSE_FILE_FROM_NETDISK), new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                // Fixed request code 3 tags the net-disk result when it comes back to the
                // activity.
                return 3;
            }

            @Override
            public Activity getActivityContext() {
                // Unwraps the given context, which may be a theme wrapper, to the hosting Activity
                // that starts the page.
                return StyleUtils.contextThemeWrapperToActivity(context);
            }
        });
    }
}
