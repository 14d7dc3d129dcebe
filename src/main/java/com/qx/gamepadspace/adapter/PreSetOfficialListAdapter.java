/*
 * Lists official presets as item_setting_use rows, each with its name and a state label. A row
 * reads as already applied, in grey text on the disabled background, only when selectedPreset is
 * non-null, official and has the same name; any other row shows the apply label in white on the
 * selected background.
 */
package com.qx.gamepadspace.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.PresetUseBean;
import com.qx.gamepadspace.entitys.SettingBean;

import java.util.List;

/**
 * 官方设置
 */
public class PreSetOfficialListAdapter extends BaseQuickAdapter<SettingBean, BaseViewHolder> {

    // 当前使用的预设
    public PresetUseBean selectedPreset;

    public PreSetOfficialListAdapter(@Nullable List<SettingBean> data) {
        // The data parameter is not passed on, so rows appear only once data is set on the
        // adapter.
        super(R.layout.item_setting_use, null);
    }
    @Override
    public void convert(BaseViewHolder helper, SettingBean item) {
        // Concatenating with "" turns a null name into the text "null" instead of passing null.
        helper.setText(R.id.tv_set_name, "" + item.getName());
        // The match is by name alone, so official presets sharing a name all read as applied; a
        // new selectedPreset only shows after the rows are rebound.
        if (selectedPreset != null && selectedPreset.isOfficial() && selectedPreset.getName().equals(item.getName()) ){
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
