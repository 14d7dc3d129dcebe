/*
 * Handles the reply to uploading a setting file in the publish flow, the counterpart of
 * SettingUploadCallback. On success it passes the stored file's url, together with the name,
 * device and version captured at construction, to HttpRepository.uploadSetting. Failures report
 * onUploadError through shareCallback, cast to MainUploadCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

import app.listeners.MainUploadCallback;

public class ShareUploadCallback extends StringCallback {
    public final HttpRepository repository;
    public final String name;
    public final String device;
    public final String handleVersion;

    /**
     * version is stored as handleVersion and later sent as the handle_version param.
     */
    public ShareUploadCallback(HttpRepository repository, String name, String device, String version) {
        this.repository = repository;
        this.name = name;
        this.device = device;
        this.handleVersion = version;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        e.getMessage();
        if (repository.shareCallback != null) {
            String error = MyApplication.instance.getString(2131623965);
            ((MainUploadCallback) repository.shareCallback).onUploadError(error);
        }
    }

    @Override
    public void onResponse(String result, int id) {
        try {
            JSONObject json = new JSONObject(result);
            // "error" equal to 0 means the file was stored. Any other value, or a body without
            // "error" or "url", counts as a failure.
            if (json.getInt("error") != 0) {
                if (repository.shareCallback != null) {
                    String error = MyApplication.instance.getString(2131623965);
                    ((MainUploadCallback) repository.shareCallback).onUploadError(error);
                }
            } else {
                String url = json.getString("url");
                repository.uploadSetting(name, device, handleVersion, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (repository.shareCallback != null) {
                String error = MyApplication.instance.getString(2131623965);
                ((MainUploadCallback) repository.shareCallback).onUploadError(error);
            }

        }
    }
}
