/*
 * Plain holder for a user's level, level name and three experience totals, which it turns into
 * progress within the current level. Both derived getters subtract level_exp, so their results are
 * relative to that base and not absolute totals.
 */
package com.nd.pbl.pblcomponent.home.domain;

public class CardHeaderLevelInfo {
    private String level_name = "";
    private long level_exp;
    private long exp;
    public long getLevel_exp(){
        return this.level_exp;
    }

    public void setLevel_exp(long level_exp) {
        this.level_exp = level_exp;
    }

    public long getCurExp(){
        // Experience beyond level_exp; for example, exp 350 with level_exp 300 gives 50.
        return this.exp-this.level_exp;
    }

    /**
     * Takes an int that is widened into the long field, so values above the int range cannot be
     * set here.
     */
    public void setExp(int exp){
        this.exp=exp;
    }

    private long level;

    public long getCurLevel(){
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private long next_level_exp;

    public long getNextLevelExp(){
        // Width of the current level; for example, next_level_exp 500 with level_exp 300 gives
        // 200, and getCurExp of 50 then means 50 of 200.
        return this.next_level_exp-this.level_exp;
    }

    public void setNext_level_exp(long next_level_exp) {
        this.next_level_exp = next_level_exp;
    }

    public String getLevelName(){
        return this.level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

}
