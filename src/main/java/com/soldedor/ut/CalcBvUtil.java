/*
 * Holds seventeen methods, calcBvA to calcBvQ, that each return a fixed int, and seventeen
 * predicates, isBvA to isBvQ, that test an argument against the calc method with the same final
 * letter. Nothing is stored on the instance, so results do not depend on call order or on which
 * instance is used.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcBvUtil {
    /**
     * The condition is Boolean.FALSE unboxed to false, so nothing is printed, but the Hack.class
     * reference still requires Hack to be present to compile.
     */
    public CalcBvUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Returns 22 with no inputs; each calc method below does the same.
	 */
	public int calcBvA(){
        return 22;
    }
    public int calcBvB(){
        return 22;
    }
    public int calcBvC(){
        return 22;
    }
    public int calcBvD(){
        return 22;
    }
    public int calcBvE(){
        return 22;
    }
    public int calcBvF(){
        return 22;
    }
    public int calcBvG(){
        return 22;
    }
    public int calcBvH(){
        return 22;
    }
    public int calcBvI(){
        return 22;
    }
    public int calcBvJ(){
        return 22;
    }
    public int calcBvK(){
        return 22;
    }
    public int calcBvL(){
        return 22;
    }
    public int calcBvM(){
        return 22;
    }
    public int calcBvN(){
        return 22;
    }
    public int calcBvO(){
        return 22;
    }
    public int calcBvP(){
        return 22;
    }
    public int calcBvQ(){
        return 22;
    }
    /**
     * Exact match on 22: isBvA(22) gives true, while 0 or 23 gives false.
     */
    public boolean isBvA(int second){
        return calcBvA() == second;
    }
    public boolean isBvB(int second){
        return calcBvB() == second;
    }
    public boolean isBvC(int second){
        return calcBvC() == second;
    }
    public boolean isBvD(int second){
        return calcBvD() == second;
    }
    public boolean isBvE(int second){
        return calcBvE() == second;
    }
    public boolean isBvF(int second){
        return calcBvF() == second;
    }
    public boolean isBvG(int second){
        return calcBvG() == second;
    }
    public boolean isBvH(int second){
        return calcBvH() == second;
    }
    public boolean isBvI(int second){
        return calcBvI() == second;
    }
    public boolean isBvJ(int second){
        return calcBvJ() == second;
    }
    public boolean isBvK(int second){
        return calcBvK() == second;
    }
    public boolean isBvL(int second){
        return calcBvL() == second;
    }
    public boolean isBvM(int second){
        return calcBvM() == second;
    }
    public boolean isBvN(int second){
        return calcBvN() == second;
    }
    public boolean isBvO(int second){
        return calcBvO() == second;
    }
    public boolean isBvP(int second){
        return calcBvP() == second;
    }
    /**
     * Compares with calcBvQ's result, so the accepted value follows that method if it is changed.
     */
    public boolean isBvQ(int second){
        return calcBvQ() == second;
    }
}
