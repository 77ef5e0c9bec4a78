/*
 * Holds two float values, count and currt. Both default to 0 and are set independently, with no
 * check on how they relate.
 */
package com.solririx.sj.model;

public class TimeInte {

    private float count;
    private float currt;

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public float getCurrt() {
        return currt;
    }

    public void setCurrt(float currt) {
        this.currt = currt;
    }
}
