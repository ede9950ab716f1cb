/*
 * Declares two native image routines, one converting an int pixel buffer to grayscale floats and
 * one auto-enhancing it, both served by the jImagePreprocess library loaded at class
 * initialization.
 */
package ai.nd;

import com.nd.sdp.imapp.fix.Hack;

public class jImagePreprocess {

    public jImagePreprocess() {
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    static {
        System.loadLibrary("jImagePreprocess");
    }

    public native static float[] jipCvtRGB2Gray(int[] buf, int w, int h, int channel);

    public native static float[] jipAutoEnhance(int[] buf, int w, int h,
                                                int pixel_w, int nChannels, int widthStep, float scale, float alpha,
                                                int mode);

}
