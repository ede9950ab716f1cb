/*
 * Holds the sort key strings "time" and "score"; the private constructor blocks instantiation.
 */
package com.nd.module_collections.sdk.model;

public class CollectionListSort {

    public static String TIME = "time", SCORE = "score";

    private CollectionListSort() {

    }

}
