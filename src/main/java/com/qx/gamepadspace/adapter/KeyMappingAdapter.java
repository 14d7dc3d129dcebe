/*
 * Binds MappingKeys entries into item_key_mapping rows of a key-mapping grid. A key whose mapping
 * id equals its original id is shown alone; otherwise the original and the mapped key appear
 * together. Selection lives in each item's sel flag: selectPosition sets it on one index and
 * clears the rest, and findSelectedPosition reads it back. updateItemHeight computes one shared
 * row height that convert applies to every row. The selected style uses white labels and
 * getKeyIcon icons, the unselected style coloured labels and project drawables, each with optional
 * hong battery and turbo badges.
 */
package com.qx.gamepadspace.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import app.macro.KeyIconResources;
import app.macro.MacroKeyUtils;
import app.setup.ViewUtils;
import com.qx.gamepadspace.entitys.MappingKeys;

import java.util.List;

public class KeyMappingAdapter  extends BaseQuickAdapter<MappingKeys, BaseViewHolder> {
    /**
     * Row height in pixels set on every bound row; it stays 0 until updateItemHeight runs.
     */
    public int itemHeight = 0;

    public KeyMappingAdapter(@Nullable List<MappingKeys> data) {
        // The data parameter is not passed on, so the adapter starts with no rows.
        super(R.layout.item_key_mapping, null);
    }

    // 查找选中的位置
    public int findSelectedPosition() {
        // Returns the first selected index, or -1 when no item is selected or the list is empty.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSel()) {
                return i;
            }
        }
        return -1;
    }

    // 当前语言是否为中文
    public boolean isChineseLocale() {
        // Checks the language code of the configuration's locale, so "zh" gives true and "en"
        // gives false.
        return getContext().getResources().getConfiguration().locale.getLanguage().contains("zh");
    }
    public void updateItemHeight(int viewHeight) {
        // Seven rows share the height left after six 16dp gaps. Example: viewHeight 1000 with 16dp
        // = 32px gives (1000 - 192) / 7 = 115, and integer division drops the remainder.
        this.itemHeight = (viewHeight - MacroKeyUtils.dpToPx(getContext(), 16.0F) * 6) / 7;
        // Rebinds every row so each one picks up the new height.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, MappingKeys item) {
        ViewGroup.LayoutParams params = helper.getView(R.id.key_layout).getLayoutParams();
        // Rows bound before updateItemHeight get height 0.
        params.height = itemHeight;

        // 映射键与原键相同时显示默认键名
        if (item.getMappingId() == item.getOrgId()) {
            ViewUtils.setViewVisibility(helper, R.id.key_item_tv, View.VISIBLE, R.id.key_item_iv, View.GONE);
        } else {
            ViewUtils.setViewVisibility(helper, R.id.key_item_tv, View.GONE, R.id.key_item_iv, View.VISIBLE);
        }
        // All three names are set whatever the state; bindKeyView later decides whether each label
        // or its icon is visible.
        helper.setText(R.id.key_org_name_tv, item.getOrgName());
        helper.setText(R.id.key_mapping_name_tv, item.getMappingName());
        helper.setText(R.id.key_mapping_org_tv, item.getOrgName());

        if (item.isSel()) {
            // 选中状态
            helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_selected_bg);
            // An unmapped key binds only the original-key pair of views; a remapped key binds both
            // the original and the mapped pairs, all in white.
            if (item.getOrgId() == item.getMappingId()) {
                bindKeyView(helper, item.getOrgId(), R.id.key_org_name_tv, Color.WHITE, R.id.key_org_name_iv, KeyIconResources.getKeyIcon(getContext(),item.getOrgId()));
            }else {
                bindKeyView(helper, item.getOrgId(), R.id.key_mapping_org_tv, Color.WHITE, R.id.key_mapping_org_iv, KeyIconResources.getKeyIcon(getContext(),item.getOrgId()));
                bindKeyView(helper, item.getMappingId(), R.id.key_mapping_name_tv, Color.WHITE, R.id.key_mapping_name_iv, KeyIconResources.getKeyIcon(getContext(),item.getMappingId()));
            }
            helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_white);
            if (item.isHongKey()) {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.VISIBLE);
                // The badge image has a Chinese and a non-Chinese variant, and the locale is
                // checked again on every bind.
                if (isChineseLocale()) {
                    // 中文环境
                    helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_white);
                } else {
                    // 非中文环境
                    helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_white_en);
                }
            } else {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.GONE);
            }
            // The turbo badge is shown or hidden on each bind, so a recycled row never keeps a
            // badge from an earlier item.
            if (item.isTurbo()) {
                helper.getView(R.id.turbo_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.turbo_iv, R.mipmap.turbo_white);
            } else {
                helper.getView(R.id.turbo_iv).setVisibility(View.GONE);
            }

        } else {
            // 未选中状态
            if (item.getOrgId() == item.getMappingId()) {
                helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_unselected_bg_disable);
                helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_green);
                bindKeyLabels(helper, item);
            } else {
                helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_unselected_bg);
                helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_lan);
            }
            // Unselected labels come from bindKeyLabels, which uses the item's own or project
            // drawables rather than getKeyIcon.
            bindKeyLabels(helper, item);
            if (item.isHongKey()) {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.VISIBLE);
                if (isChineseLocale()) {
                    // 中文环境
                    helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_green);
                } else {
                    // 非中文环境
                    helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_green_en);
                }
            } else {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.GONE);
            }
            if (item.isTurbo()) {
                helper.getView(R.id.turbo_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.turbo_iv, R.mipmap.turbo_lan);
            } else {
                helper.getView(R.id.turbo_iv).setVisibility(View.GONE);
            }
        }
    }

    // 选中位置的方法
    public void selectPosition(int position) {
        // Exactly one item ends up selected when position is in range; an out-of-range value such
        // as -1 clears them all. Example: position 2 of 5 leaves only index 2 true.
        for (int i = 0; i < getData().size(); i++) {
            if (position == i) {
                getData().get(i).setSel(true);
            } else {
                getData().get(i).setSel(false);
            }
        }
        // A full rebind redraws both the newly selected row and the row that lost selection.
        notifyDataSetChanged();
    }

    // 辅助方法：绑定按键视图（文字/图标）
    public void bindKeyView(BaseViewHolder helper, int keyId, int tvId, int tvColor, int ivId, Drawable iconDrawable) {
        // Extra keys appear as text in tvColor, and iconDrawable is ignored; other keys show the
        // drawable and hide the text. The label text itself is set by the caller beforehand.
        if (KeyIconResources.isExtraKey(keyId)) {
            // 显示文字，隐藏图标
            helper.setTextColor(tvId, tvColor);
            helper.getView(tvId).setVisibility(View.VISIBLE);
            helper.getView(ivId).setVisibility(View.GONE);
        } else {
            // 显示图标，隐藏文字
            helper.setImageDrawable(ivId, iconDrawable);
            helper.getView(tvId).setVisibility(View.GONE);
            helper.getView(ivId).setVisibility(View.VISIBLE);
        }
    }

    public void bindKeyLabels(BaseViewHolder helper, MappingKeys item) {
        // An unmapped key shows one #101F34 label or the item's original drawable; a remapped key
        // shows both keys in #0066FF with getProjectKeyDrawable icons.
        if (item.getOrgId() == item.getMappingId()) {
            bindKeyView(helper, item.getOrgId(),
                    R.id.key_org_name_tv, Color.parseColor("#101F34"),
                    R.id.key_org_name_iv, item.getOrgDrawable());
        } else {
            // 显示原始键和目标键
            bindKeyView(helper, item.getOrgId(),
                    R.id.key_mapping_org_tv, Color.parseColor("#0066FF"),
                    R.id.key_mapping_org_iv,
                    KeyIconResources.getProjectKeyDrawable(getContext(), item.getOrgId()));
            bindKeyView(helper, item.getMappingId(),
                    R.id.key_mapping_name_tv, Color.parseColor("#0066FF"),
                    R.id.key_mapping_name_iv,
                    KeyIconResources.getProjectKeyDrawable(getContext(), item.getMappingId()));
        }
    }
}
