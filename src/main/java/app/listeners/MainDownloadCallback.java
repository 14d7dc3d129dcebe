/*
 * Handles HttpRepository's download events for MainActivity. When a setting needs a code, it
 * reuses or creates the activity's single InputDialog, rebinds it to MainCodeVerifyListener for
 * that path and name, then shows and sizes it. A download error ends the loading state and toasts
 * the message.
 */
package app.listeners;

import android.view.ViewGroup;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.http.HttpRepository;

import app.dialog.InputDialog;
import app.macro.MacroKeyUtils;
import toast.ToastUtils;

public class MainDownloadCallback implements HttpRepository.UploadCallback {
    public final MainActivity activity;
    public MainDownloadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showPasswordPrompt(String path, String name) {
        if (this.activity.inputDialog == null) {
            this.activity.inputDialog = new InputDialog(this.activity);
        }
        // Replaced on every prompt, so a reused dialog confirms against the latest path and name.
        this.activity.inputDialog.callback = new MainCodeVerifyListener(this.activity, path, name);
        if (!this.activity.inputDialog.isShowing()) {
            this.activity.inputDialog.show();
        }
        this.activity.inputDialog.setContent(this.activity.getString(R.string.enter_setting_code), this.activity.getString(R.string.confirm), this.activity.getString(R.string.cancel), false);
        // The width is 40 percent of the screen width and is set after show(); for example, 1080
        // px gives 1080 * 40 / 100 = 432 px.
        this.activity.inputDialog.getWindow().setLayout(MacroKeyUtils.getScreenWidth(this.activity.inputDialog.context) * 40 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDownloadError(String msg) {
        MainActivity.dismissLoadingDialog(this.activity);
        ToastUtils.show(msg);
    }
}
