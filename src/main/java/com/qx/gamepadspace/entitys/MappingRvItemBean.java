/*
 * Holds a source key and its mapped target for one list row, storing the icons as int resource ids
 * instead of Drawable objects. It has plain private fields with getters and setters and is not
 * Serializable. The no-arg constructor leaves both ids and both resource ids at 0, both names null
 * and isSel false; the seven-argument constructor fills every field.
 */
package com.qx.gamepadspace.entitys;

public class MappingRvItemBean {
    private int orgId;
    /**
     * orgRes and mappingRes are Android resource identifiers that callers resolve themselves; 0,
     * the default, is not a valid resource id.
     */
    private int orgRes;
    private String orgName;
    private int mappingId;
    private int mappingRes;
    private String mappingName;
    /**
     * Selection state for the row; isSel and setSel are its only accessors.
     */
    private boolean isSel;

    public MappingRvItemBean() {
    }

    public MappingRvItemBean(int orgId, int orgRes, String orgName, int mappingId, int mappingRes, String mappingName, boolean isSel) {
        this.orgId = orgId;
        this.orgRes = orgRes;
        this.orgName = orgName;
        this.mappingId = mappingId;
        this.mappingRes = mappingRes;
        this.mappingName = mappingName;
        this.isSel = isSel;
    }

    public int getMappingId() {
        return mappingId;
    }

    public String getMappingName() {
        return mappingName;
    }

    public int getMappingRes() {
        return mappingRes;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getOrgRes() {
        return orgRes;
    }

    public boolean isSel() {
        return isSel;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public void setMappingName(String mappingName) {
        this.mappingName = mappingName;
    }

    public void setMappingRes(int mappingRes) {
        this.mappingRes = mappingRes;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgRes(int orgRes) {
        this.orgRes = orgRes;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }
}
