/*
 * Describes one row of the system settings list: a display name, a flag string that identifies the
 * row, a message, a new marker, an icon and a mark. The field comment says the mark decides
 * whether the row's underline is hidden, and MY_VISIBLE and MY_GONE are the two values defined for
 * it. The int is not checked against them. The no-arg constructor leaves mark at 0, which equals
 * MY_VISIBLE.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 系统设置的model类
 */
public class SetupItems implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized rows readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -3557769019665221572L;
    private String name;
    private String flag;
    private String msg;
    private boolean isNew;
    private Drawable icon;

    //下划线是否隐藏
    private int mark;

    /**
     * MY_VISIBLE matches the int default of mark, so a mark that is never set reads as visible.
     */
    public static final int MY_VISIBLE = 0;
    public static final int MY_GONE = 1;

    public SetupItems() {
    }

    /**
     * Parameters follow the field order, with mark last.
     */
    public SetupItems(String name, String flag, String msg, boolean isNew, Drawable icon,int mark) {
        this.name = name;
        this.flag = flag;
        this.msg = msg;
        this.isNew = isNew;
        this.icon = icon;
        this.mark = mark;
    }

    public String getFlag() {
        return flag;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMark() {
        return mark;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }
}
