/*
 * Reports a click as onStepClick for the position captured at construction, through the V2 step
 * adapter's listener, which must be a MacroAdapterListener; nothing happens while that listener is
 * null.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import app.keymap.ui.MacroAdapterListener;

public class HongStepV2ClickListener implements View.OnClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;

    public HongStepV2ClickListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HongStepV2RvAdapter.OnStepV2ClickListener listener = adapter.listener;
        if (listener != null) {
            ((MacroAdapterListener) listener).onStepClick(position); // 执行选中
        }
    }
}
