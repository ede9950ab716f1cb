/*
 * Lists the entries of the emotion assets directory as the available configs, using the asset
 * manager of the context passed in.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class AssetsConfigsStragedy implements IConfigsStragedy {

    public AssetsConfigsStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String[] getConfigs(Context pContext) {
        try {
            return pContext.getAssets().list("emotion");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IO failure while listing is printed and gives null, not an empty array.
        return null;
    }
}
