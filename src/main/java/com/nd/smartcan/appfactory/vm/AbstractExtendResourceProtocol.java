/*
 * Gives resource protocols a base whose getFragment returns null, so subclasses that supply no
 * fragment need not implement it.
 */
package com.nd.smartcan.appfactory.vm;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.sdp.imapp.fix.Hack;

public abstract class AbstractExtendResourceProtocol implements IResourceProtocol {
    public AbstractExtendResourceProtocol() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Fragment getFragment(Context context, PageUri pageUri) {
        return null;
    }
}
