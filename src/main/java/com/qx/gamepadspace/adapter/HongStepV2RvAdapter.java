/*
 * Lists macro steps, each row showing its step number, its press and pause times in milliseconds,
 * a selection highlight and a nested strip of the step's keys. setStepList installs the steps and
 * resets selectedFlags to one false per step. selectItem keeps a single true flag and redraws, and
 * getSelectedPosition and getStepData read that selection back. Every bind builds a new
 * HongStepKeyV2RvAdapter for the strip and wires click, edit, clear and delete handlers with the
 * row position; only when listener is set does the strip get a GestureDetector.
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

public class HongStepV2RvAdapter extends BaseQuickAdapter<MacroKeysItems, BaseViewHolder> {
    /**
     * One flag per step in data order; convert indexes it by position, so it must stay as long as
     * the data.
     */
    public ArrayList<Boolean> selectedFlags = new ArrayList<>();
    public OnStepV2ClickListener listener;
    /**
     * Holds the key-level callbacks of OnStepItemClickListener; it is separate from listener,
     * which convert checks before wiring gestures.
     */
    public OnStepItemClickListener onAddButtonListener;

    /**
     * The list argument is not passed on, so rows arrive only through setStepList.
     */
    public HongStepV2RvAdapter(List<MacroKeysItems> macroKeysItemsList) {
        super(R.layout.item_hong_step, null);
    }

    /**
     * With flags false, false, true this returns 2; with none set, or an empty list, it returns
     * -1.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            if (selectedFlags.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The selected step, or null when no step is selected.
     */
    public MacroKeysItems getStepData() {
        // Relies on the -1 result of getSelectedPosition; with the third step selected it returns
        // getItem(2).
        int position = getSelectedPosition();
        return position == -1 ? null : getItem(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setStepList(ArrayList<MacroKeysItems> keyLists) {
        setNewInstance(keyLists);
        selectedFlags.clear();
        // A null list leaves the flags empty, so getStepData returns null.
        if (keyLists != null) {
            for (int i = 0; i < keyLists.size(); i++) {
                selectedFlags.add(false);
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void selectItem(int position) {
        // Single selection: selectItem(1) on three steps gives false, true, false, and an
        // out-of-range position clears all flags.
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
        // The number is taken from stepNum, so stepNum 2 prints 3:.
        baseViewHolder.setText(R.id.tv_step_index, getContext().getString(R.string.hong_step_idx) + (macroKeysItems.getStepNum() + 1) + ":");
        // macro and pause times are stored in 15 ms units
        baseViewHolder.setText(R.id.tv_step_mt, "MT:" + macroKeysItems.getMacroTime() * 15 + "ms");
        // With a stored value of 10, the label reads PT:150ms.
        baseViewHolder.setText(R.id.tv_step_pt, "PT:" + macroKeysItems.getMacroPauseTime() * 15 + "ms");

        // Both branches set the colour and the clear icon so recycled rows don't keep another
        // row's state.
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

        baseViewHolder.getView(R.id.iv_step_item_bg).setOnClickListener(new HongStepV2ClickListener(this,position));
        baseViewHolder.getView(R.id.iv_step_edit).setOnClickListener(new HongStepV2EditClickListener(this,position));
        baseViewHolder.getView(R.id.iv_step_clear).setOnClickListener(new MacroStepClearListener(this,position));
        baseViewHolder.getView(R.id.iv_step_add).setOnClickListener(new MacroItemDeleteListener(this,position));

        RecyclerView rvStepKey = baseViewHolder.getView(R.id.rv_hong_step_key);
        ArrayList<MacroStepKey> macroStepKeyList = macroKeysItems.getMacroStepKeyList();
        // The strip uses the V2 key adapter, which picks text or image by id range; delete taps on
        // a key reach StepKeyDeleteListener with this row's position.
        HongStepKeyV2RvAdapter hongStepKeyV2RvAdapter = new HongStepKeyV2RvAdapter(macroStepKeyList);
        rvStepKey.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvStepKey.setAdapter(hongStepKeyV2RvAdapter);
        hongStepKeyV2RvAdapter.addChildClickViewIds(R.id.iv_delete_step_key);
        hongStepKeyV2RvAdapter.setOnItemChildClickListener(new StepKeyDeleteListener(HongStepV2RvAdapter.this,position));

        // Gesture handling on the strip is wired only when listener is already set at bind time.
        if (listener != null) {
            Context context = rvStepKey.getContext();
            GestureDetector gestureDetector = new GestureDetector(context, new GestureTapListener(HongStepV2RvAdapter.this, listener, position));
            rvStepKey.setOnTouchListener(new RecyclerTouchListener(HongStepV2RvAdapter.this, gestureDetector));
        }
    }


    /**
     * Reports the position of the step the user chose through the strip gesture.
     */
    public interface OnStepV2ClickListener {

        void onStepClick(int position);
    }

    /**
     * Key actions inside the selected step: add a key, remove the key at a position within the
     * step, or open the key picker.
     */
    public interface OnStepItemClickListener {
        void onItemSelect(MacroStepKey key);

        void onItemDelete(int position);

        void onItemViewClick();
    }
}
