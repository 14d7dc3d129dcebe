/*
 * Serializable macro entry: an id, an icon, a name, a byte type and a list of MacroKeysItems.
 * Serializing an entry writes the list and each of its items, while the transient icon comes back
 * null. The list is stored and returned by reference, so edits made through getMacroKeysItemsList
 * change this object.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

public class MacroKeys implements Serializable{
    private static final long serialVersionUID = -4733592455603912065L;
    private int orgId; // 序列中的item
    private transient Drawable orgDrawable;// 图标
    private String name;
    private byte type;//类型
    private ArrayList<MacroKeysItems> macroKeysItemsList;
    
    public MacroKeys() {
    }
    /**
     * The constructor does not set type, so it stays 0 until setType is called.
     */
    public MacroKeys(int orgId, Drawable orgDrawable, String name,
                     ArrayList<MacroKeysItems> macroKeysItemsList) {
        this.orgId = orgId;
        this.orgDrawable = orgDrawable;
        this.name = name;
        this.macroKeysItemsList = macroKeysItemsList;
    }


    public ArrayList<MacroKeysItems> getMacroKeysItemsList() {
        return macroKeysItemsList;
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

    public byte getType() {
        return type;
    }

    public void setMacroKeysItemsList(ArrayList<MacroKeysItems> macroKeysItemsList) {
        this.macroKeysItemsList = macroKeysItemsList;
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

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MacroKeys{");
        sb.append("orgId=").append(orgId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        // The list's toString calls each MacroKeysItems.toString, which in turn prints its
        // MacroStepKey entries, so the output nests all levels. A null list prints as null.
        sb.append(", macroKeysItemsList=").append(macroKeysItemsList);
        sb.append('}');
        return sb.toString();
    }
}
