/*
 * Turns a child-view click in a step list into a step selection through the step adapter's
 * listener. The position captured at construction is the one reported, not the position argument
 * the click callback receives.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.keymap.ui.MacroStepSelectListener;

public class HongStepChildClickListener implements OnItemChildClickListener {
    public final HongStepRvAdapter adapter;
    public final int position;

    public HongStepChildClickListener(HongStepRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        HongStepRvAdapter.OnStepClickListener listener = adapter.listener;
        if (listener != null) {
            ((MacroStepSelectListener) listener).onMacroStepSelected(this.position); // 执行选中
        }
    }
}
