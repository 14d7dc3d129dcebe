/*
 * Stores the vibration setting for one key: its id, icon, name, a vibration time and an int
 * property. It is Serializable with the icon marked transient, so a deserialized instance keeps
 * id, name, time and property but has a null orgDrawable. The unit of motorTime and the meaning of
 * property are not defined here; the values are stored and returned exactly as given.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 调试震动的model类
 */
public class MotorKeys implements Serializable
{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
     * compatible; changing it breaks reading old data.
     */
    private static final long serialVersionUID = 943395211296997206L;
    //原始id
    private int orgId;
    //原始图片
    private transient Drawable orgDrawable;
    //原始名称
    private String name;
    //震动时间
    private int motorTime;
    //属性
    private int property;

    public MotorKeys() {
    }

    /**
     * Parameters follow the field order: id, icon, name, time, property.
     */
    public MotorKeys(int orgId, Drawable orgDrawable, String name, int motorTime, int property) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.name = name;
        this.motorTime = motorTime;
        this.property = property;
    }

    public int getMotorTime() {
        return motorTime;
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

    public int getProperty() {
        return property;
    }

    public void setMotorTime(int motorTime) {
        this.motorTime = motorTime;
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

    public void setProperty(int property) {
        this.property = property;
    }

    /**
     * Prints id, name, time and property; the transient drawable is left out.
     */
    @Override
    public String toString() {
        return "MotorKeys{" +
                "orgId=" + orgId +
                ", name='" + name + '\'' +
                ", motorTime=" + motorTime +
                ", property=" + property +
                '}';
    }
}
