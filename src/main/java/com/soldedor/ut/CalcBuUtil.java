/*
 * Provides seventeen constant int values, calcBuA through calcBuQ, and seventeen matching checks,
 * isBuA through isBuQ, each comparing a caller's int with the calc method of the same letter.
 * There are no fields, so instances are interchangeable and the methods may be called in any
 * order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcBuUtil {
    /**
     * Boolean.FALSE unboxes to false, so the print never runs, yet naming Hack.class means this
     * class needs Hack available to compile.
     */
    public CalcBuUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Every calc method in this class ignores state and returns the literal 22.
	 */
	public int calcBuA(){
        return 22;
    }
    public int calcBuB(){
        return 22;
    }
    public int calcBuC(){
        return 22;
    }
    public int calcBuD(){
        return 22;
    }
    public int calcBuE(){
        return 22;
    }
    public int calcBuF(){
        return 22;
    }
    public int calcBuG(){
        return 22;
    }
    public int calcBuH(){
        return 22;
    }
    public int calcBuI(){
        return 22;
    }
    public int calcBuJ(){
        return 22;
    }
    public int calcBuK(){
        return 22;
    }
    public int calcBuL(){
        return 22;
    }
    public int calcBuM(){
        return 22;
    }
    public int calcBuN(){
        return 22;
    }
    public int calcBuO(){
        return 22;
    }
    public int calcBuP(){
        return 22;
    }
    public int calcBuQ(){
        return 22;
    }
    /**
     * Plain int equality against calcBuA: isBuA(22) is true, isBuA(21) is false.
     */
    public boolean isBuA(int first){
        return calcBuA() == first;
    }
    public boolean isBuB(int first){
        return calcBuB() == first;
    }
    public boolean isBuC(int first){
        return calcBuC() == first;
    }
    public boolean isBuD(int first){
        return calcBuD() == first;
    }
    public boolean isBuE(int first){
        return calcBuE() == first;
    }
    public boolean isBuF(int first){
        return calcBuF() == first;
    }
    public boolean isBuG(int first){
        return calcBuG() == first;
    }
    public boolean isBuH(int first){
        return calcBuH() == first;
    }
    public boolean isBuI(int first){
        return calcBuI() == first;
    }
    public boolean isBuJ(int first){
        return calcBuJ() == first;
    }
    public boolean isBuK(int first){
        return calcBuK() == first;
    }
    public boolean isBuL(int first){
        return calcBuL() == first;
    }
    public boolean isBuM(int first){
        return calcBuM() == first;
    }
    public boolean isBuN(int first){
        return calcBuN() == first;
    }
    public boolean isBuO(int first){
        return calcBuO() == first;
    }
    public boolean isBuP(int first){
        return calcBuP() == first;
    }
    /**
     * Reads its target through calcBuQ rather than a literal, so editing that method's value also
     * changes what this accepts.
     */
    public boolean isBuQ(int first){
        return calcBuQ() == first;
    }
}
