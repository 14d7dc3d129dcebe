/*
 * On click, empties the key list of one macro step, hands the step list back to the step adapter
 * and selects that step again. It reaches the data through the adapter's listener, which must be a
 * MacroStepSelectListener, and its host fragment, whose selectedKeyIndex picks the macro in
 * macroKeys.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import app.keymap.ui.MacroKeyFragment;
import app.keymap.ui.MacroStepSelectListener;
import com.qx.gamepadspace.entitys.MacroKeysItems;

public class HongStepClearListener implements View.OnClickListener {
    public final HongStepRvAdapter adapter;
    public final int position;

    public HongStepClearListener(HongStepRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HongStepRvAdapter.OnStepClickListener listener = adapter.listener;
        if (listener != null) {
            MacroStepSelectListener selectListener = (MacroStepSelectListener) listener;
            // 清空该步骤的按键并刷新列表
            MacroKeyFragment fragment = selectListener.host;
            // The captured position must still index the selected macro's step list, or get throws
            // IndexOutOfBoundsException.
            fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList().get(position).getMacroStepKeyList().clear();
            fragment = selectListener.host;
            // Handing the edited list back lets the adapter redraw the now empty step before
            // selectItem marks that position again.
            fragment.stepAdapter.setStepList(fragment.macroKeys.get(fragment.selectedKeyIndex).getMacroKeysItemsList());
            selectListener.host.stepAdapter.selectItem(position);
        }
    }
}
