/*
 * Pairs seventeen getters, calcBwA through calcBwQ, each yielding a fixed int, with seventeen
 * tests, isBwA through isBwQ, each checking its argument against the getter sharing its letter.
 * The class keeps no state, so any instance gives the same answers and calls need no particular
 * order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcBwUtil {
    /**
     * Unboxing Boolean.FALSE gives false, so the branch is skipped every time; referring to
     * Hack.class still makes Hack a compile-time dependency.
     */
    public CalcBwUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Returns the literal 22; calcBwB to calcBwQ return the same value.
	 */
	public int calcBwA(){
        return 22;
    }
    public int calcBwB(){
        return 22;
    }
    public int calcBwC(){
        return 22;
    }
    public int calcBwD(){
        return 22;
    }
    public int calcBwE(){
        return 22;
    }
    public int calcBwF(){
        return 22;
    }
    public int calcBwG(){
        return 22;
    }
    public int calcBwH(){
        return 22;
    }
    public int calcBwI(){
        return 22;
    }
    public int calcBwJ(){
        return 22;
    }
    public int calcBwK(){
        return 22;
    }
    public int calcBwL(){
        return 22;
    }
    public int calcBwM(){
        return 22;
    }
    public int calcBwN(){
        return 22;
    }
    public int calcBwO(){
        return 22;
    }
    public int calcBwP(){
        return 22;
    }
    public int calcBwQ(){
        return 22;
    }
    /**
     * True only for 22, for example isBwA(22) is true and isBwA(-22) is false.
     */
    public boolean isBwA(int third){
        return calcBwA() == third;
    }
    public boolean isBwB(int third){
        return calcBwB() == third;
    }
    public boolean isBwC(int third){
        return calcBwC() == third;
    }
    public boolean isBwD(int third){
        return calcBwD() == third;
    }
    public boolean isBwE(int third){
        return calcBwE() == third;
    }
    public boolean isBwF(int third){
        return calcBwF() == third;
    }
    public boolean isBwG(int third){
        return calcBwG() == third;
    }
    public boolean isBwH(int third){
        return calcBwH() == third;
    }
    public boolean isBwI(int third){
        return calcBwI() == third;
    }
    public boolean isBwJ(int third){
        return calcBwJ() == third;
    }
    public boolean isBwK(int third){
        return calcBwK() == third;
    }
    public boolean isBwL(int third){
        return calcBwL() == third;
    }
    public boolean isBwM(int third){
        return calcBwM() == third;
    }
    public boolean isBwN(int third){
        return calcBwN() == third;
    }
    public boolean isBwO(int third){
        return calcBwO() == third;
    }
    public boolean isBwP(int third){
        return calcBwP() == third;
    }
    /**
     * Delegates to calcBwQ, so changing that literal changes the only value accepted here.
     */
    public boolean isBwQ(int third){
        return calcBwQ() == third;
    }
}
