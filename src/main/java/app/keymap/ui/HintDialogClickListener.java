package app.keymap.ui;

import android.view.View;

import com.qx.gamepadspace.R;

/**
 * Opens the info dialog with the hint menu title and message.
 */
public class HintDialogClickListener implements View.OnClickListener {

    public final KeySettingPage host;

    public HintDialogClickListener(KeySettingPage host) {

        this.host = host;

    }

    @Override
    public void onClick(View v) {

        KeySettingPage self = host;
        self.showInfoDialog(self.w(R.string.keypage_hint_menu), self.w(R.string.keypage_hint_message));
    }
}
