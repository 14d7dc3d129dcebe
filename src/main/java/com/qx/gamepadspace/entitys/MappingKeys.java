/*
 * Holds one button remapping: a source key (id, name, icon) and the key it is remapped to (id,
 * name, icon), plus four public flags that default to false. It is Serializable, but both
 * Drawables are transient. After deserialization the ids, names and flags come back while both
 * icons are null and must be set again through the setters. The copy constructor copies every
 * field, including the flags, so callers can edit a working copy without changing the original's
 * flags.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 映射键位的model类
 */
public class MappingKeys implements Serializable
{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while the field layout
     * stays compatible; changing it makes old streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1986325346217999373L;
    //原始图片
    private transient Drawable orgDrawable;
    //原始名称
    private String orgName;
    //原始id
    private int orgId;
    //映射图片
    private transient Drawable mappingDrawable;
    //映射名称
    private String mappingName;
    //映射id
    private int mappingId;
    //是否选中
    public boolean isSel = false;
    /**
     * isPre, isTurbo and isHongKey can be read and written directly as public fields or through
     * their accessors, and nothing here stops any combination of them being set together.
     */
    public boolean isPre = false;
    public boolean isTurbo = false;
    public boolean isHongKey = false;

    /**
     * The parameters run id, drawable, name for the source key and then the same order for the
     * target; all four flags keep their false defaults.
     */
    public MappingKeys( int orgId,Drawable orgDrawable, String orgName, int mappingId,Drawable mappingDrawable, String mappingName) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.orgName = orgName;
        this.mappingId = mappingId;
        this.mappingDrawable = mappingDrawable;
        this.mappingName = mappingName;
    }

    /**
     * Leaves both ids at 0, both names and both drawables null, and every flag false.
     */
    public MappingKeys() {
    }

    /**
     * Makes a shallow copy: flags and ids are independent afterwards, but the Drawable and String
     * references are shared with the source. A null argument throws NullPointerException at the
     * first field read.
     */
    public MappingKeys(MappingKeys mappingKeys) {
        this.orgId = mappingKeys.orgId;
        this.orgDrawable = mappingKeys.orgDrawable;
        this.orgName = mappingKeys.orgName;
        this.mappingId = mappingKeys.mappingId;
        this.mappingDrawable = mappingKeys.mappingDrawable;
        this.mappingName = mappingKeys.mappingName;
        this.isSel = mappingKeys.isSel;
        this.isPre = mappingKeys.isPre;
        this.isTurbo = mappingKeys.isTurbo;
        this.isHongKey = mappingKeys.isHongKey;
    }

    public Drawable getMappingDrawable() {
        return mappingDrawable;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getMappingName() {
        return mappingName;
    }

    public Drawable getOrgDrawable() {
        return orgDrawable;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isPre() {
        return isPre;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setMappingDrawable(Drawable mappingDrawable) {
        this.mappingDrawable = mappingDrawable;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }

    public void setOrgDrawable(Drawable orgDrawable) {
        this.orgDrawable = orgDrawable;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPre(boolean pre) {
        isPre = pre;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public boolean isTurbo() {
        return isTurbo;
    }

    public void setTurbo(boolean turbo) {
        isTurbo = turbo;
    }

    public boolean isHongKey() {
        return isHongKey;
    }

    public void setHongKey(boolean hongKey) {
        isHongKey = hongKey;
    }

    /**
     * Prints ids, names and three of the flags; both drawables and isPre are left out.
     */
    @Override
    public String toString() {
        return "MappingKeys{" +
                "orgId=" + orgId +
                ", orgName='" + orgName + '\'' +
                ", mappingId=" + mappingId +
                ", mappingName='" + mappingName + '\'' +
                ", isSel=" + isSel +
                ", isHongKey=" + isHongKey +
                ", isTurbo=" + isTurbo +
                '}';
    }
}
