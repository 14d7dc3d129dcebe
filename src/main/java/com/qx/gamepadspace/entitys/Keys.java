/*
 * Serializable item for a key list: an int id, an icon, a name and a selection flag. Because the
 * icon is not serialized, an instance read back from a stream has a null drawable until
 * setOrgDrawable is called again.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * Serialized with a fixed serialVersionUID. orgDrawable is transient, as in MacroKeys and
 * MacroStepKey.
 */
public class Keys implements Serializable{
    private static final long serialVersionUID = -2181466931823964824L;
    private int orgId; // 序列中的item
    private transient Drawable orgDrawable;// 图标
    private String name;
    private boolean isSel; // 选中未使用状态true：使用状态，false：未使用

    /**
     * The empty constructor leaves orgId at 0, name and drawable null, and isSel false.
     */
    public Keys() {
    }

    /**
     * The three-argument form leaves isSel false.
     */
    public Keys(int orgId, Drawable orgDrawable, String name) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.name = name;
    }
    

    public Keys(int orgId, Drawable orgDrawable, String name, boolean isSel) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.name = name;
        this.isSel = isSel;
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


    public boolean isSel() {
        return isSel;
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

    public void setSel(boolean isSel) {
        this.isSel = isSel;
    }

    @Override
    public String toString() {
        // The text leaves out the drawable, so it reads the same before and after a serialization
        // round trip.
        final StringBuilder sb = new StringBuilder("Keys{");
        sb.append("orgId=").append(orgId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", isSel=").append(isSel);
        sb.append('}');
        return sb.toString();
    }
}
