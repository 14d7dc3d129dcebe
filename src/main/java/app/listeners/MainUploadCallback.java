/*
 * Installed by MainSaveListener as HttpRepository's share callback. An upload failure closes
 * MainActivity's loading dialog and toasts the message.
 */
package app.listeners;

import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.http.HttpRepository;

import toast.ToastUtils;

public class MainUploadCallback implements HttpRepository.ShareCallback {
    public final MainActivity activity;
    public MainUploadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadError(String msg) {
        MainActivity.dismissLoadingDialog(this.activity);
        ToastUtils.show(msg);
    }
}
