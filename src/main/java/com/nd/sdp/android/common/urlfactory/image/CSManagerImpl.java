/*
 * Adapts ICSManager onto the static URL builders of CsManager. The builders in this package use it
 * by default, and their package-private constructors can take a different ICSManager instead.
 * Every argument is forwarded unchanged and in the same order, with no checks here.
 */
package com.nd.sdp.android.common.urlfactory.image;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * Delegates to the static methods of {@link CsManager}.
 */
class CSManagerImpl implements ICSManager {

    CSManagerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String staticUrl(String path, String session, String size, String attachment, String name, String ext) {
        return CsManager.getDownCsUrlByStatic(path, session, size, attachment, name, ext);
    }

    @Override
    public String realUrl(String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        return CsManager.getRealUrl(dentryId, path, session, size, attachment, name, ext);
    }

    @Override
    public String realUrl(String host, String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        return CsManager.getRealUrl(host, dentryId, path, session, size, attachment, name, ext);
    }

    /**
     * The download URL comes from the range variant of CsManager, not from the static one that
     * staticUrl uses.
     */
    @Override
    public String downloadUrl(String dentryId, String path, String session, String size, String attachment, String name, String ext) {
        return CsManager.getDownCsUrlByRange(dentryId, path, session, size, attachment, name, ext);
    }

}
