/*
 * Pairs a display name with a flag: first is true when built by fromValue and false by fromKey,
 * and second holds the text.
 */
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

public class NameValue extends Pair<Boolean, CharSequence> {

    public NameValue(Boolean isValue, CharSequence name) {
        super(isValue, name);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NameValue fromValue(CharSequence name) {
        return new NameValue(true, name);
    }

    /**
     * getDisplayNameExceptKey filters these out.
     */
    public static NameValue fromKey(CharSequence name) {
        return new NameValue(false, name);
    }

    /**
     * Drops the flag for display, so NameValue(true, "Ann") maps to "Ann".
     */
    public static Func1<NameValue, CharSequence> toCharSequence() {
        return new Func1<NameValue, CharSequence>() {
            @Override
            public CharSequence call(NameValue cacheValue) {
                return cacheValue.second;
            }
        };
    }
}
