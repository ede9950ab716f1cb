/*
 * Contains seventeen getters, calcAeA through calcAeQ, all fixed at 22, and seventeen predicates
 * that each check an argument against the getter with the same letter. There are no fields, so
 * every instance answers identically and calls may come in any order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * fifth
 */
public class CalcAeUtil {
    /**
     * Boolean.FALSE evaluates to false, so the guarded statement never runs and the constructor
     * leaves no trace.
     */
    public CalcAeUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns 22 regardless of anything else; the sixteen getters after it are identical in
     * result.
     */
    public int calcAeA(){
        return 22;
    }
    public int calcAeB(){
        return 22;
    }
    public int calcAeC(){
        return 22;
    }
    public int calcAeD(){
        return 22;
    }
    public int calcAeE(){
        return 22;
    }
    public int calcAeF(){
        return 22;
    }
    public int calcAeG(){
        return 22;
    }
    public int calcAeH(){
        return 22;
    }
    public int calcAeI(){
        return 22;
    }
    public int calcAeJ(){
        return 22;
    }
    public int calcAeK(){
        return 22;
    }
    public int calcAeL(){
        return 22;
    }
    public int calcAeM(){
        return 22;
    }
    public int calcAeN(){
        return 22;
    }
    public int calcAeO(){
        return 22;
    }
    public int calcAeP(){
        return 22;
    }
    public int calcAeQ(){
        return 22;
    }

    /**
     * Equality test against calcAeA's value: isAeA(22) returns true and isAeA(220) returns false.
     */
    public boolean isAeA(int value){
        return calcAeA() == value;
    }
    public boolean isAeB(int value){
        return calcAeB() == value;
    }
    public boolean isAeC(int value){
        return calcAeC() == value;
    }
    public boolean isAeD(int value){
        return calcAeD() == value;
    }
    public boolean isAeE(int value){
        return calcAeE() == value;
    }
    public boolean isAeF(int value){
        return calcAeF() == value;
    }
    public boolean isAeG(int value){
        return calcAeG() == value;
    }
    public boolean isAeH(int value){
        return calcAeH() == value;
    }
    public boolean isAeI(int value){
        return calcAeI() == value;
    }
    public boolean isAeJ(int value){
        return calcAeJ() == value;
    }
    public boolean isAeK(int value){
        return calcAeK() == value;
    }
    public boolean isAeL(int value){
        return calcAeL() == value;
    }
    public boolean isAeM(int value){
        return calcAeM() == value;
    }
    public boolean isAeN(int value){
        return calcAeN() == value;
    }
    public boolean isAeO(int value){
        return calcAeO() == value;
    }
    public boolean isAeP(int value){
        return calcAeP() == value;
    }
    /**
     * Last of the predicates; like all of them, it accepts only the value 22.
     */
    public boolean isAeQ(int value){
        return calcAeQ() == value;
    }
}
