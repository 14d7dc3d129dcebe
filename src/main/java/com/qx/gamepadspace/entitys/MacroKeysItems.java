/*
 * Serializable step group inside a macro: an id, a macro type, a list of MacroStepKey entries, a
 * step number, a time and a pause time, all plain ints except the list. It has no icon field of
 * its own, so every field survives serialization. The drawables of its keys come back null,
 * because MacroStepKey marks them transient.
 */
package com.qx.gamepadspace.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class MacroKeysItems implements Serializable {
    private static final long serialVersionUID = 5946663903871107032L;
    private int orgId; // 序列中的id
    private int macroType;//宏类型
    private ArrayList<MacroStepKey> macroStepKeyList;// 连发按键数组
    private int stepNum;// 连发宏步骤编号
    /**
     * The two time fields are stored exactly as given, with no unit conversion or range check, so
     * negative values are accepted.
     */
    private int macroTime;// 连发宏的时间
    private int macroPauseTime;// 连发暂停停留时间
    public MacroKeysItems() {
        
    }
    /**
     * macroType is not a constructor parameter and stays 0 until setMacroType is called. The list
     * is kept by reference, not copied.
     */
    public MacroKeysItems(int orgId, ArrayList<MacroStepKey> macroStepKeyList,
                          int stepNum, int macroTime, int macroPauseTime) {
        this.orgId = orgId;
        this.macroStepKeyList = macroStepKeyList;
        this.stepNum = stepNum;
        this.macroTime = macroTime;
        this.macroPauseTime = macroPauseTime;
    }
    public int getMacroPauseTime() {
        return macroPauseTime;
    }
    public ArrayList<MacroStepKey> getMacroStepKeyList() {
        return macroStepKeyList;
    }
    public int getMacroTime() {
        return macroTime;
    }

    public int getMacroType() {
        return macroType;
    }

    public int getOrgId() {
        return orgId;
    }
    public int getStepNum() {
        return stepNum;
    }
    public void setMacroPauseTime(int macroPauseTime) {
        this.macroPauseTime = macroPauseTime;
    }
    public void setMacroStepKeyList(ArrayList<MacroStepKey> macroStepKeyList) {
        this.macroStepKeyList = macroStepKeyList;
    }
    public void setMacroTime(int macroTime) {
        this.macroTime = macroTime;
    }

    public void setMacroType(int macroType) {
        this.macroType = macroType;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }
    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }
    

    @Override
    public String toString() {
        // Prints macroType last, although it is declared second.
        final StringBuilder sb = new StringBuilder("MacroKeysItems{");
        sb.append("orgId=").append(orgId);
        sb.append(", macroStepKeyList=").append(macroStepKeyList);
        sb.append(", stepNum=").append(stepNum);
        sb.append(", macroTime=").append(macroTime);
        sb.append(", macroPauseTime=").append(macroPauseTime);
        sb.append(", macroType=").append(macroType);
        sb.append('}');
        return sb.toString();
    }
}
