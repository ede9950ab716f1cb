/*
 * Provides a set of no-argument int methods that each return 45, the sum 1 + 44. The class has no
 * fields and no shared state, so any method can be called on any instance, at any time and in any
 * order. The constructor does nothing but tie the class to Hack when it is built.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateAUtil {

    /**
     * Sets no fields, so every instance behaves the same. Boolean.FALSE unboxes to false, so
     * creating an instance prints nothing, but Hack must still resolve for this class to compile.
     */
    public CalculateAUtil() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * 1 + 44 is a constant expression of two int literals, so every call gives 45 and the sum
     * cannot overflow.
     */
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

    public int calcaa() {
        return 1 + 44;
    }

    public int calcab() {
        return 1 + 44;
    }

    public int calcac() {
        return 1 + 44;
    }

    public int calcad() {
        return 1 + 44;
    }

    public int calcae() {
        return 1 + 44;
    }

    public int calcaf() {
        return 1 + 44;
    }

    public int calcag() {
        return 1 + 44;
    }

    public int calcah() {
        return 1 + 44;
    }

    public int calcai() {
        return 1 + 44;
    }

    public int calcaj() {
        return 1 + 44;
    }

    public int calcak() {
        return 1 + 44;
    }

    public int calcal() {
        return 1 + 44;
    }

    public int calcam() {
        return 1 + 44;
    }

    public int calcan() {
        return 1 + 44;
    }

    public int calcao() {
        return 1 + 44;
    }

    public int calcap() {
        return 1 + 44;
    }

    public int calcaq() {
        return 1 + 44;
    }

    public int calcar() {
        return 1 + 44;
    }

    public int calcas() {
        return 1 + 44;
    }

    public int calcat() {
        return 1 + 44;
    }

    public int calcau() {
        return 1 + 44;
    }

    public int calcav() {
        return 1 + 44;
    }

    public int calcaw() {
        return 1 + 44;
    }

    public int calcax() {
        return 1 + 44;
    }

    public int calcay() {
        return 1 + 44;
    }

    /**
     * Like every method above it, returns 45 and reads nothing from the instance or its arguments.
     */
    public int calcaz() {
        return 1 + 44;
    }
}
