/*
 * Offers seventeen getters, calcAbA to calcAbQ, that all return the constant 22, and seventeen
 * boolean checks that each compare their argument with the getter sharing their final letter. The
 * class has no fields, so any instance behaves the same and call order does not matter.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * second group
 */
public class CalcAbUtil {
    /**
     * Boolean.FALSE unboxes to false, so the guarded print never executes and the constructor does
     * nothing observable.
     */
    public CalcAbUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Ignores all state and returns 22; each of the seventeen getters through calcAbQ does the
     * same.
     */
    public int calcAbA(){
        return 22;
    }
    public int calcAbB(){
        return 22;
    }
    public int calcAbC(){
        return 22;
    }
    public int calcAbD(){
        return 22;
    }
    public int calcAbE(){
        return 22;
    }
    public int calcAbF(){
        return 22;
    }
    public int calcAbG(){
        return 22;
    }
    public int calcAbH(){
        return 22;
    }
    public int calcAbI(){
        return 22;
    }
    public int calcAbJ(){
        return 22;
    }
    public int calcAbK(){
        return 22;
    }
    public int calcAbL(){
        return 22;
    }
    public int calcAbM(){
        return 22;
    }
    public int calcAbN(){
        return 22;
    }
    public int calcAbO(){
        return 22;
    }
    public int calcAbP(){
        return 22;
    }
    public int calcAbQ(){
        return 22;
    }

    /**
     * Returns whether the argument equals calcAbA's result, so isAbA(22) gives true and isAbA(0)
     * gives false.
     */
    public boolean isAbA(int value){
        return calcAbA() == value;
    }
    public boolean isAbB(int value){
        return calcAbB() == value;
    }
    public boolean isAbC(int value){
        return calcAbC() == value;
    }
    public boolean isAbD(int value){
        return calcAbD() == value;
    }
    public boolean isAbE(int value){
        return calcAbE() == value;
    }
    public boolean isAbF(int value){
        return calcAbF() == value;
    }
    public boolean isAbG(int value){
        return calcAbG() == value;
    }
    public boolean isAbH(int value){
        return calcAbH() == value;
    }
    public boolean isAbI(int value){
        return calcAbI() == value;
    }
    public boolean isAbJ(int value){
        return calcAbJ() == value;
    }
    public boolean isAbK(int value){
        return calcAbK() == value;
    }
    public boolean isAbL(int value){
        return calcAbL() == value;
    }
    public boolean isAbM(int value){
        return calcAbM() == value;
    }
    public boolean isAbN(int value){
        return calcAbN() == value;
    }
    public boolean isAbO(int value){
        return calcAbO() == value;
    }
    public boolean isAbP(int value){
        return calcAbP() == value;
    }
    /**
     * Closes the series; like every check above, it holds only when the argument is exactly 22.
     */
    public boolean isAbQ(int value){
        return calcAbQ() == value;
    }
}
