package com.nd.hw;

import android.content.res.AssetManager;

/**
 * Stand-in for the native handwriting recogniser (libhw), which cannot load on the JVM: it takes
 * the model type and the strokes' points as HWModel hands them and recognises nothing, so the
 * handwriting view runs and offers no candidates.
 */
public class HWEngine {

    private String mSymbols;

    public void init(String symbols, AssetManager assets) {
        mSymbols = symbols;
    }

    /**
     * @param modelType the model (HWHelper.MODELTYPE)
     * @param points    x, y pairs of the strokes
     * @param top       the most candidates wanted
     * @param threshold the lowest score kept
     * @param scores    filled with the candidates' scores
     * @return the candidates, best first: none here
     */
    public String[] predict(String modelType, float[] points, int top, float threshold, float[] scores) {
        if (mSymbols == null) {
            throw new IllegalStateException("init first");
        }
        return new String[0];
    }
}
