package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

/**
 * Opens the info dialog with the reset confirmation title and message.
 */
public class ConfirmDialogClickListener implements View.OnClickListener {

    public final KeySettingPage host;

    public ConfirmDialogClickListener(KeySettingPage host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        KeySettingPage self = host;
        self.showInfoDialog(self.w(R.string.reset_confirm_title), self.w(R.string.reset_confirm_message));
    }
}
