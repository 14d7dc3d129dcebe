/*
 * One instance serves one step row and remembers the outer step adapter and that row's index. The
 * nested key adapter calls it, and it then drives the outer adapter's two listeners in a fixed
 * order.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.keymap.ui.MacroAdapterListener;

/**
 * Selects the step captured at construction, then removes the tapped key (the position the quick
 * adapter passes to onItemChildClick) from that step.
 */
public class StepKeyDeleteListener implements OnItemChildClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;
    public StepKeyDeleteListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemChildClick( BaseQuickAdapter stepKeyAdapter,View view,int keyPosition) {
        // Nothing happens while the outer adapter has no listener. The cast expects that listener
        // to be a MacroAdapterListener.
        if (null != adapter.listener) {
            ((MacroAdapterListener) adapter.listener).onStepClick(position);
            // This runs after onStepClick so that the delete lands on the step just selected.
            // keyPosition indexes the nested key list, not the steps.
            adapter.onAddButtonListener.onItemDelete(keyPosition);
        }
    }
}
