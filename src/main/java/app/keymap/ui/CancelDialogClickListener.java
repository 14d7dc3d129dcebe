package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

/**
 * Opens the info dialog with the cancel title and message.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final KeySettingPage host;

    public CancelDialogClickListener(KeySettingPage host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        KeySettingPage self = host;
        self.showInfoDialog(self.w(R.string.keypage_cancle_title), self.w(R.string.keypage_cancel_message));
    }
}
