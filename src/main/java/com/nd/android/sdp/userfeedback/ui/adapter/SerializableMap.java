package com.nd.android.sdp.userfeedback.ui.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** The form's chosen images by item symbol, as a saved state keeps them. */
public class SerializableMap implements Serializable {
    private final HashMap<String, ArrayList<String>> mMap;

    public SerializableMap(HashMap<String, ArrayList<String>> map) {
        mMap = map;
    }

    public HashMap<String, ArrayList<String>> getMap() {
        return mMap;
    }
}
