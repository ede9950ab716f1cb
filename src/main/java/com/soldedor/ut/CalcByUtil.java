/*
 * Defines seventeen constant-returning methods, calcByA to calcByQ, and seventeen boolean checks,
 * isByA to isByQ, each asking whether an int equals the calc result with the same letter. No
 * instance fields exist, so every instance answers alike regardless of call order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

public class CalcByUtil {
    /**
     * The if tests Boolean.FALSE, which unboxes to false, so nothing prints; Hack must still exist
     * for this class to compile.
     */
    public CalcByUtil () { if (Boolean.FALSE) {System.out.println(Hack.class);} }
	/**
	 * Always 22; each following calc method returns that same literal.
	 */
	public int calcByA(){
        return 22;
    }
    public int calcByB(){
        return 22;
    }
    public int calcByC(){
        return 22;
    }
    public int calcByD(){
        return 22;
    }
    public int calcByE(){
        return 22;
    }
    public int calcByF(){
        return 22;
    }
    public int calcByG(){
        return 22;
    }
    public int calcByH(){
        return 22;
    }
    public int calcByI(){
        return 22;
    }
    public int calcByJ(){
        return 22;
    }
    public int calcByK(){
        return 22;
    }
    public int calcByL(){
        return 22;
    }
    public int calcByM(){
        return 22;
    }
    public int calcByN(){
        return 22;
    }
    public int calcByO(){
        return 22;
    }
    public int calcByP(){
        return 22;
    }
    public int calcByQ(){
        return 22;
    }
    /**
     * Returns true for 22 and false otherwise, e.g. isByA(5) is false.
     */
    public boolean isByA(int five){
        return calcByA() == five;
    }
    public boolean isByB(int five){
        return calcByB() == five;
    }
    public boolean isByC(int five){
        return calcByC() == five;
    }
    public boolean isByD(int five){
        return calcByD() == five;
    }
    public boolean isByE(int five){
        return calcByE() == five;
    }
    public boolean isByF(int five){
        return calcByF() == five;
    }
    public boolean isByG(int five){
        return calcByG() == five;
    }
    public boolean isByH(int five){
        return calcByH() == five;
    }
    public boolean isByI(int five){
        return calcByI() == five;
    }
    public boolean isByJ(int five){
        return calcByJ() == five;
    }
    public boolean isByK(int five){
        return calcByK() == five;
    }
    public boolean isByL(int five){
        return calcByL() == five;
    }
    public boolean isByM(int five){
        return calcByM() == five;
    }
    public boolean isByN(int five){
        return calcByN() == five;
    }
    public boolean isByO(int five){
        return calcByO() == five;
    }
    public boolean isByP(int five){
        return calcByP() == five;
    }
    /**
     * Uses calcByQ for its target, so this check tracks any edit to that method.
     */
    public boolean isByQ(int five){
        return calcByQ() == five;
    }
}
