/*
 * Handles errors from the shared-setting fetch started by MainPickListener: a failure closes
 * MainActivity's loading dialog and toasts the given message.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.http.HttpRepository;

import toast.ToastUtils;

public class MainSettingsCallback implements HttpRepository.SettingCallback<SettingBean> {
    public final MainActivity activity;
    public MainSettingsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingsError(String msg) {
        MainActivity.dismissLoadingDialog(this.activity);
        ToastUtils.show(msg);
    }
}
