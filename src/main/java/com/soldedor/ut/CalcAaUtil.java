/*
 * Provides seventeen constant getters, calcAaA through calcAaQ, each returning 22, plus seventeen
 * predicates that compare an argument with the getter of the same letter. The class keeps no
 * state, so instances are interchangeable and methods may be called in any order.
 */
package com.soldedor.ut;

import com.nd.sdp.imapp.fix.Hack;

/**
 * first A
 */
public class CalcAaUtil {
    /**
     * The Boolean.FALSE branch is never taken, so constructing an instance prints nothing and has
     * no other effect.
     */
    public CalcAaUtil(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the literal 22; no input or field affects it, and every later getter in this class
     * returns the same value.
     */
    public int calcAaA(){
        return 22;
    }
    public int calcAaB(){
        return 22;
    }
    public int calcAaC(){
        return 22;
    }
    public int calcAaD(){
        return 22;
    }
    public int calcAaE(){
        return 22;
    }
    public int calcAaF(){
        return 22;
    }
    public int calcAaG(){
        return 22;
    }
    public int calcAaH(){
        return 22;
    }
    public int calcAaI(){
        return 22;
    }
    public int calcAaJ(){
        return 22;
    }
    public int calcAaK(){
        return 22;
    }
    public int calcAaL(){
        return 22;
    }
    public int calcAaM(){
        return 22;
    }
    public int calcAaN(){
        return 22;
    }
    public int calcAaO(){
        return 22;
    }
    public int calcAaP(){
        return 22;
    }
    public int calcAaQ(){
        return 22;
    }

    /**
     * Compares through calcAaA rather than the literal, so changing one getter changes only its
     * own predicate; isAaA(22) is true and isAaA(21) is false.
     */
    public boolean isAaA(int value){
        return calcAaA() == value;
    }
    public boolean isAaB(int value){
        return calcAaB() == value;
    }
    public boolean isAaC(int value){
        return calcAaC() == value;
    }
    public boolean isAaD(int value){
        return calcAaD() == value;
    }
    public boolean isAaE(int value){
        return calcAaE() == value;
    }
    public boolean isAaF(int value){
        return calcAaF() == value;
    }
    public boolean isAaG(int value){
        return calcAaG() == value;
    }
    public boolean isAaH(int value){
        return calcAaH() == value;
    }
    public boolean isAaI(int value){
        return calcAaI() == value;
    }
    public boolean isAaJ(int value){
        return calcAaJ() == value;
    }
    public boolean isAaK(int value){
        return calcAaK() == value;
    }
    public boolean isAaL(int value){
        return calcAaL() == value;
    }
    public boolean isAaM(int value){
        return calcAaM() == value;
    }
    public boolean isAaN(int value){
        return calcAaN() == value;
    }
    public boolean isAaO(int value){
        return calcAaO() == value;
    }
    public boolean isAaP(int value){
        return calcAaP() == value;
    }
    /**
     * Like each predicate here, this is true only for the argument 22; zero, negative and other
     * positive arguments give false.
     */
    public boolean isAaQ(int value){
        return calcAaQ() == value;
    }
}
