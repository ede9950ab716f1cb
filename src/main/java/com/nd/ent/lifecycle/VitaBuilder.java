/*
 * Creates a Vita with a new RequestManagerRetriever; Vita.initializeVita calls build once, with
 * the application context, when the shared instance is first needed.
 */
package com.nd.ent.lifecycle;

import android.content.Context;

import com.nd.ent.lifecycle.manager.RequestManagerRetriever;
import com.nd.sdp.imapp.fix.Hack;

public final class VitaBuilder {

    public VitaBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Vita build(Context context) {

        RequestManagerRetriever requestManagerRetriever = new RequestManagerRetriever();

        return new Vita(context,requestManagerRetriever);
    }
}
