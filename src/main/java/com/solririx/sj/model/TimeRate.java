/*
 * Carries a boolean flag and four long values as mutable state with plain accessors. The
 * primitives default to false and 0, so an unset field cannot be told apart from a real zero.
 */
package com.solririx.sj.model;

public class TimeRate {

    /**
     * flagok : true
     * nowtimevalue : 1571254453167
     * ratetime : 1315029516282
     * starttime : 1963416959936
     */

    private boolean flagok;
    private long nowtimevalue;
    private long ratetime;
    private long starttime;

    /**
     * This field is not in the sample listed above the fields, so it stays 0 unless
     * setCurrtendtime is called explicitly.
     */
    private long currtendtime;

    public boolean isFlagok() {
        return flagok;
    }

    public void setFlagok(boolean flagok) {
        this.flagok = flagok;
    }

    public long getNowtimevalue() {
        return nowtimevalue;
    }

    public void setNowtimevalue(long nowtimevalue) {
        this.nowtimevalue = nowtimevalue;
    }

    public long getRatetime() {
        return ratetime;
    }

    public void setRatetime(long ratetime) {
        this.ratetime = ratetime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getCurrtendtime() {
        return currtendtime;
    }

    public void setCurrtendtime(long currtendtime) {
        this.currtendtime = currtendtime;
    }

}
