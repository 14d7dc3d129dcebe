/*
 * Handles the reply to uploading a setting file in the password-share flow. On success it takes
 * the stored file's url from the reply and passes it, with the password, to
 * HttpRepository.fetchSharedSetting, which makes the share request. Any failure goes to
 * onDownloadError on uploadCallback, cast to MainDownloadCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

import app.listeners.MainDownloadCallback;

public class SettingUploadCallback extends StringCallback {

    public final HttpRepository repository;
    public final String pwd;

    /**
     * The key argument is stored as pwd and later sent as the share password.
     */
    public SettingUploadCallback(HttpRepository repository, String key) {
        this.repository = repository;
        this.pwd = key;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        e.getMessage();
        if (repository.uploadCallback != null) {
            String error = MyApplication.instance.getString(2131623965);
            ((MainDownloadCallback) repository.uploadCallback).onDownloadError(error);
        }
    }

    @Override
    public void onResponse(String result, int id) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // This upload reply signals success with "error" equal to 0, unlike the "code" 1000 of
            // the API replies. A body without "error" or "url" throws and is reported in the
            // catch.
            if (jsonObject.getInt("error") != 0) {
                if (repository.uploadCallback != null) {
                    String error = MyApplication.instance.getString(2131623965);
                    ((MainDownloadCallback) repository.uploadCallback).onDownloadError(error);
                }
            } else {
                String url = jsonObject.getString("url");
                // pwdCode is sent empty from this path.
                repository.fetchSharedSetting(url, pwd, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (repository.uploadCallback != null) {
                String error = MyApplication.instance.getString(2131623965);
                ((MainDownloadCallback) repository.uploadCallback).onDownloadError(error);
            }

        }
    }
}
