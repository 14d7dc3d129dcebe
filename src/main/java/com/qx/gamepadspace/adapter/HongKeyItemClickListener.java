package com.qx.gamepadspace.adapter;

import android.view.View;

import app.macro.KeyIconResources;
import com.qx.gamepadspace.entitys.MacroKeys;

/**
 * Click handler for one macro key cell. The key and its position are captured when the handler is
 * created.
 */
public class HongKeyItemClickListener implements View.OnClickListener {
    public final HongKeyRvAdapter adapter;
    public final MacroKeys keys;
    public final int position;

    public HongKeyItemClickListener(HongKeyRvAdapter adapter, MacroKeys keys, int position) {
        this.adapter = adapter;
        this.keys = keys;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is ignored.
        if (adapter.listener != null) {
            // The entry whose orgId equals getKeyCount() is an empty slot. It always reports
            // onItemDelete, which opens the key picker, at its own position.
            if (keys.getOrgId() == KeyIconResources.getKeyCount()) { // 清空按键：取消选中
                adapter.listener.onItemDelete(position);  // 取消选中
            } else {
                // A selected key reports onItemDelete (change the key), any other onItemSelect;
                // selectedFlags is indexed by the captured position.
                if (adapter.selectedFlags.get(position)) { // 如果选中了就取消选中
                    adapter.listener.onItemDelete(position); // 取消选中
                } else {
                    adapter.listener.onItemSelect(position);  // 执行选中
                }
            }
        }
    }
}
