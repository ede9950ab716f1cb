/*
 * Single sampled pen position in float coordinates with a timestamp; Stroke copies, scales and
 * translates these in place and builds bounding boxes from their truncated x and y.
 */
package com.nd.sdp.android.inputmethod.handwriting.graphic;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class Point implements Serializable {
    public float x;
    public float y;
    public long stamp; // the timestamp of this point; -1 if not collecting
    public long delta; //离上一各个点的时间

    public Point(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.stamp = time;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return "" + x + " " + y + " " + stamp;
    }

}
