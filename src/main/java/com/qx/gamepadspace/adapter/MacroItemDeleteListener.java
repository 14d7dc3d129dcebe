/*
 * Deletes one step from the fragment's selected macro, then brings the step list, detail panel and
 * add button back in line with the shorter list. It reaches the fragment through the adapter's
 * listener, so it does nothing while that listener is null. The position is fixed when the
 * listener is built.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.MacroKeysItems;

import java.util.ArrayList;

import app.macro.MacroKeyUtils;
import app.keymap.ui.MacroAdapterListener;
import app.keymap.ui.MacroEditFragment;

public class MacroItemDeleteListener implements View.OnClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;

    public MacroItemDeleteListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null) {
            MacroEditFragment fragment = ((MacroAdapterListener) adapter.listener).host;
            // removeMacroStep returns the list that is written back to the macro, so the adapter
            // refresh and the selection below work on the shorter list.
            ArrayList<MacroKeysItems> list = MacroKeyUtils.removeMacroStep(fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList(), position);
            fragment.macroKeys.get(fragment.selectedIndex).setMacroKeysItemsList(list);
            fragment.stepAdapter.setStepList(fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList());
            // Select the last remaining step, or hide the editor when none is left
            int lastIndex = list.size() - 1;
            // With three steps and position 1 deleted, two remain and index 1 is selected;
            // deleting the only step gives -1, which reaches selectItem before the panel is
            // hidden.
            fragment.stepAdapter.selectItem(lastIndex);
            if (lastIndex >= 0) {
                MacroKeysItems items = fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().get(lastIndex);
                fragment.showStepDetail(items);
            } else {
                fragment.showStepDetail(null);
                fragment.stepPanel.setVisibility(View.GONE);
            }
            // With a limit of 5 and five steps before the delete, four remain and the add button
            // reappears; a limit still at 0 never shows it.
            if (fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().size() < MyApplication.bleDevice.getMaxMacroPoint()) {
                fragment.addStepButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
