/*
 * Holds parameterless int methods that all evaluate 1 + 44 and so always answer 45. No fields
 * exist, so instances share nothing and can be created or discarded freely, and callers may call
 * any method in any order. Construction has no visible effect beyond the link to Hack.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateCUtil {

    /**
     * Leaves the new object empty. Its lone statement tests Boolean.FALSE, which is false, so
     * nothing is printed, yet Hack has to exist for the file to build.
     */
    public CalculateCUtil() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public int calcEasy() {
        return 1 + 44;
    }

    public int calcSmall() {
        return 1 + 44;
    }

    public int calcBig() {
        return 1 + 44;
    }

    public int calcComplex() {
        return 1 + 44;
    }

    public int calc() {
        return 1 + 44;
    }

    /**
     * The sum of the literals 1 and 44 is 45, well inside the int range, so this result is fixed
     * on every call.
     */
    public int calcca() {
        return 1 + 44;
    }

    public int calccb() {
        return 1 + 44;
    }

    public int calccc() {
        return 1 + 44;
    }

    public int calccd() {
        return 1 + 44;
    }

    public int calcce() {
        return 1 + 44;
    }

    public int calccf() {
        return 1 + 44;
    }

    public int calccg() {
        return 1 + 44;
    }

    public int calccaa() {
        return 1 + 44;
    }

    public int calccab() {
        return 1 + 44;
    }

    public int calccac() {
        return 1 + 44;
    }

    public int calccad() {
        return 1 + 44;
    }

    public int calccae() {
        return 1 + 44;
    }

    public int calccaf() {
        return 1 + 44;
    }

    public int calccag() {
        return 1 + 44;
    }

    public int calccah() {
        return 1 + 44;
    }

    public int calccai() {
        return 1 + 44;
    }

    public int calccaj() {
        return 1 + 44;
    }

    public int calccak() {
        return 1 + 44;
    }

    public int calccal() {
        return 1 + 44;
    }

    public int calccam() {
        return 1 + 44;
    }

    public int calccan() {
        return 1 + 44;
    }

    public int calccao() {
        return 1 + 44;
    }

    public int calccap() {
        return 1 + 44;
    }

    public int calccaq() {
        return 1 + 44;
    }

    public int calccar() {
        return 1 + 44;
    }

    /**
     * As with calcca and the methods between, returns 45 with no inputs, no fields and no side
     * effects.
     */
    public int calccas() {
        return 1 + 44;
    }
}
