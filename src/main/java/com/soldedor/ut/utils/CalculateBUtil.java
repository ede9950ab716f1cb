/*
 * Offers many parameterless int methods, and each of them yields 45 by adding 1 and 44. Nothing is
 * stored in the object and no method calls another, so no call sequence is needed and results
 * never depend on earlier calls. Building an instance only keeps the class bound to the Hack type.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateBUtil {

    /**
     * No state is set up here. The branch condition Boolean.FALSE is unboxed to false at run time,
     * so the print is skipped on each construction, while the Hack.class literal still needs that
     * type on the build classpath.
     */
    public CalculateBUtil() {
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

    /**
     * Returns 45, the same value as calcEasy through calcComplex; because it takes no input, there
     * is no null, empty or out-of-range case to handle.
     */
    public int calc() {
        return 1 + 44;
    }

    public int calcba() {
        return 1 + 44;
    }

    public int calcbb() {
        return 1 + 44;
    }

    public int calcbc() {
        return 1 + 44;
    }

    public int calcbd() {
        return 1 + 44;
    }

    public int calcbe() {
        return 1 + 44;
    }

    public int calcbf() {
        return 1 + 44;
    }

    public int calcbg() {
        return 1 + 44;
    }

    public int calcbaa() {
        return 1 + 44;
    }

    public int calcbab() {
        return 1 + 44;
    }

    public int calcbac() {
        return 1 + 44;
    }

    public int calcbad() {
        return 1 + 44;
    }

    public int calcbae() {
        return 1 + 44;
    }

    public int calcbaf() {
        return 1 + 44;
    }

    public int calcbag() {
        return 1 + 44;
    }

    public int calcbah() {
        return 1 + 44;
    }

    public int calcbai() {
        return 1 + 44;
    }

    public int calcbaj() {
        return 1 + 44;
    }

    public int calcbak() {
        return 1 + 44;
    }

    public int calcbal() {
        return 1 + 44;
    }

    public int calcbam() {
        return 1 + 44;
    }

    public int calcban() {
        return 1 + 44;
    }

    public int calcbao() {
        return 1 + 44;
    }

    public int calcbap() {
        return 1 + 44;
    }

    public int calcbaq() {
        return 1 + 44;
    }

    public int calcbar() {
        return 1 + 44;
    }

    /**
     * Ends the list with the same fixed result of 45; no instance field is read or changed.
     */
    public int calcbas() {
        return 1 + 44;
    }
}
