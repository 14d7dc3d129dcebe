/*
 * Shows the host fragment's info dialog with the save title and save message string resources on
 * each click, keeping no state beyond the host.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class SaveDialogClickListener implements View.OnClickListener {

    public final GyroSettingsFragment host;

    public SaveDialogClickListener(GyroSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        GyroSettingsFragment self = host;
        self.showInfoDialog(self.getString(R.string.keypage_save_menu), self.getString(R.string.save_message));
    }
}
