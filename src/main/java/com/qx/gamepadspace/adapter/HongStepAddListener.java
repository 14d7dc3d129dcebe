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
public class HongStepAddListener implements View.OnClickListener {
    public final HongStepRvAdapter adapter;
    public final int position;

    public HongStepAddListener(HongStepRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HongStepRvAdapter.OnStepClickListener listener = adapter.listener;
        if (listener != null) {
            MacroStepSelectListener selectListener = (MacroStepSelectListener) listener;
            // 删除该步骤，然后选中最后一步
            MacroKeyFragment fragment = selectListener.fragment;
            // The list returned by removeAt is stored back on the macro, so all later reads in
            // this method see it.
            ArrayList<MacroKeysItems> list = MacroKeyUtils.removeAt(fragment.macroKeysList.get(fragment.selectedIndex).getMacroKeysItemsList(), position);
            fragment = selectListener.fragment;
            fragment.macroKeysList.get(fragment.selectedIndex).setMacroKeysItemsList(list);
            fragment = selectListener.fragment;
            fragment.stepAdapter.updateSteps(fragment.macroKeysList.get(fragment.selectedIndex).getMacroKeysItemsList());
            // For example, removing one of three steps gives lastIndex 1. Removing the only step
            // gives -1, and selectStepItem then receives null.
            int lastIndex = list.size() - 1;
            selectListener.fragment.stepAdapter.setSelectedStep(lastIndex);
            if (lastIndex >= 0) {
                fragment = selectListener.fragment;
                MacroKeysItems items = (MacroKeysItems) fragment.macroKeysList.get(fragment.selectedIndex).getMacroKeysItemsList().get(lastIndex);
                selectListener.fragment.selectStepItem(items);
            } else {
                selectListener.fragment.selectStepItem(null);
            }
            fragment = selectListener.fragment;
            // 未达到最大步骤数时显示添加入口
            if (fragment.macroKeysList.get(fragment.selectedIndex).getMacroKeysItemsList().size() < MyApplication.currentDevice.getMaxMacroPoint()) {
                selectListener.fragment.addStepView.setVisibility(View.VISIBLE);
            }
        }
    }
}
