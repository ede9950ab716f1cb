package com.facebook.react.bridge;

/** Stand-in for React Native: makes the maps and arrays handed to scripts. */
public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
