/*
 * Holds one choice in a sleep timer list: a label, an int time and a selection flag. The only
 * constructor takes all three values. The unit of time is not set here; the value is returned
 * exactly as given.
 */
package com.qx.gamepadspace.entitys;

public class SleepTimeBean {

    private String name;
    private int time;
    /**
     * The only constructor assigns isSel, so this false initializer is always replaced.
     */
    private boolean isSel = false;

    public SleepTimeBean(String name, int time, boolean isSel) {
        this.name = name;
        this.time = time;
        this.isSel = isSel;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
