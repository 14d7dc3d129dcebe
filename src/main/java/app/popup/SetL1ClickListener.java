/*
 * Handles the second key-mode option: it sets the owning fragment's gyro key to 8, labels it L1,
 * shows the gyro panel with the second tip, sends the settings and closes the popup.
 */
package app.popup;

import android.view.View;

import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.SettingsDialogCallback;

import com.qx.gamepadspace.R;

public class SetL1ClickListener implements View.OnClickListener {
    public final KeyModePopup popup;

    public SetL1ClickListener( KeyModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        KeyModePopup.KeyModeListener listener = this.popup.listener;
        if (listener == null) {
            return;
        }

        // listener must be a SettingsDialogCallback, and its host is the fragment being changed.
        SettingsDialogCallback owner = (SettingsDialogCallback) listener;

        GyroSettingsFragment fragment = owner.host;
        fragment.curveLabel.setText(fragment.getString(R.string.gyro_choice_tips2));
        owner.host.gyroPanel.setVisibility(View.VISIBLE);
        owner.host.gyroKey = 8;
        owner.host.tiltLabel.setText("L1");
        GyroSettingsFragment.sendGyroData(owner.host);
        popup.dismiss();
    }
}
