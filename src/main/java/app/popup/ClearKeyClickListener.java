/*
 * Clears the gyro trigger key from the key-mode popup. It puts the owning fragment back to key 23,
 * restores the matching labels, hides the gyro panel, sends the new settings and closes the popup.
 */
package app.popup;

import android.view.View;

import app.keymap.ui.GyroSettingsFragment;
import app.keymap.ui.SettingsDialogCallback;

import com.qx.gamepadspace.R;

public class ClearKeyClickListener implements View.OnClickListener {
    public final KeyModePopup popup;

    public ClearKeyClickListener(KeyModePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        KeyModePopup.KeyModeListener listener = this.popup.listener;
        if (listener == null) {
            return;
        }

        // listener must be a SettingsDialogCallback, and its host is the fragment being edited.
        SettingsDialogCallback owner = (SettingsDialogCallback) listener;
        GyroSettingsFragment fragment = owner.host;

        fragment.curveLabel.setText(fragment.getString(R.string.gyro_choice_tips1));
        owner.host.gyroPanel.setVisibility(View.GONE);

        owner.host.tiltLabel.setText(owner.host.getString(R.string.gyro_key_display_7));
        owner.host.gyroKey = 23;
        GyroSettingsFragment.sendGyroData(owner.host);
        popup.dismiss();
    }
}
