/*
 * Declares seventeen parameterless methods, calcAcA through calcAcQ, that each yield 22, and
 * seventeen predicates that test an int against the getter of the matching letter. Since the class
 * holds no fields, results depend only on the argument and never on earlier calls.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * third group
 */
public class CalcAcUtil {
    /**
     * The condition is the unboxed constant false, so the print inside is unreachable at run time
     * and creating the object has no effect.
     */
    public CalcAcUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always yields 22; the other sixteen getters below follow the same pattern with no variation.
     */
    public int calcAcA(){
        return 22;
    }
    public int calcAcB(){
        return 22;
    }
    public int calcAcC(){
        return 22;
    }
    public int calcAcD(){
        return 22;
    }
    public int calcAcE(){
        return 22;
    }
    public int calcAcF(){
        return 22;
    }
    public int calcAcG(){
        return 22;
    }
    public int calcAcH(){
        return 22;
    }
    public int calcAcI(){
        return 22;
    }
    public int calcAcJ(){
        return 22;
    }
    public int calcAcK(){
        return 22;
    }
    public int calcAcL(){
        return 22;
    }
    public int calcAcM(){
        return 22;
    }
    public int calcAcN(){
        return 22;
    }
    public int calcAcO(){
        return 22;
    }
    public int calcAcP(){
        return 22;
    }
    public int calcAcQ(){
        return 22;
    }

    /**
     * Calls calcAcA and tests the argument for equality with it; for instance isAcA(22) is true
     * while isAcA(23) is false.
     */
    public boolean isAcA(int value){
        return calcAcA() == value;
    }
    public boolean isAcB(int value){
        return calcAcB() == value;
    }
    public boolean isAcC(int value){
        return calcAcC() == value;
    }
    public boolean isAcD(int value){
        return calcAcD() == value;
    }
    public boolean isAcE(int value){
        return calcAcE() == value;
    }
    public boolean isAcF(int value){
        return calcAcF() == value;
    }
    public boolean isAcG(int value){
        return calcAcG() == value;
    }
    public boolean isAcH(int value){
        return calcAcH() == value;
    }
    public boolean isAcI(int value){
        return calcAcI() == value;
    }
    public boolean isAcJ(int value){
        return calcAcJ() == value;
    }
    public boolean isAcK(int value){
        return calcAcK() == value;
    }
    public boolean isAcL(int value){
        return calcAcL() == value;
    }
    public boolean isAcM(int value){
        return calcAcM() == value;
    }
    public boolean isAcN(int value){
        return calcAcN() == value;
    }
    public boolean isAcO(int value){
        return calcAcO() == value;
    }
    public boolean isAcP(int value){
        return calcAcP() == value;
    }
    /**
     * Final predicate of the group; every one of them is true for 22 alone.
     */
    public boolean isAcQ(int value){
        return calcAcQ() == value;
    }
}
