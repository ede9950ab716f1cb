/*
 * Exposes many parameterless int methods, and each one returns 45 by computing 1 + 44. The class
 * has no fields and the methods share nothing, so they may be called any number of times in any
 * order with the same result. Constructing an instance only carries the reference to Hack.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateHUtil {

    /**
     * Sets up no state. Boolean.FALSE unboxes to false, so nothing is ever printed, but the
     * Hack.class literal still makes Hack a build-time requirement.
     */
    public CalculateHUtil() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * Two int literals add to 45, far below the int limit, so the result never varies and never
     * overflows.
     */
    public int calcha() {
        return 1 + 44;
    }

    public int calchb() {
        return 1 + 44;
    }

    public int calchc() {
        return 1 + 44;
    }

    public int calchd() {
        return 1 + 44;
    }

    public int calche() {
        return 1 + 44;
    }

    public int calchf() {
        return 1 + 44;
    }

    public int calchg() {
        return 1 + 44;
    }

    public int calchh() {
        return 1 + 44;
    }

    public int calchi() {
        return 1 + 44;
    }

    public int calchj() {
        return 1 + 44;
    }

    public int calchk() {
        return 1 + 44;
    }

    public int calchl() {
        return 1 + 44;
    }

    public int calchm() {
        return 1 + 44;
    }

    public int calchn() {
        return 1 + 44;
    }

    public int calcho() {
        return 1 + 44;
    }

    public int calchp() {
        return 1 + 44;
    }

    public int calchq() {
        return 1 + 44;
    }

    public int calchr() {
        return 1 + 44;
    }

    public int calchs() {
        return 1 + 44;
    }

    public int calcht() {
        return 1 + 44;
    }

    public int calchu() {
        return 1 + 44;
    }

    public int calchv() {
        return 1 + 44;
    }

    public int calchw() {
        return 1 + 44;
    }

    public int calchx() {
        return 1 + 44;
    }

    public int calchy() {
        return 1 + 44;
    }

    public int calchz() {
        return 1 + 44;
    }

    public int calchaa() {
        return 1 + 44;
    }

    public int calchab() {
        return 1 + 44;
    }

    public int calchac() {
        return 1 + 44;
    }

    public int calchad() {
        return 1 + 44;
    }

    /**
     * The last method also returns 45 and neither reads nor changes any object state.
     */
    public int calchae() {
        return 1 + 44;
    }
}
