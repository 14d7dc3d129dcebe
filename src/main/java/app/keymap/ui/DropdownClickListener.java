/*
 * Opens the gyro key popup as a drop-down under the owner's macro panel. It disables the panel and
 * switches the arrow icon to point up before showing the popup.
 */
package app.keymap.ui;

import android.view.View;

import app.popup.GyroKeyPopup;

import com.qx.gamepadspace.R;

public class DropdownClickListener implements View.OnClickListener {

    private final GyroSettingsFragment owner;

    public DropdownClickListener(GyroSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        owner.macroPanel.setEnabled(false);
        int width = owner.macroPanel.getWidth();
        // The popup is created once, sized to the panel's width at that first click. Later clicks
        // reuse it but reattach its item listener and its dismiss listener each time.
        if (owner.gyroPopup == null) {
            owner.gyroPopup = new GyroKeyPopup(owner.requireContext(), width);
        }
        owner.gyroPopup.listener = new ListenerHolder(owner);
        owner.gyroPopup.setOnDismissListener(new GyroKeyPopupDismissListener(owner));//设置关闭弹窗联动
        owner.recoupLabel.setImageResource(R.mipmap.icon_arrow_up);
        owner.gyroPopup.showAsDropDown(owner.macroPanel, 0, 0);
    }
}
