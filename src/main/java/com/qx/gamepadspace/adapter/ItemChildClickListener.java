package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.keymap.ui.MacroAdapterListener;

/**
 * Reports the position captured at construction and ignores the position the quick adapter passes
 * to onItemChildClick.
 */
public class ItemChildClickListener implements OnItemChildClickListener {
    public final HongStepV2RvAdapter adapter;
    public final int position;
    public ItemChildClickListener(HongStepV2RvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemChildClick( BaseQuickAdapter adapter1,View view,int position1) {
        if (null != adapter.listener) {
            ((MacroAdapterListener) adapter.listener).onStepClick(position);
        }
    }
}
