/*
 * Binds MappingKeys into item_grid_mapping cells for BaseQuickAdapter. convert sizes the cell,
 * picks the unmapped or remapped layout by comparing orgId with mappingId, fills the labels, and
 * paints the background, marker, labels and badges for the selected or unselected state before
 * setting the pre tag. Selection lives on the items themselves as the sel flag:
 * findSelectedPosition reads it, and selectPosition rewrites it and refreshes the whole grid, so a
 * cell's highlight changes only after a refresh.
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
import app.setup.ViewUtils;
import com.qx.gamepadspace.entitys.MappingKeys;

import java.util.List;

/**
 * Adapter for the key mapping grid. Each cell shows either the original key alone or the original
 * and mapped key, plus selection, macro and turbo badges.
 */
public class KeyGridMappingAdapter extends BaseQuickAdapter<MappingKeys, BaseViewHolder> {
    /**
     * Cell size in pixels, written into key_layout on every bind. The default of 0 gives a
     * zero-sized cell, so the owner must set both values before the grid is shown.
     */
    public int itemHeight = 0;
    public int itemWidth = 0;

    public KeyGridMappingAdapter(@Nullable List<MappingKeys> data) {
        super(R.layout.item_grid_mapping, data);
    }


    // 查找选中的位置
    public int findSelectedPosition() {
        // Returns the first selected index. Returns -1 when nothing is selected or the list is
        // empty.
        for (int i = 0; i < getData().size(); i++) {
            // Example: sel flags false, true, true return 1, since the scan stops at the first
            // match.
            if (getData().get(i).isSel()) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Makes position the only selected item. A negative or out-of-range position clears every
     * selection.
     */
    public void selectPosition(int position) {
        // Example: with four cells and position 2, cells 0, 1 and 3 are cleared and cell 2 is set.
        for (int i = 0; i < getData().size(); i++) {
            if (position == i) {
                getData().get(i).setSel(true);
            } else {
                getData().get(i).setSel(false);
            }
        }
        // Full refresh, because both the previously selected cell and the newly selected cell
        // change.
        notifyDataSetChanged();
    }

    // 辅助方法：绑定按键视图（文字/图标）
    public void bindKeyView(BaseViewHolder helper, int keyId, int tvId, int tvColor, int ivId, Drawable iconDrawable) {
        // Extra keys are drawn as text and all other keys as an icon, so exactly one view of the
        // pair stays visible. Only the text color is set here; the text itself comes from the
        // setText calls in convert.
        if (KeyIconResources.isExtraKey(keyId)) {
            // 显示文字，隐藏图标
            helper.setTextColor(tvId, tvColor);
            // tvId and ivId are the text and icon of one side (original or mapped), so each call
            // settles only that side's pair.
            helper.getView(tvId).setVisibility(View.VISIBLE);
            helper.getView(ivId).setVisibility(View.GONE);
        } else {
            // 显示图标，隐藏文字
            helper.setImageDrawable(ivId, iconDrawable);
            // Example: a key that is not an extra key gets iconDrawable in ivId and has tvId
            // hidden, even though convert already set that text.
            helper.getView(tvId).setVisibility(View.GONE);
            helper.getView(ivId).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MappingKeys item) {

        // Size is written into the existing params on each bind, so recycled cells pick up the
        // current itemWidth and itemHeight.
        ViewGroup.LayoutParams params = helper.getView(R.id.key_layout).getLayoutParams();
        // Example: itemWidth 120 and itemHeight 90 make every cell 120 by 90 pixels, whatever size
        // the layout file declares.
        params.height = itemHeight;
        params.width = itemWidth;

        // 映射键与原键相同时显示默认键名
        if (item.getMappingId() == item.getOrgId()) {
            // key_item_tv marks an unmapped key (original equals mapped), and key_item_iv marks a
            // remapped one.
            ViewUtils.setViewVisibility(helper, R.id.key_item_tv, View.VISIBLE, R.id.key_item_iv, View.GONE);
        } else {
            ViewUtils.setViewVisibility(helper, R.id.key_item_tv, View.GONE, R.id.key_item_iv, View.VISIBLE);
        }
        // All three labels are filled on every bind, and bindKeyView then decides which of them
        // are visible.
        helper.setText(R.id.key_org_name_tv, item.getOrgName());
        // key_mapping_org_tv also gets the original name, because bindKeyView later treats it as
        // the original side of a remapped cell and colours it using orgId.
        helper.setText(R.id.key_mapping_name_tv, item.getMappingName());
        helper.setText(R.id.key_mapping_org_tv, item.getOrgName());

        // Selected cells use white text and getKeyIcon icons. Unselected cells go through
        // bindKeyLabels with dark or blue text and project drawables.
        if (item.isSel()) {
            // 选中状态
            helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_selected_bg);
            // Selected cells always take icons from getKeyIcon with each side's own id, so the
            // original and the mapped side each get the icon of their own key.
            if (item.getOrgId() == item.getMappingId()) {
                bindKeyView(helper, item.getOrgId(), R.id.key_org_name_tv, Color.WHITE, R.id.key_org_name_iv, KeyIconResources.getKeyIcon(getContext(),item.getOrgId()));
            }else {
                bindKeyView(helper, item.getOrgId(), R.id.key_mapping_org_tv, Color.WHITE, R.id.key_mapping_org_iv, KeyIconResources.getKeyIcon(getContext(),item.getOrgId()));
                bindKeyView(helper, item.getMappingId(), R.id.key_mapping_name_tv, Color.WHITE, R.id.key_mapping_name_iv, KeyIconResources.getKeyIcon(getContext(),item.getMappingId()));
            }
            // The marker is white for every selected cell, whether the key is mapped or not.
            helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_white);
            // Both badges are set in every branch so a recycled cell never keeps the previous
            // item's badge visibility.
            if (item.isHongKey()) {
                // A selected cell with both isHongKey and isTurbo true shows both badges in white;
                // the unselected branch uses the green battery and blue turbo images instead.
                helper.getView(R.id.hong_battery_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_white);
            } else {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.GONE);
            }
            if (item.isTurbo()) {
                helper.getView(R.id.turbo_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.turbo_iv, R.mipmap.turbo_white);
            } else {
                helper.getView(R.id.turbo_iv).setVisibility(View.GONE);
            }

        } else {
            // 未选中状态
            if (item.getOrgId() == item.getMappingId()) {
                // An unmapped key gets the disabled background and the green marker. A remapped
                // key gets the normal background and the blue marker.
                helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_unselected_bg_disable);
                // Unmapped cells are the only unselected cells that get the disabled background.
                helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_green);
                bindKeyLabels(helper, item);
            } else {
                helper.setBackgroundResource(R.id.key_layout, R.drawable.shape_unselected_bg);
                helper.setImageResource(R.id.mapping_view_item, R.mipmap.item_sel_lan);
            }
            bindKeyLabels(helper, item);
            if (item.isHongKey()) {
                helper.getView(R.id.hong_battery_iv).setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.hong_battery_iv, R.mipmap.item_hong_battery_green);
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
        // Resource 0 removes the tag background, so a recycled cell does not keep it.
        if (item.isPre()) {
            // isPre is handled outside the selection branches, so the tag shows in both the
            // selected and the unselected state.
            helper.setBackgroundResource(R.id.key_isp_view, R.drawable.item_tag_p_green);
        } else {
            helper.setBackgroundResource(R.id.key_isp_view, 0);
        }
    }
    /**
     * Unselected labels. An unmapped key uses dark text and the item's own drawable. A remapped
     * key shows both sides in blue with project drawables.
     */
    public void bindKeyLabels(BaseViewHolder helper, MappingKeys item) {
        // Example: orgId 3 with mappingId 3 fills only the original label; orgId 3 with mappingId
        // 5 fills both remapped labels, each with the drawable of its own id.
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
            // The mapped side is bound after the original side, but each call touches only its own
            // text and icon pair, so neither call overwrites the other.
            bindKeyView(helper, item.getMappingId(),
                    R.id.key_mapping_name_tv, Color.parseColor("#0066FF"),
                    R.id.key_mapping_name_iv,
                    KeyIconResources.getProjectKeyDrawable(getContext(), item.getMappingId()));
        }
    }

}
