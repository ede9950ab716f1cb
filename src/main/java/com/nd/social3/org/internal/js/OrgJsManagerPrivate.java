/*
 * A second JS module, registered under its own ".private" entry name, that answers with the
 * current user id from the OrgDagger component.
 */
package com.nd.social3.org.internal.js;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.social3.org.internal.OrgConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social3.org.internal.di.OrgDagger;

import org.json.JSONObject;

public class OrgJsManagerPrivate implements IJsModule {
    @Override
    public String getEntryName() {
        // Adds ".private" to the shared JS name so that this module registers as a separate entry
        // beside OrgJsManager.
        return OrgConst.JS_NAME + ".private";
    }

    public OrgJsManagerPrivate() {
        // never runs; keeps a class reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync= false)
    public void getCurrentUid(INativeContext context, JSONObject param) {
        // The param is ignored and there is no fail path. Concatenating with "" sends the uid to
        // JS as a string, not as a number.
        context.success("" + OrgDagger.instance.getOrgCmp().getCurrentUid());
    }
}
