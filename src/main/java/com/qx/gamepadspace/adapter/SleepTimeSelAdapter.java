/*
 * Lists sleep-time options in item_sel_time rows with a check image on each selected item. Unlike
 * the other adapters here, it hands its data list to the base adapter.
 */
package com.qx.gamepadspace.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.SleepTimeBean;

import java.util.List;

public class SleepTimeSelAdapter extends BaseQuickAdapter<SleepTimeBean, BaseViewHolder> {
    public SleepTimeSelAdapter(@Nullable List<SleepTimeBean> data) {
        super(R.layout.item_sel_time, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SleepTimeBean item) {
        if (item.isSel()){
            helper.setImageResource(R.id.time_sel, R.mipmap.shape_socket_sel);
        } else {
            // Resource id 0 clears the image, so a recycled row loses a check mark left from an
            // earlier item.
            helper.setImageResource(R.id.time_sel, 0);
        }
        // A time of 0 shows the name alone; any other time shows the name followed by the minutes
        // string.
        if (item.getTime() == 0) {
            helper.setText(R.id.sleep_time, item.getName());
        } else  {
            helper.setText(R.id.sleep_time, item.getName() + getContext().getString(R.string.minutes));
        }
    }
}
