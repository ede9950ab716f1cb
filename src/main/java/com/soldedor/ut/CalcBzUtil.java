/*
 * Offers seventeen fixed-value methods, calcBzA through calcBzQ, and seventeen predicates, isBzA
 * through isBzQ, each testing an int against the calc method of the same letter. The class stores
 * nothing, so instances are interchangeable and calls may come in any order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcBzUtil {
    /**
     * Boolean.FALSE unboxes to false, so the print is skipped, but mentioning Hack.class keeps
     * Hack required for compilation.
     */
    public CalcBzUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Yields 22 with no inputs, as do all later calc methods.
	 */
	public int calcBzA(){
        return 22;
    }
    public int calcBzB(){
        return 22;
    }
    public int calcBzC(){
        return 22;
    }
    public int calcBzD(){
        return 22;
    }
    public int calcBzE(){
        return 22;
    }
    public int calcBzF(){
        return 22;
    }
    public int calcBzG(){
        return 22;
    }
    public int calcBzH(){
        return 22;
    }
    public int calcBzI(){
        return 22;
    }
    public int calcBzJ(){
        return 22;
    }
    public int calcBzK(){
        return 22;
    }
    public int calcBzL(){
        return 22;
    }
    public int calcBzM(){
        return 22;
    }
    public int calcBzN(){
        return 22;
    }
    public int calcBzO(){
        return 22;
    }
    public int calcBzP(){
        return 22;
    }
    public int calcBzQ(){
        return 22;
    }
    /**
     * True only when six is 22: isBzA(22) is true, isBzA(6) is false.
     */
    public boolean isBzA(int six){
        return calcBzA() == six;
    }
    public boolean isBzB(int six){
        return calcBzB() == six;
    }
    public boolean isBzC(int six){
        return calcBzC() == six;
    }
    public boolean isBzD(int six){
        return calcBzD() == six;
    }
    public boolean isBzE(int six){
        return calcBzE() == six;
    }
    public boolean isBzF(int six){
        return calcBzF() == six;
    }
    public boolean isBzG(int six){
        return calcBzG() == six;
    }
    public boolean isBzH(int six){
        return calcBzH() == six;
    }
    public boolean isBzI(int six){
        return calcBzI() == six;
    }
    public boolean isBzJ(int six){
        return calcBzJ() == six;
    }
    public boolean isBzK(int six){
        return calcBzK() == six;
    }
    public boolean isBzL(int six){
        return calcBzL() == six;
    }
    public boolean isBzM(int six){
        return calcBzM() == six;
    }
    public boolean isBzN(int six){
        return calcBzN() == six;
    }
    public boolean isBzO(int six){
        return calcBzO() == six;
    }
    public boolean isBzP(int six){
        return calcBzP() == six;
    }
    /**
     * Reads its expected value from calcBzQ, so changing that literal changes this result.
     */
    public boolean isBzQ(int six){
        return calcBzQ() == six;
    }
}
