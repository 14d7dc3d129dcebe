/*
 * Empties the key list of one step in the fragment's selected macro but keeps the step itself. It
 * reaches the fragment through the adapter's listener and does nothing while that listener is
 * null.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.qx.gamepadspace.entitys.MacroKeysItems;

import app.keymap.ui.MacroAdapterListener;
import app.keymap.ui.MacroEditFragment;

public class MacroStepClearListener implements View.OnClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;

    public MacroStepClearListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener!=null) {
            MacroEditFragment fragment = ((MacroAdapterListener) adapter.listener).host;
            // Clear all keys of the clicked step, then refresh the step list
            fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList().get(position).getMacroStepKeyList().clear();
            fragment.stepAdapter.setStepList(fragment.macroKeys.get(fragment.selectedIndex).getMacroKeysItemsList());
            // The step count does not change, so the same position is selected again after the
            // list is reset.
            fragment.stepAdapter.selectItem(position);
        }
    }
}
