/*
 * Shows the host fragment's info dialog with the hint title and hint message string resources on
 * each click, keeping no state beyond the host.
 */
package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class HintDialogClickListener implements View.OnClickListener {

    public final GyroSettingsFragment host;

    public HintDialogClickListener(GyroSettingsFragment host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        GyroSettingsFragment self = host;
        self.showInfoDialog(self.getString(R.string.keypage_hint_menu), self.getString(R.string.keypage_hint_message));
    }
}
