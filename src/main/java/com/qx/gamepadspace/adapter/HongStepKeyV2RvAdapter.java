/*
 * Draws the keys of one macro step as a horizontal chain, choosing text or image by a fixed id
 * range and hiding the arrow after the last key.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.MacroStepKey;

import java.util.List;

import app.setup.ViewUtils;

public class HongStepKeyV2RvAdapter extends BaseQuickAdapter<MacroStepKey, BaseViewHolder> {
    public HongStepKeyV2RvAdapter(List<MacroStepKey> macroStepKeyList) {
        super(R.layout.item_hong_step_key, macroStepKeyList);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MacroStepKey macroStepKey) {
        int position = getItemPosition(macroStepKey);
        int stepKeyId = macroStepKey.getStepKeyId();
        // The range is inclusive: ids 8 and 13 render as white text, while 7 and 14 render as the
        // drawable.
        if (stepKeyId >= 8 && stepKeyId <= 13 ) {
            baseViewHolder.setText(R.id.tv_step_key_code, macroStepKey.getStepKeyName());
            baseViewHolder.setTextColor(R.id.tv_step_key_code, 0xFFFFFFFF);
            ViewUtils.setViewVisibility(baseViewHolder, R.id.tv_step_key_code, View.VISIBLE, R.id.iv_step_key_code, View.GONE);
        } else {
            // The image branch hides the text view explicitly, since the holder may have shown
            // text for an earlier key.
            baseViewHolder.setImageDrawable(R.id.iv_step_key_code, macroStepKey.getStepKeyDrawable());
            baseViewHolder.getView(R.id.tv_step_key_code).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.iv_step_key_code).setVisibility(View.VISIBLE);
        }
        // getData().size() - 1 is the last index, so with five keys only position 4 drops its
        // arrow.
        if (position == getData().size() - 1) {
            baseViewHolder.getView(R.id.v_hong_step_key_arrow).setVisibility(View.GONE);
        }  else {
            baseViewHolder.getView(R.id.v_hong_step_key_arrow).setVisibility(View.VISIBLE);
        }
    }

}
