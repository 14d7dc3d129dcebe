/*
 * Shows the host fragment's info dialog with the reset-confirm title and message string resources
 * on each click, keeping no state beyond the host reference.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class ConfirmDialogClickListener implements View.OnClickListener {

    public final GyroSettingsFragment host;

    public ConfirmDialogClickListener(GyroSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        GyroSettingsFragment self = host;
        self.showInfoDialog(self.getString(R.string.reset_confirm_title), self.getString(R.string.reset_confirm_message));
    }
}
