/*
 * Holds the preset dialog, the row position and the row's bean for one row's action popup, set by
 * KeySettingItemClickListener.
 */
package app.dialog;

import app.popup.ActionPopup;

import com.qx.gamepadspace.entitys.KeySettingItemBean;

public class ItemCallback implements ActionPopup.ActionCallback {
    public final PresetDialog owner;
    public final int position;
    public final KeySettingItemBean model;
    public ItemCallback(PresetDialog owner, int position, KeySettingItemBean model) {
        this.owner = owner;
        this.position = position;
        this.model = model;
    }

}
