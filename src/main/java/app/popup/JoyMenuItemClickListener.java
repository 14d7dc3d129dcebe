/*
 * Handles taps on the rows of JoystickMenuPopup. It flips the tapped row's on/off state and copies
 * it into the matching flag on the host fragment's joystick. It then publishes that joystick to
 * the application-wide copy and the Bluetooth device, and sends the encoded flags. Finally it
 * re-syncs the menu from the joystick, so the row states and the reset view's shade end up
 * matching the stored flags.
 */
package app.popup;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.JoyMenuItemBean;
import com.qx.gamepadspace.entitys.Joystick;

import app.keymap.ui.PopupCallback;
import app.keymap.ui.StickSettingsFragment;
import app.macro.CommandSender;
import app.macro.KeyIconResources;

public class JoyMenuItemClickListener implements OnItemClickListener {
    public final JoystickMenuPopup popup;

    public JoyMenuItemClickListener(JoystickMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        // 切换点击项的开关状态
        if (popup.adapter.getItem(i).isOpen()) {
            popup.adapter.getItem(i).setOpen(false);
        } else {
            popup.adapter.getItem(i).setOpen(true);
        }
        // Notify the adapter that data has changed
        popup.adapter.notifyDataSetChanged();
        JoyMenuItemBean item = popup.adapter.getItem(i);
        // Throws ClassCastException unless the popup's callback is a PopupCallback.
        PopupCallback callback = (PopupCallback) popup.callback;
        // 按位置更新对应的摇杆设置
        if (i == 0) {
            callback.host.joystick.setExchangeJoystick(item.isOpen());
        } else if (i == 1) {
            callback.host.joystick.setLeftJoystickToArrowKeys(item.isOpen());
        } else if (i == 2) {
            callback.host.joystick.setArrowKeysToLeftJoystick(item.isOpen());
        } else if (i == 3) {
            callback.host.joystick.setLeftJoystickXReverse(item.isOpen());
        } else if (i == 4) {
            callback.host.joystick.setLeftJoystickYReverse(item.isOpen());
        } else if (i == 5) {
            callback.host.joystick.setRightJoystickXReverse(item.isOpen());
        } else if (i == 6) {
            callback.host.joystick.setRightJoystickYReverse(item.isOpen());
        }
        // The fragment's Joystick object itself becomes MyApplication.joystick, so later edits to
        // the fragment's object show there too. encodeJoystick runs once for the stored device
        // data and again for the outgoing command.
        Joystick joystick = MyApplication.joystick = callback.host.joystick;
        MyApplication.bleDevice.setJoystickData(KeyIconResources.encodeJoystick(joystick));
        CommandSender.sendJoystickFlags(KeyIconResources.encodeJoystick(callback.host.joystick));
        StickSettingsFragment fragment = callback.host;
        // Reads all seven flags back into the rows and recolours the reset view. For example,
        // turning row 3 on leaves the reset view grey.
        fragment.joystickMenu.syncWithJoystick(fragment.joystick);
    }
}
