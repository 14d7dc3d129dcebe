/*
 * Forwards a click on one HongStepV2RvAdapter step row to the adapter's listener through
 * onStepClick. The listener is read at click time, so one set after binding still gets the click,
 * but it must be a MacroAdapterListener or the cast throws.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import app.keymap.ui.MacroAdapterListener;

/**
 * Click handler bound to one step row; it reports the position captured at bind time, and does
 * nothing while the adapter has no listener.
 */
public class HongStepV2EditClickListener implements View.OnClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;

    public HongStepV2EditClickListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener)
            ((MacroAdapterListener) adapter.listener).onStepClick(position);
    }
}
