/*
 * Serializable single key inside a macro step: a transient icon, an int id and a name. After
 * deserialization the id and name are restored, but the icon is null and has to be set again with
 * setStepKeyDrawable.
 */
package com.qx.gamepadspace.entitys;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class MacroStepKey implements Serializable{
    private static final long serialVersionUID = -8720884274663210933L;
    private transient  Drawable stepKeyDrawable;
    private int stepKeyId;
    private String stepKeyName;


    /**
     * The empty constructor leaves the id at 0 and the name and icon null.
     */
    public MacroStepKey() {
    }
    public MacroStepKey(Drawable stepKeyDrawable, int stepKeyId, String stepKeyName) {
        this.stepKeyDrawable = stepKeyDrawable;
        this.stepKeyId = stepKeyId;
        this.stepKeyName = stepKeyName;
    }
    public Drawable getStepKeyDrawable() {
        return stepKeyDrawable;
    }
    public int getStepKeyId() {
        return stepKeyId;
    }
    public String getStepKeyName() {
        return stepKeyName;
    }
    public void setStepKeyDrawable(Drawable stepKeyDrawable) {
        this.stepKeyDrawable = stepKeyDrawable;
    }
    public void setStepKeyId(int stepKeyId) {
        this.stepKeyId = stepKeyId;
    }
    public void setStepKeyName(String stepKeyName) {
        this.stepKeyName = stepKeyName;
    }
    @Override
    public String toString() {
        // The output covers only the id and the name, skipping the icon.
        final StringBuilder sb = new StringBuilder("MacroStepKey{");
        sb.append(", stepKeyId=").append(stepKeyId);
        sb.append(", stepKeyName='").append(stepKeyName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
