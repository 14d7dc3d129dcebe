/*
 * Applies a key picked in the gyro key grid to the owning fragment: it closes the fragment's gyro
 * popup, shows the key's name and sends the new settings.
 */
package app.popup;

import android.view.View;

import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.ListenerHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.entitys.Keys;

public class KeySelectItemClickListener implements OnItemClickListener {
    public final GyroKeyPopup popup;

    public KeySelectItemClickListener(GyroKeyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick( BaseQuickAdapter<?, ?> adapter, View view, int position) {

        // There is no null check, so listener must already be a ListenerHolder when an item is
        // tapped.
        GyroKeyPopup.KeyPickListener listener = this.popup.listener;
        // position indexes the adapter's data list.
        Keys key = (Keys) this.popup.adapter.getItem(position);
        ListenerHolder owner = (ListenerHolder) listener;
        owner.owner.gyroPopup.dismiss();
        owner.owner.tiltLabel.setText(key.getName());
        // The chosen key's org id is stored in gyroKey and then sent.
        owner.owner.gyroKey = key.getOrgId();
        GyroSettingsFragment.sendGyroData(owner.owner);
    }
}
