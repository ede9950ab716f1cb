/*
 * Supplies seventeen getters named calcAdA to calcAdQ that each return 22, and seventeen
 * predicates pairing with them by letter to test whether an argument equals that value. Nothing is
 * stored between calls, so instances are stateless and calls need no ordering.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * fourth group
 */
public class CalcAdUtil {
    /**
     * The branch tests Boolean.FALSE, which is false, so the print never happens and construction
     * is side-effect free.
     */
    public CalcAdUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Hard-coded result of 22 with no dependence on arguments or fields; calcAdB through calcAdQ
     * return it too.
     */
    public int calcAdA(){
        return 22;
    }
    public int calcAdB(){
        return 22;
    }
    public int calcAdC(){
        return 22;
    }
    public int calcAdD(){
        return 22;
    }
    public int calcAdE(){
        return 22;
    }
    public int calcAdF(){
        return 22;
    }
    public int calcAdG(){
        return 22;
    }
    public int calcAdH(){
        return 22;
    }
    public int calcAdI(){
        return 22;
    }
    public int calcAdJ(){
        return 22;
    }
    public int calcAdK(){
        return 22;
    }
    public int calcAdL(){
        return 22;
    }
    public int calcAdM(){
        return 22;
    }
    public int calcAdN(){
        return 22;
    }
    public int calcAdO(){
        return 22;
    }
    public int calcAdP(){
        return 22;
    }
    public int calcAdQ(){
        return 22;
    }

    /**
     * Delegates to calcAdA, so the result follows that getter: isAdA(22) is true and isAdA(-22) is
     * false.
     */
    public boolean isAdA(int value){
        return calcAdA() == value;
    }
    public boolean isAdB(int value){
        return calcAdB() == value;
    }
    public boolean isAdC(int value){
        return calcAdC() == value;
    }
    public boolean isAdD(int value){
        return calcAdD() == value;
    }
    public boolean isAdE(int value){
        return calcAdE() == value;
    }
    public boolean isAdF(int value){
        return calcAdF() == value;
    }
    public boolean isAdG(int value){
        return calcAdG() == value;
    }
    public boolean isAdH(int value){
        return calcAdH() == value;
    }
    public boolean isAdI(int value){
        return calcAdI() == value;
    }
    public boolean isAdJ(int value){
        return calcAdJ() == value;
    }
    public boolean isAdK(int value){
        return calcAdK() == value;
    }
    public boolean isAdL(int value){
        return calcAdL() == value;
    }
    public boolean isAdM(int value){
        return calcAdM() == value;
    }
    public boolean isAdN(int value){
        return calcAdN() == value;
    }
    public boolean isAdO(int value){
        return calcAdO() == value;
    }
    public boolean isAdP(int value){
        return calcAdP() == value;
    }
    /**
     * Ends the predicates; as with the rest, only an argument of 22 makes it true.
     */
    public boolean isAdQ(int value){
        return calcAdQ() == value;
    }
}
