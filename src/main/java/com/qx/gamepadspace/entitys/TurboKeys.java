/*
 * Stores the turbo (auto-repeat) setting for one key: its id, icon, name, a turbo property and a
 * burst cycle, per the field comments. The class only holds values; it does not interpret the
 * property or the cycle. The no-arg constructor leaves the ints at 0 and the references null.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 连点键位的model类
 */
public class TurboKeys implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized turbo settings readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 5006314029881889456L;
    //原始id
    private int orgId;
    //原始图片
    private Drawable orgDrawable;
    //原始名称
    private String name;
    //连点的属性
    private int turboProperty;
    //连点循环周期
    private int turboBurstCycle;

    public TurboKeys() {
    }

    /**
     * Parameters follow the field order: id, icon, name, property, cycle.
     */
    public TurboKeys(int orgId, Drawable orgDrawable, String name, int turboProperty, int turboBurstCycle) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.name = name;
        this.turboProperty = turboProperty;
        this.turboBurstCycle = turboBurstCycle;
    }

    public String getName() {
        return name;
    }

    public Drawable getOrgDrawable() {
        return orgDrawable;
    }

    public int getOrgId() {
        return orgId;
    }

    public int getTurboBurstCycle() {
        return turboBurstCycle;
    }

    public int getTurboProperty() {
        return turboProperty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgDrawable(Drawable orgDrawable) {
        this.orgDrawable = orgDrawable;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setTurboBurstCycle(int turboBurstCycle) {
        this.turboBurstCycle = turboBurstCycle;
    }

    public void setTurboProperty(int turboProperty) {
        this.turboProperty = turboProperty;
    }

    /**
     * Prints id, name, property and burst cycle; the drawable is left out.
     */
    @Override
    public String toString() {
        return "TurboKeys{" +
                "orgId=" + orgId +
                ", name='" + name + '\'' +
                ", turboProperty=" + turboProperty +
                ", turboBurstCycle=" + turboBurstCycle +
                '}';
    }
}
