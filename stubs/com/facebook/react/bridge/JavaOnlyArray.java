/*
 * Keeps pushed values in one list in push order; each getter casts the stored boxed value, and
 * toArrayList turns nested maps and arrays into plain HashMap and ArrayList copies.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native: a script array held in a Java list. */
public class JavaOnlyArray implements WritableArray {

    private final List<Object> mValues = new ArrayList<Object>();

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public boolean isNull(int index) {
        return mValues.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) mValues.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) mValues.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) mValues.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mValues.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) mValues.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(mValues.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<Object>();
        for (Object value : mValues) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            list.add(value);
        }
        return list;
    }

    @Override
    public void pushNull() {
        mValues.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mValues.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mValues.add(value);
    }

    @Override
    public void pushInt(int value) {
        mValues.add(value);
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        mValues.add(value);
    }

    @Override
    public void pushArray(WritableArray value) {
        mValues.add(value);
    }
}
