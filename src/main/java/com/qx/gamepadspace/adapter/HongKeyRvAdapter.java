/*
 * Lists a macro's keys as numbered slots, each drawn as a placeholder, a text label or a key
 * image, with at most one slot highlighted. Rows arrive through setKeyList, which rebuilds
 * selectedFlags to one flag per key. selectItem rewrites the flags and redraws every row, and
 * convert reads the flag for its own row. Each bind attaches fresh click handlers to the row
 * background and the delete icon, carrying the key and its position.
 */
package com.qx.gamepadspace.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.MacroKeys;

import java.util.ArrayList;
import java.util.List;

import app.macro.KeyIconResources;
import app.setup.ViewUtils;

public class HongKeyRvAdapter extends BaseQuickAdapter<MacroKeys, BaseViewHolder> {
    /**
     * Runs parallel to the adapter data, with entry i true only for the selected row; convert
     * indexes it by position, so it must be as long as the data.
     */
    public ArrayList<Boolean> selectedFlags = new ArrayList<>();
    public OnKeyClickListener listener;

    public HongKeyRvAdapter(List<MacroKeys> macroKeysItemsList) {
        super(R.layout.item_hong_key, null);
        if (getData().size() > 0) {
            selectedFlags.clear();
            throw new NullPointerException();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setKeyList(ArrayList<MacroKeys> keyLists) {
        // Flags are reset to false before the new list goes in, so no selection carries over a
        // reload.
        selectedFlags.clear();
        for (int i = 0; i < keyLists.size(); i++) {
            selectedFlags.add(false);
        }
        setNewInstance(keyLists);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(int position) {
        // Single selection: selectItem(2) on four rows gives false, false, true, false, and a
        // position out of range such as -1 clears every flag.
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (i == position) {
                selectedFlags.set(i, true);
            } else {
                selectedFlags.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MacroKeys keys) {
        int position = getItemPosition(keys);
        // The label is 1-based, so position 0 shows the hong_key_idx text followed by 1:.
        baseViewHolder.setText(R.id.tv_key_index, getContext().getString(R.string.hong_key_idx) + (position + 1) + ":");

        // An original id equal to KeyIconResources.getKeyCount() marks an empty slot. It is drawn
        // as the placeholder with 4 px padding instead of the 10 px used for real keys.
        if (keys.getOrgId() == KeyIconResources.getKeyCount()) {
            baseViewHolder.getView(R.id.iv_item_key_code).setPadding(4, 4, 4, 4);
            baseViewHolder.setImageDrawable(R.id.iv_item_key_code, getContext().getResources().getDrawable(R.mipmap.key_null_bg, null));
            ViewUtils.setViewVisibility(baseViewHolder, R.id.tv_item_key_code, View.GONE, R.id.iv_item_key_code, View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_item_key_code).setPadding(10, 10, 10, 10);
            // Extra keys show their name as white text instead of an image.
            if (KeyIconResources.isExtraKey(keys.getOrgId())) {
                baseViewHolder.setText(R.id.tv_item_key_code, keys.getName());
                baseViewHolder.setTextColor(R.id.tv_item_key_code, 0xFFFFFFFF);
                ViewUtils.setViewVisibility(baseViewHolder, R.id.tv_item_key_code, View.VISIBLE, R.id.iv_item_key_code, View.GONE);
            } else {
                baseViewHolder.setImageDrawable(R.id.iv_item_key_code, keys.getOrgDrawable());
                baseViewHolder.getView(R.id.tv_item_key_code).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.iv_item_key_code).setVisibility(View.VISIBLE);
            }
        }

        // Both colours are set explicitly so a recycled row doesn't keep a previous row's
        // highlight.
        if (selectedFlags.get(position)) {
            baseViewHolder.setBackgroundColor(R.id.iv_item_bg, getContext().getResources().getColor(R.color.sup_hong_len_key_selected, null));
        } else {
            baseViewHolder.setBackgroundColor(R.id.iv_item_bg, getContext().getResources().getColor(R.color.white, null));
        }

        // Handlers are rebuilt on every bind so they capture the current key and position after
        // rows shift.
        baseViewHolder.getView(R.id.iv_item_bg).setOnClickListener(new HongKeyItemClickListener(HongKeyRvAdapter.this,keys,position));

        baseViewHolder.getView(R.id.iv_delete).setOnClickListener(new MacroKeyClickListener(HongKeyRvAdapter.this,keys,position));

    }


    /**
     * Callbacks a host implements to choose or delete the key at a position; the instance is held
     * in listener.
     */
    public interface OnKeyClickListener {
        void onItemSelect(int position);

        void onItemDelete(int position);
    }
}
