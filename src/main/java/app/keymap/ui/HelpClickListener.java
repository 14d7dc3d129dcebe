package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

/**
 * Shows the calibration help tip when the help button is tapped.
 */
public class HelpClickListener implements View.OnClickListener {

    private final StickSettingsFragment f;

    public HelpClickListener(StickSettingsFragment tmpF) {
        f = tmpF;
    }

    @Override
    public void onClick(View v) {
        f.showMessage(f.getString(R.string.tips), f.getString(R.string.tips_help_button_calibration));
    }
}
