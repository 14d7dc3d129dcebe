/*
 * Mutable holder for one key entry: a display name, int resource ids for a gray and a blue image,
 * and a boolean flag. The only constructor needs all four values, and the setters replace them one
 * at a time without checks.
 */
package com.qx.gamepadspace.entitys;

public class HandleKeyBean {
    private String name;
    private int grayRes;
    private int blueRes;
    private boolean isPre;

    public HandleKeyBean(String name, int grayRes, int blueRes,boolean isPre){
        this.name = name;
        this.grayRes = grayRes;
        this.blueRes = blueRes;
        this.isPre = isPre;
    }

    public int getBlueRes() {
        return blueRes;
    }

    public int getGrayRes() {
        return grayRes;
    }

    public String getName() {
        return name;
    }

    public boolean isPre() {
        return isPre;
    }

    public void setBlueRes(int blueRes) {
        this.blueRes = blueRes;
    }

    public void setGrayRes(int grayRes) {
        this.grayRes = grayRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }
}
