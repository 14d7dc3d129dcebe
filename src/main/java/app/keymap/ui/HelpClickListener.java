/*
 * Shows the calibration help text under a tips title, through the owning stick settings fragment's
 * showMessage, when the view is clicked.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class HelpClickListener implements View.OnClickListener {

    private final StickSettingsFragment owner;

    public HelpClickListener(StickSettingsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showMessage(owner.getString(R.string.tips), owner.getString(R.string.tips_help_button_calibration));
    }
}
