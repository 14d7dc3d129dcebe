/*
 * Handles the setting-code prompt that MainDownloadCallback opens. Confirm closes the dialog and
 * asks HttpRepository for the shared setting at the stored path and name, passing the entered
 * code. Cancel only hides the keyboard.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.http.HttpRepository;

import app.dialog.InputDialog;

public class MainCodeVerifyListener implements InputDialog.InputDialogListener {
    public final MainActivity activity;
    public final String path;
    public final String name;
    public MainCodeVerifyListener(MainActivity activity, String path, String name) {
        this.activity = activity;
        this.path = path;
        this.name = name;
    }

    @Override
    public void onCancel() {
        this.activity.inputDialog.hideKeyboard();
    }

    @Override
    public void onConfirm(String codeStr) {
        this.activity.inputDialog.dismiss();
        HttpRepository.INSTANCE.fetchSharedSetting(this.path, this.name, codeStr);
    }
}
