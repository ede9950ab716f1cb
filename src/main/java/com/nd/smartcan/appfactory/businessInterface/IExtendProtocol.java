package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * <B>说明：</B>根据URI找到对应的Fragment
 */
public interface IExtendProtocol {
    /**
     * Resolves a PageUri to a support-library Fragment for the given Context.
     */
    Fragment getFragment(Context context, PageUri uri);
}
