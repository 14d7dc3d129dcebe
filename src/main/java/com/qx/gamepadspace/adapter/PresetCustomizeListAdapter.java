/*
 * Lists saved custom presets as item_setting_customize rows, each with its save name and a state
 * label. A row reads as already applied, in grey text on the disabled background, only when
 * selectedPreset is non-null, local and named like the row's savename; any other row shows the
 * apply label in white on the selected background.
 */
package com.qx.gamepadspace.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.KeySettingItemBean;
import com.qx.gamepadspace.entitys.PresetUseBean;

import java.util.List;

/**
 * 自定义设置
 */
public class PresetCustomizeListAdapter extends BaseQuickAdapter<KeySettingItemBean, BaseViewHolder> {
    // 当前使用的预设
    public PresetUseBean selectedPreset;

    public PresetCustomizeListAdapter(@Nullable List<KeySettingItemBean> data) {
        // The data parameter is not passed on, so the list starts empty.
        super(R.layout.item_setting_customize, null);
    }
    @Override
    public void convert(BaseViewHolder helper, KeySettingItemBean item) {
        // The save name is passed as it is, unlike the official list, which concatenates it with
        // "".
        helper.setText(R.id.tv_set_name, item.getSavename());
        // Example: a local selectedPreset named "A" marks only rows whose savename equals "A"; an
        // official preset with that name marks none.
        if (selectedPreset != null && selectedPreset.isLocal() && selectedPreset.getName().equals(item.getSavename()) ){
            helper.setText(R.id.tv_set_state, getContext().getString(R.string.preference_setting_setted));
            helper.setTextColor(R.id.tv_set_state, Color.parseColor("#A6A6A6"));
            helper.setBackgroundResource(R.id.tv_set_state, R.drawable.shape_unselected_bg_disable);
        } else {
            helper.setText(R.id.tv_set_state, getContext().getString(R.string.preference_setting));
            helper.setTextColor(R.id.tv_set_state, Color.WHITE);
            helper.setBackgroundResource(R.id.tv_set_state, R.drawable.shape_selected_bg);
        }
    }

}
