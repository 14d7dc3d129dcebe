/*
 * Deletes one step of the macro selected in the host MacroKeyFragment and brings the screen back
 * in line with it. The shortened list is written back to the macro and passed to the step adapter,
 * the last step is selected and shown, and the add button reappears while the device's step limit
 * is not reached.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;
import app.keymap.ui.MacroKeyFragment;
import app.keymap.ui.MacroStepSelectListener;
import app.macro.MacroKeyUtils;
import com.qx.gamepadspace.entitys.MacroKeysItems;

import java.util.ArrayList;

/**
 * Removes the step at position from the selected macro, then selects the new last step.
 */
public class HongStepRemoveListener implements View.OnClickListener {
    public final HongStepRvAdapter adapter;
    /**
     * The position is captured when the listener is made and is not updated if the rows shift
     * later.
     */
    public final int position;

    public HongStepRemoveListener(HongStepRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HongStepRvAdapter.OnStepClickListener listener = adapter.listener;
        if (listener != null) {
            MacroStepSelectListener selectListener = (MacroStepSelectListener) listener;
            // 删除该步骤，然后选中最后一步
            MacroKeyFragment fragment = selectListener.host;
            // The list returned by removeAt is stored back on the macro, so all later reads in
            // this method see it.
            ArrayList<MacroKeysItems> list = MacroKeyUtils.removeMacroStep(fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList(), position);
            fragment = selectListener.host;
            // The step adapter is given the list read back from the macro, which is the list just
            // stored there.
            fragment.macroKeys.get(fragment.selectedKeyIndex).setMacroKeysItemsList(list);
            fragment = selectListener.host;
            fragment.stepAdapter.setStepList(fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList());
            // For example, removing one of three steps gives lastIndex 1. Removing the only step
            // gives -1, and selectStepItem then receives null.
            int lastIndex = list.size() - 1;
            // selectItem is called even with -1 when no step is left.
            selectListener.host.stepAdapter.selectItem(lastIndex);
            if (lastIndex >= 0) {
                fragment = selectListener.host;
                MacroKeysItems items = fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList().get(lastIndex);
                selectListener.host.showStepDetail(items);
            } else {
                selectListener.host.showStepDetail(null);
            }
            fragment = selectListener.host;
            // 未达到最大步骤数时显示添加入口
            if (fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList().size() < MyApplication.bleDevice.getMaxMacroPoint()) {
                selectListener.host.addStepButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
