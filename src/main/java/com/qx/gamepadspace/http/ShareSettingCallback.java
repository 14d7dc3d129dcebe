/*
 * Last step of fetching a shared setting: parses the downloaded file into a SettingBean, clears
 * its name and applies it through KeySettingManager. Parse failures and network errors both end in
 * onSettingsError on the repository's settingCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.service.KeySettingManager;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import app.listeners.MainSettingsCallback;
import app.network.JsonUtils;

public class ShareSettingCallback extends StringCallback {

    public final HttpRepository repository;

    public ShareSettingCallback(HttpRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        if (repository.settingCallback != null) ((MainSettingsCallback) repository.settingCallback).onSettingsError(MyApplication.instance.getString(2131624022));
    }

    @Override
    public void onResponse(String result, int id) {
        SettingBean bean;
        try {
            bean = JsonUtils.fromJson(result, SettingBean.class);
        } catch (Exception e) {
            bean = null;
        }
        // A file that is not a setting ends in onSettingsError, as a failed download does.
        if (bean == null) {
            // Passes a null call and a null exception, neither of which onError reads.
            onError(null, null, id);
            return;
        }
        bean.setName("");
        // Applying needs a registered settingCallback; without one the parsed setting is dropped
        // without notice.
        if (repository.settingCallback != null) {
            KeySettingManager.INSTANCE.applySetting(bean);
        }
    }
}
