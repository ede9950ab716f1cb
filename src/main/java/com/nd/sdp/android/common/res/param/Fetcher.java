/*
 * Walks a Context and its wrapped base contexts, returning the first one that implements
 * IParamActivity inside an Optional, or empty when the chain holds none.
 */
package com.nd.sdp.android.common.res.param;

import android.content.Context;
import android.content.ContextWrapper;

import com.nd.sdp.android.common.res.utils.optional.Optional;
import com.nd.sdp.imapp.fix.Hack;

public final class Fetcher {
    public Fetcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Optional<IParamActivity> fetch(Context context) {
        if (context == null) {
            return Optional.empty();
        }

        if (context instanceof ContextWrapper) {
            if (context instanceof IParamActivity) {
                return Optional.of((IParamActivity) context);
            }
            // Not an IParamActivity itself, so recurse into the wrapped base context; a Context
            // that is no ContextWrapper ends the search empty.
            return fetch(((ContextWrapper) context).getBaseContext());
        }
        return Optional.empty();
    }

}
