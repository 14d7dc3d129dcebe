/*
 * Opens the curve choice dropdown under curvePanel. The panel is disabled while the popup is open,
 * the popup is built once at the panel's width and kept on the fragment, and every open rebinds
 * its callbacks and turns the arrow icon up.
 */
package app.keymap.ui;

import android.view.View;

import app.popup.KeyModePopup;
import com.qx.gamepadspace.R;

public class CurveDropdownClickListener implements View.OnClickListener {
    public final GyroSettingsFragment owner;

    public CurveDropdownClickListener(GyroSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A disabled view does not fire its click listener, so repeat taps cannot reopen the popup
        // while it is showing.
        owner.curvePanel.setEnabled(false);
        if (owner.curvePopup == null) {
            owner.curvePopup = new KeyModePopup(owner.getActivity(), owner.curvePanel.getWidth());
        }
        owner.curvePopup.listener = new SettingsDialogCallback(owner);
        owner.curvePopup.setOnDismissListener(new CurvePopupDismissListener(owner));
        // 面板可见时图标为 chevron-up
        owner.curveIcon.setImageResource(R.drawable.miniicon_arrow_up);
        owner.curvePopup.showAsDropDown(owner.curvePanel, 0, 0);
    }
}
