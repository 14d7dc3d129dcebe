/*
 * Click listener for a whole macro step row. It holds the adapter and a position fixed at
 * construction, and reports that position to the adapter's listener at click time, just as the
 * edit control's listener does.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import app.keymap.ui.MacroStepSelectListener;

public class HongStepRowClickListener implements View.OnClickListener {
    public final HongStepRvAdapter adapter;
    public final int position;

    public HongStepRowClickListener(HongStepRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only reports the step position. The listener must be a MacroStepSelectListener or the
        // cast throws.
        HongStepRvAdapter.OnStepClickListener listener = adapter.listener;
        if (listener != null) {
            ((MacroStepSelectListener) listener).onMacroStepSelected(position); // 执行选中
        }
    }
}
