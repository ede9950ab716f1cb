/*
 * Holds the recognition settings as static fields shared by the whole process. ChiOCREngine's init
 * fills them from its config file, and predict reads them.
 */
package com.nd.ai.ocrlibrary;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Config
 */
public final class ChiOCRConfig {
    // options
    public static String OPTION;
    // model labels
    public static int NUM_CLASSES;
    // image size
    public static int WIDTH;

    public static int HEIGHT;

    public static String INPUT_NODE;

    public static String OUTPUT_NODE;

    public static float PRO_THR;

    public ChiOCRConfig()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
