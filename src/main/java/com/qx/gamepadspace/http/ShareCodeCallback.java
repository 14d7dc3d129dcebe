/*
 * First of two steps that fetch a shared setting. The reply is parsed into
 * GetShareSettingResponse, and on code 1000 the setting file at its url is downloaded, with
 * ShareSettingCallback handling that reply. A non-1000 code, a network error or a parse failure
 * reports onSettingsError on the repository's settingCallback, cast to MainSettingsCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.response.GetShareSettingResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import app.listeners.MainSettingsCallback;
import app.network.JsonUtils;

public class ShareCodeCallback  extends StringCallback {
    public final HttpRepository repository;

    public ShareCodeCallback(HttpRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        if (repository.settingCallback != null) {
            ((MainSettingsCallback) repository.settingCallback).onSettingsError(MyApplication.instance.getString(2131624022));
        }
    }

    @Override
    public void onResponse(String result, int id) {
        try {
            GetShareSettingResponse response = JsonUtils.fromJson(result, GetShareSettingResponse.class);
            if (response.getCode() != 1000) {
                if (repository.settingCallback != null) {
                    ((MainSettingsCallback) repository.settingCallback).onSettingsError(MyApplication.instance.getString(2131624022));
                }
            } else {
                // The second request gets the same repository, so its result reaches the same
                // settingCallback.
                OkHttpUtils.get().url(response.getUrl()).
                        build().execute(new ShareSettingCallback(repository));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (repository.settingCallback != null) {
                ((MainSettingsCallback) repository.settingCallback).onSettingsError(MyApplication.instance.getString(2131624022));
            }
        }
    }
}
