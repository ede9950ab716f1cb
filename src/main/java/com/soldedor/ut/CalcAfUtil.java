/*
 * Holds seventeen getters, calcAfA through calcAfQ, each returning the constant 22, together with
 * seventeen predicates that compare an int with the getter of the same letter. With no instance
 * state, results never depend on which methods ran before or on which instance is used.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * sixth
 */
public class CalcAfUtil {
    /**
     * Because Boolean.FALSE unboxes to false, the print is skipped every time and the constructor
     * has no effect.
     */
    public CalcAfUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Constant 22, unaffected by any input; the remaining getters through calcAfQ give the same
     * number.
     */
    public int calcAfA(){
        return 22;
    }
    public int calcAfB(){
        return 22;
    }
    public int calcAfC(){
        return 22;
    }
    public int calcAfD(){
        return 22;
    }
    public int calcAfE(){
        return 22;
    }
    public int calcAfF(){
        return 22;
    }
    public int calcAfG(){
        return 22;
    }
    public int calcAfH(){
        return 22;
    }
    public int calcAfI(){
        return 22;
    }
    public int calcAfJ(){
        return 22;
    }
    public int calcAfK(){
        return 22;
    }
    public int calcAfL(){
        return 22;
    }
    public int calcAfM(){
        return 22;
    }
    public int calcAfN(){
        return 22;
    }
    public int calcAfO(){
        return 22;
    }
    public int calcAfP(){
        return 22;
    }
    public int calcAfQ(){
        return 22;
    }

    /**
     * Checks the argument against calcAfA, so isAfA(22) is true and isAfA(2) is false.
     */
    public boolean isAfA(int value){
        return calcAfA() == value;
    }
    public boolean isAfB(int value){
        return calcAfB() == value;
    }
    public boolean isAfC(int value){
        return calcAfC() == value;
    }
    public boolean isAfD(int value){
        return calcAfD() == value;
    }
    public boolean isAfE(int value){
        return calcAfE() == value;
    }
    public boolean isAfF(int value){
        return calcAfF() == value;
    }
    public boolean isAfG(int value){
        return calcAfG() == value;
    }
    public boolean isAfH(int value){
        return calcAfH() == value;
    }
    public boolean isAfI(int value){
        return calcAfI() == value;
    }
    public boolean isAfJ(int value){
        return calcAfJ() == value;
    }
    public boolean isAfK(int value){
        return calcAfK() == value;
    }
    public boolean isAfL(int value){
        return calcAfL() == value;
    }
    public boolean isAfM(int value){
        return calcAfM() == value;
    }
    public boolean isAfN(int value){
        return calcAfN() == value;
    }
    public boolean isAfO(int value){
        return calcAfO() == value;
    }
    public boolean isAfP(int value){
        return calcAfP() == value;
    }
    /**
     * Concludes the class; this predicate, like every other one, is true for 22 and false for
     * every other int.
     */
    public boolean isAfQ(int value){
        return calcAfQ() == value;
    }
}
