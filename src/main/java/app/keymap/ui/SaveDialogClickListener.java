package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

public class SaveDialogClickListener implements View.OnClickListener {

    public final KeySettingPage host;

    public SaveDialogClickListener(KeySettingPage host) {

        this.host = host;

    }

    /**
     * Opens the info dialog with the save menu title and message.
     */
    @Override
    public void onClick(View v) {

        KeySettingPage self = host;
        self.showInfoDialog(self.w(R.string.keypage_save_menu), self.w(R.string.save_message));
    }
}
