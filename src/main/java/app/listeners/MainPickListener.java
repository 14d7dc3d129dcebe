/*
 * Confirm sends the request itself. It shows MainActivity's loading dialog, installs
 * MainSettingsCallback as HttpRepository's setting callback, and posts a JSON body to the
 * share-preset URL. The reply goes to a ShareCodeCallback bound to the same repository.
 */
package app.listeners;

import com.google.gson.Gson;
import com.qx.gamepadspace.activity.MainActivity;
import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.http.HttpRepository;
import com.qx.gamepadspace.http.ShareCodeCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import app.dialog.InputDialog;
import app.network.ApiUrls;

/**
 * Binds the share-code InputDialog to MainActivity. Confirm closes the dialog and asks the
 * server for the setting shared under the entered code; cancel only hides the keyboard, the
 * dialog closes itself.
 */
public class MainPickListener implements InputDialog.InputDialogListener {
    public final MainActivity activity;
    public MainPickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.inputDialog.hideKeyboard();
    }

    @Override
    public void onConfirm(String password) {
        this.activity.inputDialog.dismiss();
        this.activity.inputDialog.hideKeyboard();

        MainActivity activity = this.activity;
        activity.showLoadingDialog("");
        HttpRepository httpRepo = HttpRepository.INSTANCE;
        // Installed before the request is sent, so an error reply can close the loading dialog
        // opened just above.
        httpRepo.settingCallback = new MainSettingsCallback(activity);
        String url = ApiUrls.getSharePresetUrl;
        Map<String, String> params = new HashMap<>();
        params.put("pwd", password);
        HashMap<String, Object> net = new HashMap<>();
        net.put("appInfo", MyApplication.appInfo);
        net.put("params", params);
        net.put("type", 0);
        // Serializes to an object holding appInfo, params with the entered code under pwd, and
        // type 0; for example, code 1234 gives params {"pwd":"1234"}.
        String json = new Gson().toJson(net);
        // The body is sent as a raw JSON string with a UTF-8 JSON content type, and the reply is
        // handled by ShareCodeCallback.
        OkHttpUtils.postString().url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new ShareCodeCallback(httpRepo));
    }
}
