/*
 * Binds joystick setting menu items to rows showing each item's name and an open or closed
 * indicator chosen by isOpen.
 */
package com.qx.gamepadspace.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.JoyMenuItemBean;

import java.util.List;

public class JoyMenuRvAdapter extends BaseQuickAdapter<JoyMenuItemBean, BaseViewHolder> {
    public JoyMenuRvAdapter(List<JoyMenuItemBean> channelsList) {
        super(R.layout.item_joy_key_setting, channelsList);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, JoyMenuItemBean menuItemBean) {
        baseViewHolder.setText(R.id.tv_joy_menu_item_name, menuItemBean.getName());
        // Both states set the image, so a recycled row never keeps the previous item's indicator.
        if (menuItemBean.isOpen()) {
            baseViewHolder.setImageResource(R.id.iv_joy_menu_select, R.mipmap.img_joy_setting_open);
        } else {
            baseViewHolder.setImageResource(R.id.iv_joy_menu_select, R.mipmap.img_joy_setting_close);
        }
    }
}
