/*
 * Handles the download of one preset file. PresetListCallback starts one such request per listed
 * preset and passes that entry's name, creation date and content. Each reply is parsed into a
 * SettingBean, given those three values and appended to the shared HttpRepository.settings. The
 * reply that brings the list size up to presetCount sorts the list with SettingTimeComparator and
 * hands it to the configListDialog of the MainActivityCallback's activity.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.qx.gamepadspace.entitys.SettingBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import app.dialog.PresetDialog;
import app.network.JsonUtils;
import app.network.SettingTimeComparator;
import com.qx.gamepadspace.activity.MainActivity.MainActivityCallback;

public class PresetItemCallback extends StringCallback {

    public final HttpRepository repository;
    public final String name;
    public final String createDate;
    public final String content;

    public PresetItemCallback(HttpRepository repository, String name, String createDate, String content) {
        this.repository = repository;
        this.name = name;
        this.createDate = createDate;
        this.content = content;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.getMessage();
        if (repository.presetCallback != null) {
            // A failed item is reported but adds nothing to settings, so the list size stays below
            // presetCount and the dialog is not updated for that batch.
            String error = MyApplication.instance.getString(2131624022);
            ((MainActivityCallback) repository.presetCallback).onPresetError(error);
        }
    }

    @Override
    public void onResponse(String result, int id) {
        // The downloaded body supplies the setting data. Name, time and content are overwritten
        // with the values from the list entry.
        SettingBean bean = JsonUtils.fromJson(result, SettingBean.class);
        bean.setName(name);
        bean.setTime(createDate);
        bean.setContent(content);
        repository.settings.add(bean);
        int presetCount = repository.presetCount;
        repository.settings.size();
        // Replies may land in any order, so completion is judged by count. With presetCount 3,
        // only the third reply to arrive triggers the sort and the dialog update.
        if (repository.presetCount == repository.settings.size()) {
            Collections.sort(repository.settings, new SettingTimeComparator(this));
            if (repository.presetCallback != null) {
                List<SettingBean> settings = repository.settings;
                PresetDialog presetDialog = ((MainActivityCallback) repository.presetCallback).activity.configListDialog;
                if (presetDialog != null) {
                    presetDialog.setSettings(settings);
                }
            }
        }
    }
}
