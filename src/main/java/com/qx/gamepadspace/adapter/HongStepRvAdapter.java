/*
 * Lists macro steps, each row showing its step number, its press and pause times in milliseconds,
 * a selection highlight and a nested horizontal list of the step's keys. setStepList installs the
 * steps and resets selectedFlags to one false per step. selectItem keeps a single true flag and
 * redraws, and getSelectedPosition reads it back. Every bind builds a new HongStepKeyRvAdapter for
 * the nested list and wires the row, edit, clear, add and delete-key handlers with the row
 * position; only when listener is set does the key strip get a GestureDetector.
 */
package com.qx.gamepadspace.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.MacroKeysItems;
import com.qx.gamepadspace.entitys.MacroStepKey;

import java.util.ArrayList;
import java.util.List;

public class HongStepRvAdapter extends BaseQuickAdapter<MacroKeysItems, BaseViewHolder> {
    /**
     * One flag per step in data order; after selectItem at most one is true.
     */
    public ArrayList<Boolean> selectedFlags = new ArrayList<>();
    public OnStepClickListener listener;

    /**
     * The list argument is not passed on, so the adapter starts empty and rows arrive through
     * setStepList.
     */
    public HongStepRvAdapter(List<MacroKeysItems> macroKeysItemsList) {
        super(R.layout.item_hong_step, null);
    }

    /**
     * Returns the first true index, for example 1 for false, true, false, or -1 when nothing is
     * selected or the list is empty.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setStepList(ArrayList<MacroKeysItems> keyLists) {
        setNewInstance(keyLists);
        selectedFlags.clear();
        // A null list leaves the flags empty, so getSelectedPosition returns -1.
        if (keyLists != null) {
            for (int i = 0; i < keyLists.size(); i++) {
                selectedFlags.add(false);
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(int position) {
        // selectItem(-1) or any position out of range clears every flag, leaving no row
        // highlighted.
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
    public void convert(BaseViewHolder baseViewHolder, MacroKeysItems macroKeysItems) {
        int position = getItemPosition(macroKeysItems);
        // The number comes from the step's own stepNum, not its row position, so stepNum 0 prints
        // 1:.
        baseViewHolder.setText(R.id.tv_step_index, getContext().getString(R.string.hong_step_idx) + (macroKeysItems.getStepNum() + 1) + ":");
        // macro and pause times are stored in 15 ms units
        baseViewHolder.setText(R.id.tv_step_mt, "MT:" + macroKeysItems.getMacroTime() * 15 + "ms");
        // With a stored value of 4, the label reads PT:60ms.
        baseViewHolder.setText(R.id.tv_step_pt, "PT:" + macroKeysItems.getMacroPauseTime() * 15 + "ms");

        // Both branches set the background and the clear icon, so recycled rows drop their old
        // state.
        if (selectedFlags.get(getItemPosition(macroKeysItems))) {
            baseViewHolder.setBackgroundColor(R.id.iv_step_item_bg, 0xFF0066FF);
            baseViewHolder.setImageResource(R.id.iv_step_clear, R.mipmap.sup_hong_step_clear);
        } else {
            baseViewHolder.setBackgroundColor(R.id.iv_step_item_bg, 0xFF112E4D);
            baseViewHolder.setImageResource(R.id.iv_step_clear, R.mipmap.sup_hong_step_clear_no);
        }

        // A stored pause time of 255 hides the PT label instead of showing 3825ms.
        if (macroKeysItems.getMacroPauseTime() == 255) {
            baseViewHolder.getView(R.id.tv_step_pt).setVisibility(View.GONE);
        } else {
            baseViewHolder.getView(R.id.tv_step_pt).setVisibility(View.VISIBLE);
        }

        baseViewHolder.getView(R.id.iv_step_item_bg).setOnClickListener(new HongStepRowClickListener(this,position));
        baseViewHolder.getView(R.id.iv_step_edit).setOnClickListener(new HongStepEditClickListener(this,position));
        baseViewHolder.getView(R.id.iv_step_clear).setOnClickListener(new HongStepClearListener(this,position));
        baseViewHolder.getView(R.id.iv_step_add).setOnClickListener(new HongStepRemoveListener(this,position));

        RecyclerView rvStepKey = baseViewHolder.getView(R.id.rv_hong_step_key);
        ArrayList<MacroStepKey> macroStepKeyList = macroKeysItems.getMacroStepKeyList();
        // A new nested adapter and layout manager are made on each bind. A tap on a key's delete
        // icon reaches HongStepChildClickListener with this row's position.
        HongStepKeyRvAdapter hongStepKeyRvAdapter = new HongStepKeyRvAdapter(macroStepKeyList);
        rvStepKey.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvStepKey.setAdapter(hongStepKeyRvAdapter);
        hongStepKeyRvAdapter.addChildClickViewIds(R.id.iv_delete_step_key);
        hongStepKeyRvAdapter.setOnItemChildClickListener(new HongStepChildClickListener(HongStepRvAdapter.this,position));

        // Without a listener the key strip gets no touch handler, so listener must be set before
        // rows bind.
        if (listener != null) {
            Context context = rvStepKey.getContext();
            GestureDetector gestureDetector = new GestureDetector(context, new HongStepGestureListener(HongStepRvAdapter.this, listener, position));
            rvStepKey.setOnTouchListener(new GestureTouchListener(HongStepRvAdapter.this, gestureDetector));
        }
    }




    /**
     * Reports the position of the step the user chose through the key-strip gesture.
     */
    public interface OnStepClickListener {

        void onMacroStepSelected(int position);
    }
}
