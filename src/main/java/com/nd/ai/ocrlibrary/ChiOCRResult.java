/*
 * Read-only record of one recognition: the winning class index, its model output score and the
 * label text at that index. Its constructors are package-private, so only this package creates it.
 */
package com.nd.ai.ocrlibrary;

import com.nd.sdp.imapp.fix.Hack;

public class ChiOCRResult {
    private int id;
    private float fScore;
    private String strChi;


    ChiOCRResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    ChiOCRResult(int id, float score, String strChi) {
        this.id = id;
        this.fScore = score;
        this.strChi = strChi;
    }

    public int getId() {
        return id;
    }

    public float getScore() {
        return fScore;
    }

    public String getStrChi() {
        return strChi;
    }

}
