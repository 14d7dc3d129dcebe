package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class ResetDialogClickListener implements View.OnClickListener {

    public final KeySettingPage host;

    public ResetDialogClickListener(KeySettingPage host) {

        this.host = host;

    }

    /**
     * Opens the info dialog with the reset menu title and message.
     */
    @Override
    public void onClick(View v) {

        KeySettingPage self = host;
        self.showInfoDialog(self.w(R.string.keypage_reset_menu), self.w(R.string.reset_message));
    }
}
