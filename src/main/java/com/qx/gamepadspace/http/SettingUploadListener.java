/*
 * FileSaveCallback for the password-share flow. Once FileRepository reports the setting file
 * saved, it uploads that file as a multipart part named "file" and hands the reply to
 * SettingUploadCallback together with the stored password. A failed save goes straight to
 * onDownloadError on uploadCallback.
 */
package com.qx.gamepadspace.http;

import com.qx.gamepadspace.activity.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import app.listeners.MainDownloadCallback;
import app.network.ApiUrls;

public class SettingUploadListener implements FileRepository.FileSaveCallback {

    public final HttpRepository repository;
    public final String pwd;

    public SettingUploadListener(HttpRepository repository, String key, String pwd) {
        this.repository = repository;
        this.pwd = pwd;
    }

    @Override
    public void onSaved(String fileName) {
        String projectName = MyApplication.bleDevice.getProjectName();
        String info = MyApplication.bleDevice.getMapInfo();
        // The upload goes to ApiUrls.uploadFileUrl, the same endpoint ShareUploadListener uses,
        // with "json" as the part's file name.
        OkHttpUtils.post().addFile("file", "json", new File(fileName)).url(ApiUrls.uploadFileUrl).build()
                .execute(new SettingUploadCallback(repository, pwd));
    }

    @Override
    public void onFailed() {
        if (repository.uploadCallback != null) {
            String error = MyApplication.instance.getString(2131623965);
            ((MainDownloadCallback) repository.uploadCallback).onDownloadError(error);
        }
    }
}
