/*
 * Shows Keys in a selectable item_grid_key grid, with each item's sel flag holding the selection
 * and convert drawing it. setSelectedMappingId finds the key by orgId and passes its index to
 * selectPosition, which sets that flag, clears the others and rebinds every row. Extra keys are
 * drawn as a text label, all others as an icon: getKeyIcon when selected and the item's own
 * drawable otherwise.
 */
package com.qx.gamepadspace.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import app.macro.KeyIconResources;
import app.setup.ViewUtils;
import com.qx.gamepadspace.entitys.Keys;

import java.util.List;

/**
 * 选择按键
 */
public class KeySelAdapter extends BaseQuickAdapter<Keys, BaseViewHolder> {

    public KeySelAdapter(@Nullable List<Keys> data) {
        // The data parameter is not passed on, so the grid starts empty.
        super(R.layout.item_grid_key, null);
    }

    // 选中位置的方法
    public void selectPosition(int position) {
        // Example: position 1 of 3 items leaves the flags false, true, false; -1 leaves them all
        // false.
        for (int i = 0; i < getData().size(); i++) {
            if (position == i) {
                getData().get(i).setSel(true);
            } else {
                // 非当前选中位置，设置 isSel 为 false
                getData().get(i).setSel(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the key whose orgId equals mappingId, the key the selected button is mapped to. With
     * no such key nothing stays selected.
     */
    public void setSelectedMappingId(int mappingId) {
        int position = -1;
        // The loop has no break, so when several keys share the orgId the last one is selected.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getOrgId() == mappingId) {
                position = i;
            }
        }
        selectPosition(position);
    }

    @Override
    public void convert(BaseViewHolder helper, Keys item) {
        // A selected row gets the selected background and a white label, and its icon comes from
        // getKeyIcon.
        if (item.isSel()) {
            // 选中状态：文字白色
            helper.setBackgroundResource(R.id.key_item, R.drawable.shape_selected_bg);
            if (KeyIconResources.isExtraKey(item.getOrgId())) {
                helper.setText(R.id.key_gc_lab, item.getName());
                helper.setTextColor(R.id.key_gc_lab, Color.WHITE);
                ViewUtils.setViewVisibility(helper, R.id.key_gc_lab, View.VISIBLE, R.id.key_gc, View.GONE);
            } else {
                helper.setImageDrawable(R.id.key_gc, KeyIconResources.getKeyIcon(getContext(),item.getOrgId()));
                helper.getView(R.id.key_gc_lab).setVisibility(View.GONE);
                helper.getView(R.id.key_gc).setVisibility(View.VISIBLE);
            }
        } else {
            // 未选中状态
            helper.setBackgroundResource(R.id.key_item, R.drawable.shape_unselected_bg_disable);
            if (KeyIconResources.isExtraKey(item.getOrgId())) {
                helper.setText(R.id.key_gc_lab, item.getName());
                helper.setTextColor(R.id.key_gc_lab, Color.parseColor("#101F34"));
                ViewUtils.setViewVisibility(helper, R.id.key_gc_lab, View.VISIBLE, R.id.key_gc, View.GONE);
            } else {
                helper.setImageDrawable(R.id.key_gc, item.getOrgDrawable());
                helper.getView(R.id.key_gc_lab).setVisibility(View.GONE);
                helper.getView(R.id.key_gc).setVisibility(View.VISIBLE);
            }
        }
    }
}
