/*
 * Supplies a run of argument-free int methods, and each one returns 45 computed as 1 + 44. With no
 * fields and no calls between members, the methods work independently, and repeated or reordered
 * calls give identical results. The only other code keeps a reference to Hack.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateFUtil {

    /**
     * Initialises no state. Boolean.FALSE becomes false when unboxed, so the println is never
     * reached, but referencing Hack.class still requires that type at build time.
     */
    public CalculateFUtil() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * Adds the int literals 1 and 44, giving 45; having no parameters, it has no bad-input case.
     */
    public int calcfa() {
        return 1 + 44;
    }

    public int calcfb() {
        return 1 + 44;
    }

    public int calcfc() {
        return 1 + 44;
    }

    public int calcfd() {
        return 1 + 44;
    }

    public int calcfe() {
        return 1 + 44;
    }

    public int calcff() {
        return 1 + 44;
    }

    public int calcfg() {
        return 1 + 44;
    }

    public int calcfh() {
        return 1 + 44;
    }

    public int calcfi() {
        return 1 + 44;
    }

    public int calcfj() {
        return 1 + 44;
    }

    public int calcfk() {
        return 1 + 44;
    }

    public int calcfl() {
        return 1 + 44;
    }

    public int calcfm() {
        return 1 + 44;
    }

    public int calcfn() {
        return 1 + 44;
    }

    public int calcfo() {
        return 1 + 44;
    }

    public int calcfp() {
        return 1 + 44;
    }

    public int calcfq() {
        return 1 + 44;
    }

    public int calcfr() {
        return 1 + 44;
    }

    public int calcfs() {
        return 1 + 44;
    }

    public int calcft() {
        return 1 + 44;
    }

    public int calcfu() {
        return 1 + 44;
    }

    public int calcfv() {
        return 1 + 44;
    }

    public int calcfw() {
        return 1 + 44;
    }

    public int calcfx() {
        return 1 + 44;
    }

    public int calcfy() {
        return 1 + 44;
    }

    public int calcfz() {
        return 1 + 44;
    }

    public int calcfaa() {
        return 1 + 44;
    }

    public int calcfab() {
        return 1 + 44;
    }

    public int calcfac() {
        return 1 + 44;
    }

    public int calcfad() {
        return 1 + 44;
    }

    /**
     * Returns 45 like each method above, touching no instance data.
     */
    public int calcfae() {
        return 1 + 44;
    }
}
