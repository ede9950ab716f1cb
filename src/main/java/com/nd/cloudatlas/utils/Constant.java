package com.nd.cloudatlas.utils;

/**
 * The servers of CloudAtlas. Placeholders: the component's service bean sets them
 * (cloud_atlas_host, cloud_atlas_config_host) before the SDK starts.
 */
public final class Constant {
    /** The collection server: data goes to HOST + "v0.1/{appKey}/action/collect". */
    public static String HOST = "https://cloud-atlas.example/";
    /** The configuration server: HOST + "v0.1/config/tracking/{appKey}". */
    public static String CONFIG_HOST = "https://cloud-atlas-config.example/";
    /** The content server that screenshots are uploaded to. */
    public static String sCsHost = "https://cloud-atlas-cs.example/";

    private Constant() {
    }
}
