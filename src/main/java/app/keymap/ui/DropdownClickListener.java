package app.keymap.ui;

import android.view.View;

import app.popup.GyroKeyPopup;

import com.qx.gamepadspace.R;

/**
 * Opens the gyro key popup below macroPanel. The panel is disabled while the click is handled, and
 * the arrow points up while the popup is open.
 */
public class DropdownClickListener implements View.OnClickListener {

    private final GyroSettingsFragment f;

    public DropdownClickListener(GyroSettingsFragment tmpF) {
        f = tmpF;
    }

    @Override
    public void onClick(View view) {
        f.macroPanel.setEnabled(false);
        int width = f.macroPanel.getWidth();
        // The popup is created once, using the panel width at the first click. Later width changes
        // are not applied.
        if (f.gyroPopup == null) {
            f.gyroPopup = new GyroKeyPopup(f.requireContext(), width);
        }
        // Replaced on every click so the callbacks point at this fragment.
        f.gyroPopup.listener = new ListenerHolder(f);
        f.gyroPopup.setOnDismissListener(new GyroKeyPopupDismissListener(f));//设置关闭弹窗联动
        f.recoupLabel.setImageResource(R.mipmap.icon_arrow_up);
        f.gyroPopup.showAsDropDown(f.macroPanel, 0, 0);
    }
}
