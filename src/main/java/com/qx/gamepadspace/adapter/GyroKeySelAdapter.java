/*
 * Binds gyro key choices to rows that show each key's name and a line image on even positions
 * only.
 */
package com.qx.gamepadspace.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.Keys;

import java.util.List;

public class GyroKeySelAdapter extends BaseQuickAdapter<Keys, BaseViewHolder> {
    public GyroKeySelAdapter(List<Keys> list) {
        super(R.layout.item_gyro_key,list);
    }

    @Override
    public void convert(BaseViewHolder holder, Keys keys) {
        holder.setText(R.id.tv_gyro_key_name,keys.getName());
        int position = getItemPosition(keys);
        // Positions 0, 2 and 4 show the line, while 1, 3 and 5 hide it with INVISIBLE, which keeps
        // its space. Both branches set visibility because holders are recycled.
        if (position % 2 == 0) {
            holder.getView(R.id.iv_gyro_line).setVisibility(View.VISIBLE); //偶数项
        } else {
            holder.getView(R.id.iv_gyro_line).setVisibility(View.INVISIBLE); //奇数项
        }
    }
}
