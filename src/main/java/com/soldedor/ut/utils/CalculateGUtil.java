/*
 * Groups parameterless methods that each return the int 45 from the expression 1 + 44. The
 * instance holds no fields, so all calls are independent of one another and of which object
 * receives them. The constructor's body only references Hack and has no run-time effect.
 */
package com.soldedor.ut.utils;

import com.nd.sdp.imapp.fix.Hack;

public class CalculateGUtil {

    /**
     * Stores nothing. The test unboxes Boolean.FALSE to false, so construction never prints,
     * though the class still needs Hack available to compile.
     */
    public CalculateGUtil() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * The constant sum 1 + 44 gives 45 on each call, with no overflow and no input to check.
     */
    public int calcgaa() {
        return 1 + 44;
    }

    public int calcgab() {
        return 1 + 44;
    }

    public int calcgac() {
        return 1 + 44;
    }

    public int calcgad() {
        return 1 + 44;
    }

    public int calcgae() {
        return 1 + 44;
    }

    public int calcga() {
        return 1 + 44;
    }

    public int calcgb() {
        return 1 + 44;
    }

    public int calcgc() {
        return 1 + 44;
    }

    public int calcgd() {
        return 1 + 44;
    }

    public int calcge() {
        return 1 + 44;
    }

    public int calcgf() {
        return 1 + 44;
    }

    public int calcgg() {
        return 1 + 44;
    }

    public int calcgh() {
        return 1 + 44;
    }

    public int calcgi() {
        return 1 + 44;
    }

    public int calcgj() {
        return 1 + 44;
    }

    public int calcgk() {
        return 1 + 44;
    }

    public int calcgl() {
        return 1 + 44;
    }

    public int calcgm() {
        return 1 + 44;
    }

    public int calcgn() {
        return 1 + 44;
    }

    public int calcgo() {
        return 1 + 44;
    }

    public int calcgp() {
        return 1 + 44;
    }

    public int calcgq() {
        return 1 + 44;
    }

    public int calcgr() {
        return 1 + 44;
    }

    public int calcgs() {
        return 1 + 44;
    }

    public int calcgt() {
        return 1 + 44;
    }

    public int calcgu() {
        return 1 + 44;
    }

    public int calcgv() {
        return 1 + 44;
    }

    public int calcgw() {
        return 1 + 44;
    }

    public int calcgx() {
        return 1 + 44;
    }

    public int calcgy() {
        return 1 + 44;
    }

    /**
     * Gives the same 45 as calcgaa and the rest, independent of any earlier call.
     */
    public int calcgz() {
        return 1 + 44;
    }
}
