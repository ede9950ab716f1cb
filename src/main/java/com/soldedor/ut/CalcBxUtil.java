/*
 * Exposes seventeen calc methods, calcBxA to calcBxQ, each returning a constant int, and seventeen
 * is methods that report whether a given int equals the calc method with the same letter. With no
 * fields, the class has no shared state and its methods can run in any order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcBxUtil {
    /**
     * Boolean.FALSE unboxes to false, so the print is never reached, though the class still cannot
     * compile without Hack.
     */
    public CalcBxUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Constant 22 with no parameters; the remaining calc methods match it.
	 */
	public int calcBxA(){
        return 22;
    }
    public int calcBxB(){
        return 22;
    }
    public int calcBxC(){
        return 22;
    }
    public int calcBxD(){
        return 22;
    }
    public int calcBxE(){
        return 22;
    }
    public int calcBxF(){
        return 22;
    }
    public int calcBxG(){
        return 22;
    }
    public int calcBxH(){
        return 22;
    }
    public int calcBxI(){
        return 22;
    }
    public int calcBxJ(){
        return 22;
    }
    public int calcBxK(){
        return 22;
    }
    public int calcBxL(){
        return 22;
    }
    public int calcBxM(){
        return 22;
    }
    public int calcBxN(){
        return 22;
    }
    public int calcBxO(){
        return 22;
    }
    public int calcBxP(){
        return 22;
    }
    public int calcBxQ(){
        return 22;
    }
    /**
     * Simple int comparison: isBxA(22) returns true, isBxA(220) returns false.
     */
    public boolean isBxA(int four){
        return calcBxA() == four;
    }
    public boolean isBxB(int four){
        return calcBxB() == four;
    }
    public boolean isBxC(int four){
        return calcBxC() == four;
    }
    public boolean isBxD(int four){
        return calcBxD() == four;
    }
    public boolean isBxE(int four){
        return calcBxE() == four;
    }
    public boolean isBxF(int four){
        return calcBxF() == four;
    }
    public boolean isBxG(int four){
        return calcBxG() == four;
    }
    public boolean isBxH(int four){
        return calcBxH() == four;
    }
    public boolean isBxI(int four){
        return calcBxI() == four;
    }
    public boolean isBxJ(int four){
        return calcBxJ() == four;
    }
    public boolean isBxK(int four){
        return calcBxK() == four;
    }
    public boolean isBxL(int four){
        return calcBxL() == four;
    }
    public boolean isBxM(int four){
        return calcBxM() == four;
    }
    public boolean isBxN(int four){
        return calcBxN() == four;
    }
    public boolean isBxO(int four){
        return calcBxO() == four;
    }
    public boolean isBxP(int four){
        return calcBxP() == four;
    }
    /**
     * Target comes from calcBxQ, so a new value there changes what this check accepts.
     */
    public boolean isBxQ(int four){
        return calcBxQ() == four;
    }
}
