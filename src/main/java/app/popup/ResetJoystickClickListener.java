package app.popup;

import android.graphics.Color;
import android.view.View;

import com.qx.gamepadspace.activity.MyApplication;

import app.keymap.ui.JoystickMenuCallback;
import app.keymap.ui.JoystickSettingsFragment2;
import app.macro.CommandSender;
import app.macro.ProtocolUtils;

public class ResetJoystickClickListener implements View.OnClickListener {
    public final JoystickMenuPopup popup;

    public ResetJoystickClickListener(JoystickMenuPopup popup) {
        this.popup = popup;
    }

    /**
     * Switches the fragment to its status view, turns off all seven joystick options and sends the
     * result to the device.
     */
    @Override
    public void onClick(View view) {
        JoystickMenuCallback callback = (JoystickMenuCallback) popup.callback;
        JoystickSettingsFragment2 fragment = callback.fragment;
        fragment.joystickOptionsView.setVisibility(View.GONE);
        fragment.joystickDetailView.setVisibility(View.GONE);
        fragment.joystickStatusView.setVisibility(View.VISIBLE);
        fragment.joystickStatusView.setText(fragment.w(2131624089));
        // 关闭所有摇杆设置
        fragment.joystick.setExchangeJoystick(false);
        fragment.joystick.setLeftJoystickToArrowKeys(false);
        fragment.joystick.setArrowKeysToLeftJoystick(false);
        fragment.joystick.setLeftJoystickXReverse(false);
        fragment.joystick.setLeftJoystickYReverse(false);
        fragment.joystick.setRightJoystickXReverse(false);
        fragment.joystick.setRightJoystickYReverse(false);
        // The assignment inside the call makes MyApplication.joystick the fragment's joystick
        // before it is encoded and sent.
        CommandSender.send(ProtocolUtils.encodeJoystick(MyApplication.joystick = fragment.joystick));
        JoystickSettingsFragment2 settingsFragment = callback.fragment;
        // After this sync every switch reads closed, so the reset button is already white.
        settingsFragment.joystickMenuPopup.syncWithJoystick(settingsFragment.joystick);

        // 设置重置按钮背景颜色
        popup.resetView.setBackgroundColor(Color.WHITE);
    }
}
