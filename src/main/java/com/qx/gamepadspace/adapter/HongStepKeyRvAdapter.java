/*
 * Draws the keys of one macro step as a horizontal chain. A key is shown as white name text when
 * KeyIconResources.isExtraKey holds for its id and as its drawable otherwise, with an arrow after
 * every key but the last.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.MacroStepKey;

import java.util.List;

import app.macro.KeyIconResources;
import app.setup.ViewUtils;

public class HongStepKeyRvAdapter extends BaseQuickAdapter<MacroStepKey, BaseViewHolder> {
    public HongStepKeyRvAdapter(List<MacroStepKey> macroStepKeyList) {
        super(R.layout.item_hong_step_key, macroStepKeyList);
    }
    @Override
    public void convert(BaseViewHolder baseViewHolder, MacroStepKey macroStepKey) {
        int position=getItemPosition(macroStepKey);
        // Each branch sets the visibility of both views because a recycled holder may carry the
        // other branch's state.
        if (KeyIconResources.isExtraKey(macroStepKey.getStepKeyId())){
            baseViewHolder.setText(R.id.tv_step_key_code, macroStepKey.getStepKeyName());
            baseViewHolder.setTextColor(R.id.tv_step_key_code, 0xFFFFFFFF);
            ViewUtils.setViewVisibility(baseViewHolder, R.id.tv_step_key_code, View.VISIBLE, R.id.iv_step_key_code, View.GONE);
        }else {
            baseViewHolder.setImageDrawable(R.id.iv_step_key_code, macroStepKey.getStepKeyDrawable());
            baseViewHolder.getView(R.id.tv_step_key_code).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.iv_step_key_code).setVisibility(View.VISIBLE);
        }
        // With three keys, positions 0 and 1 show the arrow and position 2 hides it; a single key
        // shows none.
        if (position == getData().size() - 1) {
            baseViewHolder.getView(R.id.v_hong_step_key_arrow).setVisibility(View.GONE);
        }  else {
            baseViewHolder.getView(R.id.v_hong_step_key_arrow).setVisibility(View.VISIBLE);
        }
    }

}
