/*
 * Shows the host fragment's info dialog with the cancel title and cancel message string resources
 * whenever the bound view is clicked, keeping no state beyond the host.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class CancelDialogClickListener implements View.OnClickListener {

    public final GyroSettingsFragment host;

    public CancelDialogClickListener(GyroSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        GyroSettingsFragment self = host;
        self.showInfoDialog(self.getString(R.string.keypage_cancle_title), self.getString(R.string.keypage_cancel_message));
    }
}
