/*
 * Helpers that read string and string-list values from an Intent or a Bundle with fallbacks, plus
 * validity checks that match those in NdReactRootViewBuilder. A null source or a missing key falls
 * back to the given default. The list readers return a one-element default list when the list they
 * find is empty.
 */
package com.nd.android.react.wrapper.Utils;

import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Utils {

    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the extra when it is present, otherwise the default, which may itself be null.
     */
    public String getStringExtra(Intent intent, String name, String defaultName){
        String str = null;
        if (intent != null && intent.getStringExtra(name) != null) {
            str = intent.getStringExtra(name);
        }
        else {
            str = defaultName;
        }
        return str;
    }

    /**
     * A null intent or a missing key gives a new empty list, which then receives the default. For
     * example, with no extra and default "x" the result is ["x"]. An empty list found under the
     * key also gets the default added.
     */
    public ArrayList<String> getListExtra(Intent intent, String name, String defaultName){
        ArrayList<String> list = null;
        if (intent == null) {
            list = new ArrayList<String>();
        }
        else if(intent.getStringArrayListExtra(name) == null) {
            list = new ArrayList<String>();
        }
        else {
            list = intent.getStringArrayListExtra(name);
        }
        if(list.isEmpty() && defaultName != null){
            list.add(defaultName);
        }
        return list;

    }

    /**
     * Bundle counterpart of getStringExtra(Intent, ...), with the same fallback rule.
     */
    public String getStringExtra(Bundle bundle, String name, String defaultName){
        String str = null;
        if (bundle != null && bundle.getString(name) != null) {
            str = bundle.getString(name);
        }
        else {
            str = defaultName;
        }
        return str;
    }

    public ArrayList<String> getListExtra(Bundle bundle, String name, String defaultName){
        ArrayList<String> list = null;
        if (bundle == null) {
            list = new ArrayList<String>();
        }
        else if(bundle.getStringArrayList(name) == null) {
            list = new ArrayList<String>();
        }
        else {
            list = bundle.getStringArrayList(name);
        }
        if(list != null && list.isEmpty() && defaultName != null){
            list.add(defaultName);
        }
        return list;

    }

    public ArrayList<String> getSimpleList(String name){
        ArrayList<String> list = new ArrayList<String>();
        if (name != null) {
            list.add(name);
        }
        return list;
    }

    public boolean isValidMap(Map<String, Object> pageparam) {
        if (pageparam == null || pageparam.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as NdReactRootViewBuilder.isValidList: null, empty, or any null or "" entry makes
     * the list invalid.
     */
    public boolean isValidList(List<String> list) {
        if (list == null || list.isEmpty() || list.contains("") || list.contains(null)) {
            return false;
        }
        return true;
    }

    public boolean isValidString(String name) {
        if (name == null || "".equals(name)) {
            return false;
        }
        return true;
    }
}
