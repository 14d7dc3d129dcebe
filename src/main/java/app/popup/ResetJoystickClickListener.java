/*
 * Resets every joystick option. It clears all seven flags on the host fragment's joystick and
 * writes the encoded result to the Bluetooth device. It makes that object the shared
 * MyApplication.joystick and sends the flags. It also switches the fragment header from its reset
 * icon and text to the apply text, then refreshes the menu rows from the cleared joystick.
 */
package app.popup;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;

import app.keymap.ui.PopupCallback;
import app.keymap.ui.StickSettingsFragment;
import app.macro.CommandSender;
import app.macro.KeyIconResources;

public class ResetJoystickClickListener implements View.OnClickListener {
    public final JoystickMenuPopup popup;

    public ResetJoystickClickListener(JoystickMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        PopupCallback callback = (PopupCallback) popup.callback;
        StickSettingsFragment fragment = callback.host;
        // Hides the reset icon and label and shows the apply text instead, with its string set on
        // each click.
        fragment.resetIcon.setVisibility(View.GONE);
        fragment.resetText.setVisibility(View.GONE);
        fragment.applyText.setVisibility(View.VISIBLE);
        fragment.applyText.setText(fragment.getString(2131624089));
        // 关闭所有摇杆设置
        fragment.joystick.setExchangeJoystick(false);
        fragment.joystick.setLeftJoystickToArrowKeys(false);
        fragment.joystick.setArrowKeysToLeftJoystick(false);
        fragment.joystick.setLeftJoystickXReverse(false);
        fragment.joystick.setLeftJoystickYReverse(false);
        fragment.joystick.setRightJoystickXReverse(false);
        fragment.joystick.setRightJoystickYReverse(false);
        // Stored like a toggle (JoyMenuItemClickListener), so the page shows it when shown again.
        MyApplication.bleDevice.setJoystickData(KeyIconResources.encodeJoystick(fragment.joystick));
        CommandSender.sendJoystickFlags(KeyIconResources.encodeJoystick(MyApplication.joystick = fragment.joystick));
        StickSettingsFragment settingsFragment = callback.host;
        // With every flag false, this turns all rows off, and syncWithJoystick already paints the
        // reset view white. The explicit white below repeats that.
        settingsFragment.joystickMenu.syncWithJoystick(settingsFragment.joystick);

        // 设置重置按钮背景颜色
        popup.resetView.setBackgroundColor(Color.WHITE);
    }
}
