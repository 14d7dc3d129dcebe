/*
 * First step of loading presets: parses the server's GamePresetResponse and sends one GET per
 * listed preset, each handled by PresetItemCallback. presetCount is set before any item request
 * starts, so the item callbacks can tell when the last reply is in. Errors at this step go to
 * onPresetError on the listener, cast to MainActivityCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.entitys.response.GamePresetResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import app.dialog.PresetDialog;
import app.network.JsonUtils;
import com.qx.gamepadspace.activity.MainActivity.MainActivityCallback;

public class PresetListCallback extends StringCallback {

    public final HttpRepository repository;

    public PresetListCallback(HttpRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (repository.presetCallback != null) {
            String error = MyApplication.instance.getString(2131624022);
            ((MainActivityCallback) repository.presetCallback).onPresetError(error);
        }
    }

    @Override
    public void onResponse(String result, int id) {
        try {
            GamePresetResponse response = JsonUtils.fromJson(result, GamePresetResponse.class);
            // 1000 marks success. Other codes, network errors and anything thrown while parsing or
            // reading the data all report onPresetError.
            if (response.getCode() == 1000) {
                // Must be written before the item requests below go out, because each item reply
                // compares the list size against it.
                repository.presetCount = response.getData().size();
                // With no presets no item request runs, so the dialog is given repository.settings
                // here with whatever it already holds.
                if (repository.presetCount == 0) {
                    // 没有预设
                    if (repository.presetCallback != null) {
                        List<SettingBean> settings = repository.settings;
                        PresetDialog presetDialog = ((MainActivityCallback) repository.presetCallback).activity.configListDialog;
                        if (presetDialog != null) {
                            presetDialog.setSettings(settings);
                        }
                    }
                    return;
                }
                // Each request gets its own PresetItemCallback carrying that entry's name,
                // create_date and content, which it copies onto the parsed bean.
                for (int i = 0; i < response.getData().size(); ++i) {
                    OkHttpUtils.get().url(response.getData().get(i).getUrl()).build()
                            .execute(new PresetItemCallback(repository, response.getData().get(i).getName(), response.getData().get(i).getCreate_date(), response.getData().get(i).getContent()));
                }
            } else {
                if (repository.presetCallback != null) {
                    String error = MyApplication.instance.getString(2131624022);
                    ((MainActivityCallback) repository.presetCallback).onPresetError(error);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (repository.presetCallback != null) {
                String error = MyApplication.instance.getString(2131624022);
                ((MainActivityCallback) repository.presetCallback).onPresetError(error);
            }
        }
    }
}
